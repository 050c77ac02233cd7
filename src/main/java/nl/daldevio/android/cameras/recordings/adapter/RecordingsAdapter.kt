/*
 * Shows a flat list of MediaObject as four kinds of row, chosen by the string returned from
 * mediaType(): header, recording, out-of-date recording and snapshot. It also answers the sticky
 * header decoration by walking back from any position to the nearest header. The rows share two
 * pieces of state: selectedItem marks one highlighted row, and prevHour remembers the last hour
 * label shown. Because prevHour changes as rows are bound, the hour labels depend on the order in
 * which rows are bound. Thumbnails are loaded with Picasso.
 */
package nl.daldevio.android.cameras.recordings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.camera.models.Camera
import nl.daldevio.android.cameras.recordings.models.MediaObject
import nl.daldevio.android.cameras.recordings.util.RecordingsUtils
import nl.daldevio.android.cameras.recordings.view.StickHeaderItemDecoration
import nl.daldevio.android.cameras.recordings.viewholders.BaseViewHolder
import nl.daldevio.android.cameras.recordings.viewholders.HeaderViewHolder
import nl.daldevio.android.cameras.recordings.viewholders.RecordingOutDateViewHolder
import nl.daldevio.android.cameras.recordings.viewholders.RecordingViewHolder
import nl.daldevio.android.cameras.recordings.viewholders.SnapshotViewHolder

class RecordingsAdapter(private val context: Context, private var items: List<MediaObject>, private val camera: Camera) : RecyclerView.Adapter<BaseViewHolder>(), StickHeaderItemDecoration.StickyHeaderInterface {
    /**
     * The colours are resolved once, when the adapter is built.
     */
    private val highlightColor: Int = ContextCompat.getColor(context, R.color.highlighted_blue)
    private val white: Int = ContextCompat.getColor(context, R.color.white)
    private val white50: Int = ContextCompat.getColor(context, R.color.white50)
    /**
     * -1 matches no position, so by default no row is highlighted.
     */
    private var selectedItem = -1
    /**
     * Changed during binding and never reset, so scrolling back and forth can change which rows
     * show an hour label.
     */
    private var prevHour = ""

    /**
     * Only swaps the list and does not notify, so the caller must call a notify method itself.
     */
    fun updateDataSource(newList: List<MediaObject>) {
        this.items = newList
    }

