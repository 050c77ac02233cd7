/*
 * Gives rows of a sectioned list a rounded or square background according to their place in the
 * section, and adds a gap above each section's first row. The drawable ids and the gap size live
 * in companion fields shared by all instances. They are filled by the first instance built with a
 * context, and getItemOffsets reads them each time offsets are computed.
 */
package nl.daldevio.android.hw.ui.view.section

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import mva3.adapter.MultiViewAdapter
import mva3.adapter.decorator.Decorator
import mva3.adapter.decorator.SectionPositionType

import nl.daldevio.android.hw.ui.R

open class HwDecorator(adapter: MultiViewAdapter, val context: Context? = null) : Decorator(adapter) {

    open val TAG = HwDecorator::class.simpleName

    companion object {
        /**
         * These are shared by every decorator and stay null until some instance with a non-null
         * context runs init, which the non-null assertions below require.
         */
        var topDrawable: Int? = null
        var centerDrawable: Int? = null
        var bottomDrawable: Int? = null
        var singleRowDrawable: Int? = null

        var pixelSectionDivider = 0
    }

    init {
        context?.let{
            topDrawable = R.drawable.section_background_top_corners
            bottomDrawable = R.drawable.section_background_bottom_corners
            centerDrawable = R.drawable.section_background_center
            singleRowDrawable = R.drawable.section_background
            // This is the dimension in pixels, truncated to an Int.
            pixelSectionDivider = it.resources.getDimension(R.dimen.section_divider_distance).toInt()
        }
    }

    /**
     * Based on the position type of the viewholder
     * we set the correct background.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State,
                                adapterPosition: Int) {

        val positionType = getPositionType(adapterPosition, parent)
        // add section spacing above the first row and above the top row of each section
        if (adapterPosition == 0 || isItemOnTopEdge(positionType)) {
            outRect.top += pixelSectionDivider
        }


        // A row on both edges is alone in its section, so it takes the fully rounded background;
        // this test must come before the single-edge checks.
        if(isItemOnTopEdge(positionType) && isItemOnBottomEdge(positionType)){
            view.setBackgroundResource(singleRowDrawable!!)
        } else if (isItemOnTopEdge(positionType)) {
            view.setBackgroundResource(topDrawable!!)
        } else if (isLast(positionType) && getSectionPositionType(adapterPosition) == SectionPositionType.LAST) {
            view.setBackgroundResource(bottomDrawable!!)
        } else {
            view.setBackgroundResource(centerDrawable!!)
        }
    }
}
