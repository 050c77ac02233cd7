/*
 * Wraps one wheel item view and looks up its five bar lines, title, icon and subtitle once. The
 * adapter can then set them on each bind without searching the view tree again.
 */
package nl.daldevio.android.hw.ui.component

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.hw.ui.R

class HorizontalWheelItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var outerLeftLine: View = itemView.findViewById(R.id.outerLeftLine)
    private var innerLeftLine: View = itemView.findViewById(R.id.innerLeftLine)
    private var centerLine: View = itemView.findViewById(R.id.centerLine)
    private var innerRightLine: View = itemView.findViewById(R.id.innerRightLine)
    private var outerRightLine: View = itemView.findViewById(R.id.outerRightLine)
    private var titleView: TextView = itemView.findViewById(R.id.title)
    private var imageView: ImageView = itemView.findViewById(R.id.icon)
    private var subtitleView: TextView = itemView.findViewById(R.id.subtitle)

    /**
     * Hidden bars become INVISIBLE rather than GONE, so they keep their layout space. The title
     * and icon therefore do not shift when bars change.
     */
    fun showBar(position: BarPosition, show: Boolean) {
        when (position) {
            BarPosition.outerLeft -> outerLeftLine.visibility = if (show) View.VISIBLE else View.INVISIBLE
            BarPosition.innerLeft -> innerLeftLine.visibility = if (show) View.VISIBLE else View.INVISIBLE
            BarPosition.center -> centerLine.visibility = if (show) View.VISIBLE else View.INVISIBLE
            BarPosition.innerRight -> innerRightLine.visibility = if (show) View.VISIBLE else View.INVISIBLE
            BarPosition.outerRight -> outerRightLine.visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
    }

    fun setTitle(string: String) {
        titleView.text = string
    }

    fun setImage(drawable: Drawable?) {
        // A null drawable clears the icon, so a recycled holder shows no icon for items without an
        // image.
        imageView.setImageDrawable(drawable)
    }

    fun setSubtitle(string: String) {
        subtitleView.text = string
    }

    /**
     * Names the bars from left to right; the adapter sets all five on every bind.
     */
    enum class BarPosition {
        outerLeft,
        innerLeft,
        center,
        innerRight,
        outerRight
    }
}