    /**
     * Walks back until it finds a header. With a header at 0 and recordings at 1 and 2, position 2
     * checks 1, then 0, and returns 0. If no header comes before the item, it returns 0 even when
     * position 0 is not a header.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        var itemPosition = itemPosition
        while (!isHeader(itemPosition)) {
            itemPosition -= 1
            if (itemPosition < 0) {
                itemPosition = 0
                break
            }
        }
        return itemPosition
    }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        val tvHeader = header.findViewById<TextView>(R.id.title)
        // The null check lets a header layout without a title view be bound without crashing.
        if (tvHeader != null) {
            tvHeader.text = items[headerPosition].title
        }
    }

    override fun getHeaderLayout(headerPosition: Int): Int {
        return R.layout.row_header
    }

    override fun isHeader(itemPosition: Int): Boolean {
        // A position outside the list throws IndexOutOfBoundsException.
        return items[itemPosition].mediaType() == "Header"
    }

    /**
     * TYPE_SNAPSHOT and any unknown view type both fall through to the snapshot layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            TYPE_RECORDING -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_recording, viewGroup, false)
                RecordingViewHolder(v)
            }
            TYPE_HEADER -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_header, viewGroup, false)
                HeaderViewHolder(v)
            }
            TYPE_RECORDING_OUT_DATE -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_recording_out_date, viewGroup, false)
                RecordingOutDateViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_snapshot, viewGroup, false)
                SnapshotViewHolder(v)
            }
        }
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        if (viewHolder is HeaderViewHolder) {
            viewHolder.tvHeader.text = items[position].title
        } else if (viewHolder is SnapshotViewHolder) {
            val holder = viewHolder as SnapshotViewHolder
            holder.title.tag = items[position].snapshotUrl
            // Expects time in the form "HH:mm". A value without a colon makes timeSplit[1] throw.
            val timeSplit = items[position].time.split(":");
            // The label is shown only on the full hour or on the first row, so "14:00" is shown
            // and "14:05" is blank. The content description always keeps the time.
            if (timeSplit[1] == "00" || position == 0) {
                prevHour = timeSplit[0]
                holder.title.text = items[position].time
                holder.title.contentDescription = items[position].time
            } else {
                holder.title.text = ""
                holder.title.contentDescription = items[position].time
            }
        } else if (viewHolder is RecordingViewHolder) {
            val recordingType: String
            // Maps the one-letter recording type to a label. Any other code leaves the subtitle
            // empty.
            when (items[position].recType) {
                "M" -> recordingType = context.getString(R.string.recordings_motion_detection)
                "N" -> recordingType = context.getString(R.string.recordings_continuous_recording)
                "P" -> recordingType = context.getString(R.string.recordings_personal_recording)
                "S" -> recordingType = context.getString(R.string.recordings_sound_detection)
                else -> recordingType = ""
            }
            val timeSplit = items[position].time.split(":");
            // Shows the hour only at "HH:00" and only when the hour differs from prevHour. If two
            // "14:00" recordings are bound one after the other, the second gets a blank label.
            if (timeSplit[1] == "00" && prevHour != timeSplit[0]) {
                prevHour = timeSplit[0]
                viewHolder.hours.text = items[position].time
            } else {
                viewHolder.hours.text = ""
            }
            val holder = viewHolder as RecordingViewHolder
            holder.title.text = items[position].fulltime
            holder.title.contentDescription = items[position].snapshotUrl
            holder.subTitle.text = recordingType
            holder.subTitle.contentDescription = items[position].startDate.toString()
            // The duration is endDate minus startDate, taken as seconds. For example, 125 becomes
            // "02:05".
            holder.time.text = secondsToString((items[position].endDate - items[position].startDate).toInt())
            holder.time.tag = items[position].time
            holder.time.contentDescription = RecordingsUtils.unixToDateText(items[position].startDate, camera)


            // Only the row at selectedItem gets the highlight colour. All other rows are redrawn
            // dimmed, so colours from a recycled view do not carry over.
            if (position == selectedItem) {
                holder.title.setTextColor(highlightColor)
                holder.subTitle.setTextColor(white)
            } else {
                holder.title.setTextColor(white50)
                holder.subTitle.setTextColor(white50)
            }

            // The placeholder shows until the snapshot loads and remains if loading fails.
            Picasso.with(context)
                    .load(items[position].snapshotUrl).placeholder(R.drawable.no_snapshot)
                    .into(holder.imageView)
        } else if (viewHolder is RecordingOutDateViewHolder) {
            val recordingType: String
            // Uses the same type mapping as recording rows, but out-of-date rows never show an
            // hour label.
            when (items[position].recType) {
                "M" -> {
                    recordingType = context.getString(R.string.recordings_motion_detection)
                }
                "N" -> {
                    recordingType = context.getString(R.string.recordings_continuous_recording)
                }
                "P" -> {
                    recordingType = context.getString(R.string.recordings_personal_recording)
                }
                "S" -> {
                    recordingType = context.getString(R.string.recordings_sound_detection)
                }
                else -> {
                    recordingType = ""
                }
            }
            val holder = viewHolder as RecordingOutDateViewHolder
            holder.title.text = items[position].fulltime
            holder.title.contentDescription = items[position].snapshotUrl
            holder.subTitle.text = recordingType
            holder.subTitle.contentDescription = items[position].startDate.toString()
            holder.time.text = secondsToString((items[position].endDate - items[position].startDate).toInt())
            holder.time.tag = items[position].time
            holder.time.contentDescription = RecordingsUtils.unixToDateText(items[position].startDate, camera)

            if (position == selectedItem) {
                holder.title.setTextColor(highlightColor)
                holder.subTitle.setTextColor(white)
            } else {
                holder.title.setTextColor(white50)
                holder.subTitle.setTextColor(white50)
            }

            Picasso.with(context)
                    .load(items[position].snapshotUrl).placeholder(R.drawable.no_snapshot)
                    .into(holder.imageView)
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the old selection is cleared and prevHour
     * is advanced again.
     */
    fun setSelecteditem(selecteditem: Int) {
        this.selectedItem = selecteditem
        notifyDataSetChanged()
    }

    /**
     * Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
     */
    private fun secondsToString(pTime: Int): String {
        val minutes = pTime / 60
        val seconds = pTime % 60
        return String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * An unknown media type is shown as a normal recording row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]?.mediaType()) {
            "Recording" -> TYPE_RECORDING
            "Snapshot" -> TYPE_SNAPSHOT
            "RecordingOutOfDate" -> TYPE_RECORDING_OUT_DATE
            "Header" -> TYPE_HEADER
            else -> TYPE_RECORDING
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    companion object {
        /**
         * These view type ids are returned by getItemViewType and read back by onCreateViewHolder.
         */
        const val TYPE_RECORDING = 0
        const val TYPE_SNAPSHOT = 1
        const val TYPE_HEADER = 2
        const val TYPE_RECORDING_OUT_DATE = 3
    }

}
