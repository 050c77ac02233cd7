/*
 * Binds each HorizontalWheelItem to a holder. It picks which of the five bars to show from the
 * item's place in the list and whether it has an image.
 */
package nl.daldevio.android.hw.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.component.HorizontalWheelItemViewHolder.BarPosition

class HorizontalWheelAdapter(
    var list: List<HorizontalWheelItem>
) : RecyclerView.Adapter<HorizontalWheelItemViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HorizontalWheelItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.horizontal_wheel_item,
            parent,
            false
        )

        return HorizontalWheelItemViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: HorizontalWheelItemViewHolder, position: Int) {
        val item = list[position]
        // The first item hides both left bars and the last item hides both right bars, so the line
        // stops at the ends. An item with an image keeps only its outer bars. For three items with
        // an image on the middle one, item 1 shows only its outer left and outer right bars.
        holder.showBar(BarPosition.outerLeft, position != 0)
        holder.showBar(BarPosition.innerLeft, position != 0 && item.image == null)
        holder.showBar(BarPosition.center, item.image == null)
        holder.showBar(BarPosition.innerRight, position != (list.size - 1) && item.image == null)
        holder.showBar(BarPosition.outerRight, position != (list.size - 1))
        holder.setTitle(item.title)
        // Missing ones are cleared, so a recycled holder keeps nothing from an earlier item.
        holder.setSubtitle(item.subtitle ?: "")
        holder.setImage(item.image)
    }
}
