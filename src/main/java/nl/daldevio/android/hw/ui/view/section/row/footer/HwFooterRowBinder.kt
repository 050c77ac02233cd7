/*
 * Binds HwFooterModel items into footer rows inflated from section_footer_layout, and uses the
 * root view directly as the TextView. The adapter routes items here by type through canBindData,
 * then calls createViewHolder and bindViewHolder.
 */
package nl.daldevio.android.hw.ui.view.section.row.footer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import mva3.adapter.ItemBinder
import mva3.adapter.ItemViewHolder
import nl.daldevio.android.hw.ui.R

class HwFooterRowBinder : ItemBinder<HwFooterModel, HwFooterRowBinder.SectionFooterHolder>() {
    val TAG: String? = HwFooterRowBinder::class.simpleName

    class SectionFooterHolder(itemView: View) : ItemViewHolder<HwFooterModel>(itemView)

    override fun canBindData(item: Any ?): Boolean {
        return item is HwFooterModel
    }

    override fun createViewHolder(parent: ViewGroup): SectionFooterHolder {
        val view = inflate(parent, R.layout.section_footer_layout)
        return SectionFooterHolder(view)
    }

    /**
     * titleRes is applied first and title after, so a literal title wins when both are set; when
     * neither is set, a recycled row keeps its old text.
     */
    override fun bindViewHolder(holder: SectionFooterHolder ?, item: HwFooterModel ?) {
        if (item?.titleRes != null) {
            (holder?.itemView as TextView).setText(item.titleRes!!)
        }
        if (item?.title != null) {
            (holder?.itemView as TextView).setText(item.title)
        }
    }
}
