/*
 * Item section wrapping one HwButtonModel built from the constructor arguments, shown by a binder
 * that accepts HwButtonModel.
 */
package nl.daldevio.android.hw.ui.view.section.section.button

import android.view.View
import mva3.adapter.ItemSection

class HwButtonSection(
    title: String? = null,
    titleRes: Int? = null,
    onClickListener: View.OnClickListener? = null
) : ItemSection<HwButtonModel>(HwButtonModel(title, titleRes, onClickListener))
