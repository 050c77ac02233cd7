package nl.daldevio.android.hw.ui.view.section

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import mva3.adapter.MultiViewAdapter

import nl.daldevio.android.hw.ui.R

/**
 * Adds divider visibility handling on top of the HwDecorator backgrounds; dividerId names the
 * divider view inside each row layout.
 */
class HwListDecorator(adapter: MultiViewAdapter, context: Context? = null, val dividerId : Int = R.id.divider, private val drawDividerOnBottom : Boolean = false) : HwDecorator(adapter, context) {
    override val TAG = HwListDecorator::class.simpleName

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
                                adapterPosition: Int) {

        val positionType = getPositionType(adapterPosition, parent)

        // show the divider if the item is not at the bottom edge,
        // or if drawDividerOnBottom is true and the item is not at the top edge
        if ((!isItemOnTopEdge(positionType) && drawDividerOnBottom) || !isItemOnBottomEdge(positionType)) {
            // Rows without a view carrying dividerId are skipped by the safe call.
            view.findViewById<View>(dividerId)?.visibility = View.VISIBLE
        } else {
            view.findViewById<View>(dividerId)?.visibility = View.GONE
        }

        // Runs after the divider is set so the backgrounds and spacing from HwDecorator still
        // apply.
        super.getItemOffsets(outRect, view, parent, state, adapterPosition)
    }
}
