/*
 * Sets a footer row's background while the decorator computes its item offsets. The base class
 * applies the offsets first. Then a row on both the top and bottom edge of its group gets the
 * single-row drawable, and any other row gets the bottom drawable.
 */
package nl.daldevio.android.hw.ui.view.section.row.footer

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import mva3.adapter.MultiViewAdapter
import nl.daldevio.android.hw.ui.view.section.HwDecorator

class HwFooterDecorator(adapter: MultiViewAdapter, context: Context? = null): HwDecorator(adapter, context) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State, adapterPosition: Int) {
        super.getItemOffsets(outRect, view, parent, state, adapterPosition)

        val position = getPositionType(adapterPosition, parent)

        if(isItemOnTopEdge(position) && isItemOnBottomEdge(position)) {
            view.setBackgroundResource(singleRowDrawable!!)
        } else {
            view.setBackgroundResource(bottomDrawable!!)
        }
    }
}
