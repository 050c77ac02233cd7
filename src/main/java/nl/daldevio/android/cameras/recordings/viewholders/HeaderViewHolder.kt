/*
 * Holder for a section heading row, looking up the title TextView once at construction.
 */
package nl.daldevio.android.cameras.recordings.viewholders

import android.view.View
import android.widget.TextView

import nl.daldevio.android.cameras.R

class HeaderViewHolder(itemView: View) : BaseViewHolder(itemView) {
    var tvHeader: TextView = itemView.findViewById(R.id.title)
}
