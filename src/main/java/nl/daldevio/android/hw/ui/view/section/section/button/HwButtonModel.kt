/*
 * Mutable data for a button row: a literal or resource title and an optional click listener.
 */
package nl.daldevio.android.hw.ui.view.section.section.button

import android.view.View

data class HwButtonModel(
    var title: String? = null,
    var titleRes: Int? = null,
    var onClickListener: View.OnClickListener? = null
)
