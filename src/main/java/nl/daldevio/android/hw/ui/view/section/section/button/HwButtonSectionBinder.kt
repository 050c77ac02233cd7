/*
 * Binds HwButtonModel items to a TextView inflated from the section_button layout, setting its
 * text and its click listener. canBindData routes only HwButtonModel items here.
 */
package nl.daldevio.android.hw.ui.view.section.section.button

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import mva3.adapter.ItemBinder
import mva3.adapter.ItemViewHolder
import nl.daldevio.android.hw.ui.R

class HwButtonSectionBinder : ItemBinder<HwButtonModel, HwButtonSectionBinder.ButtonSectionHolder>() {

    override fun createViewHolder(parent: ViewGroup): ButtonSectionHolder {
        val view = inflate(parent, R.layout.section_button)
        return ButtonSectionHolder(view)
    }

    override fun bindViewHolder(holder: ButtonSectionHolder?, item: HwButtonModel?) {
        // The resource title is applied first, so when both are set the literal title below
        // overwrites it.
        if (item?.titleRes != null) {
            (holder?.itemView as TextView).setText(item.titleRes!!)
        }
        if (item?.title != null) {
            (holder?.itemView as TextView).text = item.title
        }
        (holder?.itemView as TextView).setOnClickListener(item?.onClickListener)
    }

    override fun canBindData(item: Any?): Boolean {
        return item is HwButtonModel
    }

    class ButtonSectionHolder(itemView: View) : ItemViewHolder<HwButtonModel>(itemView)
}
