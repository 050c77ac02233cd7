/*
 * Holder for snapshot rows, caching only the title TextView found by id at construction.
 */
package nl.daldevio.android.cameras.recordings.viewholders

import android.view.View
import android.widget.TextView

import nl.daldevio.android.cameras.R

class SnapshotViewHolder(view: View) : BaseViewHolder(view) {
    val title: TextView = view.findViewById(R.id.title)
}
