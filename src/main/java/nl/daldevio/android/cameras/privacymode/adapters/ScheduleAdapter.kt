/*
 * Binds a list of privacy schedules to RecyclerView rows. Each row shows a time range and seven
 * day buttons, each styled active or inactive. onCreateViewHolder inflates list_row_schedule into
 * a ScheduleViewHolder, and onBindViewHolder fills it from the item at that position. During each
 * bind the day flags are written to adapter-level fields, then read straight back to build a new
 * PrivacyScheduleData. A tap on the row hands that object to ScheduleListListener. The adapter
 * only reads the list by index and size and never changes it.
 */
package nl.daldevio.android.cameras.privacymode.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.privacymode.model.PrivacyScheduleData

/**
 * The list is kept as passed in, so getItemCount always reports its current size.
 */
class ScheduleAdapter(
    val items: ArrayList<PrivacyScheduleData>,
    val context: Context,
    private val listener: ScheduleListListener
) : RecyclerView.Adapter<ScheduleViewHolder>() {
    /**
     * Scratch state overwritten by every bind; these fields carry values only from reading an item
     * to building its click payload within the same onBindViewHolder call.
     */
    private var startTime: String = ""
    private var endTime: String = ""
    private var isMonday: Boolean = false
    private var isTuesday: Boolean = false
    private var isWednesday: Boolean = false
    private var isThursday: Boolean = false
    private var isFriday: Boolean = false
    private var isSaturday: Boolean = false
    private var isSunday: Boolean = false

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {

        startTime = items[position].startTime
        endTime = items[position].endTime
        // Times are stored as "HHmm"; shown as "HH:mm"
        val startLabel = "" + startTime[0] + startTime[1] + ":" + startTime[2] + startTime[3]
        val endLabel = "" + endTime[0] + endTime[1] + ":" + endTime[2] + endTime[3]
        Log.d("scheduletime", "adapter starttime = " + startTime)
        // Produces a title such as "07:30 to 18:00".
        holder.tvTitle?.setText(
            startLabel
                + " to " + endLabel
        )

        // Each day follows the same pattern: true gives roundbutton with white text, false gives
        // roundbutton_inactive with black text; both branches set both properties so a recycled
        // holder never keeps the previous row's look.
        if (items[position].monday) {
            holder.monday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton)
            holder.monday?.setTextColor(ContextCompat.getColor(context, R.color.white))
            isMonday = true
        } else {
            holder.monday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton_inactive)
            holder.monday?.setTextColor(ContextCompat.getColor(context, R.color.black))
            isMonday = false
        }

        if (items[position].tuesday) {
            holder.tuesday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton)
            holder.tuesday?.setTextColor(ContextCompat.getColor(context, R.color.white))
            isTuesday = true
        } else {
            holder.tuesday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton_inactive)
            holder.tuesday?.setTextColor(ContextCompat.getColor(context, R.color.black))
            isTuesday = false
        }

        if (items[position].wednesday) {
            holder.wednesday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton)
            holder.wednesday?.setTextColor(ContextCompat.getColor(context, R.color.white))
            isWednesday = true
        } else {
            holder.wednesday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton_inactive)
            holder.wednesday?.setTextColor(ContextCompat.getColor(context, R.color.black))
            isWednesday = false
        }

        if (items[position].thursday) {
            holder.thursday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton)
            holder.thursday?.setTextColor(ContextCompat.getColor(context, R.color.white))
            isThursday = true
        } else {
            holder.thursday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton_inactive)
            holder.thursday?.setTextColor(ContextCompat.getColor(context, R.color.black))
            isThursday = false
        }

        if (items[position].friday) {
            holder.friday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton)
            holder.friday?.setTextColor(ContextCompat.getColor(context, R.color.white))
            isFriday = true
        } else {
            holder.friday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton_inactive)
            holder.friday?.setTextColor(ContextCompat.getColor(context, R.color.black))
            isFriday = false
        }

        if (items[position].saturday) {
            holder.saturday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton)
            holder.saturday?.setTextColor(ContextCompat.getColor(context, R.color.white))
            isSaturday = true
        } else {
            holder.saturday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton_inactive)
            holder.saturday?.setTextColor(ContextCompat.getColor(context, R.color.black))
            isSaturday = false
        }

        if (items[position].sunday) {
            holder.sunday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton)
            holder.sunday?.setTextColor(ContextCompat.getColor(context, R.color.white))
            isSunday = true
        } else {
            holder.sunday?.background = ContextCompat.getDrawable(context, R.drawable.roundbutton_inactive)
            holder.sunday?.setTextColor(ContextCompat.getColor(context, R.color.black))
            isSunday = false
        }
        // Built only after all seven flags are set; it copies the item's values into a separate
        // object, so the listener receives an equal copy rather than the list element itself.
        val PrivacyScheduleData =
            PrivacyScheduleData(startTime, endTime, isMonday, isTuesday, isWednesday
                , isThursday, isFriday, isSaturday, isSunday)

        Log.d("scheduletime", "saturday " + PrivacyScheduleData.saturday)

        // The click listener is replaced on every bind, so a recycled row reports the schedule of
        // the position it currently shows.
        holder.rlRow.setOnClickListener {
            listener.onItemClick(PrivacyScheduleData)
        }

    }



    /**
     * attachToRoot is false because RecyclerView attaches the view itself; parent is passed only
     * so the layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.list_row_schedule,
            parent,
            false
        )
        return ScheduleViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Implemented by the screen that owns the list to react to row taps.
     */
    interface ScheduleListListener {
        fun onItemClick(weekArray: PrivacyScheduleData)
    }
}
