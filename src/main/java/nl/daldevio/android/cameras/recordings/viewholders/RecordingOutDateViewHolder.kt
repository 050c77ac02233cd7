/*
 * Caches a row's title, subtitle, cover image and time views by id at construction; same ids as
 * RecordingViewHolder minus the hours field.
 */
package nl.daldevio.android.cameras.recordings.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import nl.daldevio.android.cameras.R

class RecordingOutDateViewHolder(view: View) : BaseViewHolder(view) {
    val title: TextView = view.findViewById(R.id.title)
    val subTitle: TextView = view.findViewById(R.id.subTitle)
    val imageView: ImageView = view.findViewById(R.id.cover)
    val time: TextView = view.findViewById(R.id.txtTime)
}
