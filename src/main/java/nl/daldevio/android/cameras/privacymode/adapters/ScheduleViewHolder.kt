/*
 * Looks up a schedule row's title, seven day buttons and clickable container once per inflated
 * view, so the adapter can restyle them on each bind.
 */
package nl.daldevio.android.cameras.privacymode.adapters

import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import nl.daldevio.android.cameras.R

class ScheduleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val tvTitle: TextView? = view.findViewById(R.id.title)
    /**
     * Ids don't follow day order: Monday is button3, Tuesday button2, Wednesday button. A missing
     * id yields null, and the adapter's safe calls then skip that view.
     */
    val monday: Button? = view.findViewById(R.id.button3)
    val tuesday: Button? = view.findViewById(R.id.button2)
    val wednesday: Button? = view.findViewById(R.id.button)
    val thursday: Button? = view.findViewById(R.id.button4)
    val friday: Button? = view.findViewById(R.id.button5)
    val saturday: Button? = view.findViewById(R.id.button6)
    val sunday: Button? = view.findViewById(R.id.button7)
    /**
     * Non-nullable, so the layout must contain rlRow.
     */
    val rlRow : RelativeLayout = view.findViewById(R.id.rlRow)
}
