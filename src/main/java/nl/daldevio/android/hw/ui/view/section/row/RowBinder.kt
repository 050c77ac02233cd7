/*
 * Shared binding for section rows in an mva3 adapter: subclasses supply the holder and the type
 * check, and this base fills in the common views. Binding runs in a fixed order: first the
 * accessory is rebuilt, then the title, subtitle, both icons and the description are set, and
 * click handling comes last. Each field is taken from its resource id first, then from its direct
 * value, and is otherwise cleared, because holders are reused across items.
 */
package nl.daldevio.android.hw.ui.view.section.row

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.CallSuper
import mva3.adapter.ItemBinder
import mva3.adapter.ItemViewHolder
import nl.daldevio.android.hw.ui.R

abstract class RowBinder<T : RowModel, H : RowBinder.RowHolder<T>> : ItemBinder<T, H>() {

    private val TAG = RowBinder::class.simpleName

    abstract override fun createViewHolder(parent: ViewGroup): H

    abstract override fun canBindData(item: Any?): Boolean

    /**
     * This is final so subclasses cannot override the payload variant; custom binding goes through
     * the two-argument method below.
     */
    final override fun bindViewHolder(holder: H?, item: T?, payloads: MutableList<Any>) {
        super.bindViewHolder(holder, item, payloads)
    }

    @CallSuper
    override fun bindViewHolder(holder: H?, item: T?) {

        // Old accessory views are removed first, since a recycled holder may still show the
        // previous item's accessory.
        holder?.accessoryContainer?.removeAllViews()

        if (item?.accessory != null) {

            // The accessory creates its view against the row's root, the view is added to the
            // container, and only then does the accessory bind it.
            val accessoryView = item.accessory?.createView(holder?.itemView as ViewGroup)
            holder?.accessoryContainer?.addView(accessoryView)
            item.accessory?.onBindView(accessoryView!!)

            // When the whole row is clickable, setNotClickable is called on the accessory view
            // before the row's click handling below is set up.
            if (item.rowClickable && accessoryView != null) {
                item.accessory?.setNotClickable(accessoryView)
            }
        }

        if (item?.titleRes != null) {
            holder?.titleView?.setText(item.titleRes!!)
        } else if (item?.title != null) {
            holder?.titleView?.text = item.title
        } else {
            holder?.titleView?.text = null
        }

        if (item?.subTitleRes != null) {
            holder?.subtitleView?.setText(item.subTitleRes!!)
        } else if (item?.subtitle != null) {
            holder?.subtitleView?.text = item.subtitle
        } else {
            holder?.subtitleView?.text = null
        }

        if (item?.drawableResource != null) {
            holder?.drawableView?.setImageResource(item.drawableResource!!)
        } else if (item?.drawable != null) {
            holder?.drawableView?.setImageDrawable(item.drawable!!)
        } else {
            holder?.drawableView?.setImageDrawable(null)
        }

        if (item?.rightDrawableResource != null) {
            holder?.rightDrawableView?.setImageResource(item.rightDrawableResource!!)
        } else if (item?.rightDrawable != null) {
            holder?.rightDrawableView?.setImageDrawable(item.rightDrawable!!)
        } else {
            holder?.rightDrawableView?.setImageDrawable(null)
        }


        // Unlike the other fields, the description also changes visibility: it becomes GONE when
        // neither source is set, so it takes up no space.
        if (item?.descriptionRes != null) {
            holder?.descriptionView?.setText(item.descriptionRes!!)
            holder?.descriptionView?.visibility = View.VISIBLE
        } else if (item?.description != null) {
            holder?.descriptionView?.text = item.description
            holder?.descriptionView?.visibility = View.VISIBLE
        } else {
            holder?.descriptionView?.text = null
            holder?.descriptionView?.visibility = View.GONE
        }

        // Clickable rows get the theme's selectableItemBackground and pass clicks to the
        // accessory. Otherwise both the listener and the background are removed, so a reused
        // holder keeps neither.
        if (item?.rowClickable == true) {

            val outValue = TypedValue()
            holder?.itemView?.context?.theme?.resolveAttribute(android.R.attr.selectableItemBackground,
                    outValue, true)
            holder?.itemView?.setBackgroundResource(outValue.resourceId)

            holder?.itemView?.setOnClickListener {

                // The accessory callback is posted to run after the current click dispatch, and it
                // receives the clicked row view.
                holder.itemView.post {
                    item.accessory?.onRowClicked(it)
                }
            }
        } else {

            holder?.itemView?.setOnClickListener(null)
            holder?.itemView?.background = null
        }

    }

    /**
     * Each view is looked up once per holder and is null if the layout lacks that id, so binding
     * skips it through the safe calls.
     */
    open class RowHolder<T : RowModel>(itemView: View) : ItemViewHolder<T>(itemView) {

        val titleView: TextView? = itemView.findViewById(R.id.title)
        val subtitleView: TextView? = itemView.findViewById(R.id.subtitle)
        val drawableView: ImageView? = itemView.findViewById(R.id.drawable)
        val rightDrawableView: ImageView? = itemView.findViewById(R.id.rightDrawable)
        val accessoryContainer: FrameLayout? = itemView.findViewById(R.id.accessoryContainer)
        val descriptionView: TextView? = itemView.findViewById(R.id.description)
    }

}
