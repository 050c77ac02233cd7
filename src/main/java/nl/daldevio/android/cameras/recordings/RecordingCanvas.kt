/*
 * Draws a 40-pixel-high bar split into equal segments, one per media object, in list order. Items
 * of type "Recording" or "RecordingOutOfDate" are white if their index equals the selected
 * position and semi-transparent white otherwise. Every other type is drawn black. For example, a
 * width of 300 with 3 items gives segments of 100, and selecting index 1 whitens the range from
 * 100 to 200.
 */
package nl.daldevio.android.cameras.recordings

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import androidx.core.content.ContextCompat
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.recordings.models.MediaObject

class RecordingCanvas(context: Context, mediaobjects: List<MediaObject>, position: Int) : View(
    context
) {
    var mediaObjects: List<MediaObject> = mediaobjects
    val selectedRecording: Int = position

    override fun onDraw(canvas: Canvas) {
        val width = width
        val height = 40
        val barPaint = Paint()
        val unfocusedPaint = Paint()
        val missingPaint = Paint()

        // The float division keeps the segments filling the full width even when it does not
        // divide evenly.
        val partialWidth = (width.toFloat() / mediaObjects.size)
        var start = 0f

        barPaint.color =
            ContextCompat.getColor(context, R.color.white)
        unfocusedPaint.color =
            ContextCompat.getColor(context, R.color.white50)
        missingPaint.color = ContextCompat.getColor(
            context,
            R.color.black
        )

        // The starting value is always replaced inside the loop before any drawing.
        var paint = barPaint
        var i = 0
        for (mediaObject in mediaObjects) {
            if (mediaObject.mediaType() == "Recording" || mediaObject.mediaType() == "RecordingOutOfDate") {
                // i counts every item, not just recordings, so selectedRecording is an index into
                // the whole list.
                paint = if (i == selectedRecording) {
                    barPaint
                } else {
                    unfocusedPaint
                }
            } else {
                paint = missingPaint
            }
            // Each item's segment, one partialWidth wide, in that item's colour.
            canvas.drawRect(start, 0f, start + partialWidth, height.toFloat(), paint)
            start += partialWidth
            i++
        }
    }
}
