/*
 * Binds plain rows: it inflates the section_row layout into a RowHolder and lets the base binder
 * fill in the text, icons and accessory. It then sets the left icon's right margin depending on
 * whether the row has an icon.
 */
package nl.daldevio.android.hw.ui.view.section.row

import android.view.ViewGroup
import nl.daldevio.android.hw.ui.R

class DefaultRowBinder : RowBinder<RowModel, RowBinder.RowHolder<RowModel>>() {

    var density: Float? = 0f

    override fun createViewHolder(parent: ViewGroup): RowHolder<RowModel> {

        val view = inflate(parent, R.layout.section_row)

        return RowHolder(view)

    }

    override fun bindViewHolder(holder: RowHolder<RowModel>?, item: RowModel?) {

        super.bindViewHolder(holder, item)

        // The screen density turns the 12dp margin into pixels, so at density 2.0 the margin
        // becomes 24px.
        density = holder?.drawableView?.resources?.displayMetrics?.density

        // The icon only gets a 12dp right margin when there is an icon to show
        if(item?.drawableResource == null && item?.drawable == null) {

            (holder?.drawableView?.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = 0

        } else {

            (holder?.drawableView?.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = (12 * density!!).toInt()

        }
    }

    override fun canBindData(item: Any?): Boolean {
        // The class must match exactly, so subclasses of RowModel are left to other binders.
        return item is RowModel && item::class == RowModel::class
    }

}
