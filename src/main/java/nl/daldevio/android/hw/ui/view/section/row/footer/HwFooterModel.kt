/*
 * Holds footer text as either a literal string or a string resource id.
 */
package nl.daldevio.android.hw.ui.view.section.row.footer

import androidx.annotation.StringRes

data class HwFooterModel(var title: String ? = null, @StringRes var titleRes: Int ? = null)
