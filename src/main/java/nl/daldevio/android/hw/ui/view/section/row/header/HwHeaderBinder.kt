/*
 * Binds HwHeaderModel items into section header rows that show a title, an image and a title icon.
 * Each of these is filled from its resource id when present, otherwise from its literal value. The
 * icon appears only when the header has no title. A header with neither a title nor an icon is
 * shrunk to a thin strip, and its height is later restored from the holder's inflated height.
 */
package nl.daldevio.android.hw.ui.view.section.row.header

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import mva3.adapter.ItemBinder
import mva3.adapter.ItemViewHolder
import nl.daldevio.android.hw.ui.R

class HwHeaderBinder : ItemBinder<HwHeaderModel, HwHeaderBinder.SectionHeaderHolder>() {
    val TAG: String ? = HwHeaderBinder::class.simpleName

    class SectionHeaderHolder(itemView: View) : ItemViewHolder<HwHeaderModel>(itemView) {
        val titleView: TextView ? = itemView.findViewById(R.id.title)
        val drawableView: ImageView? = itemView.findViewById(R.id.drawable)
        val titleIconView: TextView ? = itemView.findViewById(R.id.titleIcon)
        /**
         * Captured once at construction from the inflated layout params, before bindViewHolder can
         * change it; null if the view had no params yet.
         */
        val defaultHeight: Int? = itemView.layoutParams?.height
    }

    override fun canBindData(item: Any ?): Boolean {
        return item is HwHeaderModel
    }

    override fun bindViewHolder(holder: SectionHeaderHolder ?, item: HwHeaderModel ?) {
        if (item?.titleRes != null) {
            holder?.titleView?.setText(item.titleRes!!)
            holder?.titleView?.visibility = View.VISIBLE
        } else if (item?.title != null) {
            holder?.titleView?.setText(item.title)
            holder?.titleView?.visibility = View.VISIBLE
        } else {
            // Clearing leaves visibility unchanged, so the view stays as the layout or an earlier
            // bind left it.
            holder?.titleView?.setText(null)
        }

        if (item?.drawableResource != null) {
            holder?.drawableView?.setImageResource(item.drawableResource!!)
            holder?.drawableView?.visibility = View.VISIBLE
        } else if (item?.drawable != null) {
            holder?.drawableView?.setImageDrawable(item.drawable!!)
            holder?.drawableView?.visibility = View.VISIBLE
        } else {
            holder?.drawableView?.setImageDrawable(null)
        }

        // Example: a model with titleIcon set and title "Home" falls to the else branch and clears
        // the icon, since the title takes its place.
        if (item?.titleIconRes != null && item.titleRes == null && item.title == null) {
            holder?.titleIconView?.setText(item.titleIconRes!!)
            holder?.titleIconView?.visibility = View.VISIBLE
        } else if (item?.titleIcon != null && item.title == null && item.titleRes == null) {
            holder?.titleIconView?.setText(item.titleIcon)
            holder?.titleIconView?.visibility = View.VISIBLE
        } else {
            holder?.titleIconView?.setText(null)
        }

        // Shrink the header when it has no title or title icon to show
        if (item?.title == null && item?.titleRes == null && item?.titleIcon == null && item?.titleIconRes == null) {
            // Height is in raw pixels, not dp. It is restored to the inflated height when a
            // recycled holder later gets a title.
            holder?.itemView?.layoutParams?.height = 8
        } else if (holder?.defaultHeight != null) {
            // Needed because holders are recycled: a holder shrunk for an empty header would
            // otherwise stay small.
            holder.itemView.layoutParams?.height = holder.defaultHeight
        }
    }

    override fun createViewHolder(parent: ViewGroup): SectionHeaderHolder {
        val view = inflate(parent, R.layout.section_header_layout)
        return SectionHeaderHolder(view)
    }
}
