/*
 * Shows a check-mark image at the end of a row, visible only if checked is true when the row is
 * bound. Tapping the image flips checked, while tapping the row hands the row view to the click
 * listener and leaves checked as it is.
 */
package nl.daldevio.android.hw.ui.view.section.row.accessory

import android.view.View
import android.widget.ImageView

import nl.daldevio.android.hw.ui.R

/**
 * The checkmark accessory
 *
 * The check mark is only shown while [checked] is true.
 */
class CheckMarkAccessory(
        var checked           : Boolean = false,
        val drawableResource  : Int = R.drawable.ic_check_mark_blue,
        clickListener : View.OnClickListener? = null)
    : RowAccessory<View.OnClickListener>(R.layout.section_row_accessory_checkmark, clickListener), View.OnClickListener {

    /**
     * Only flips the flag; visibility is applied from it in onBindView, not here, and callback is
     * not told.
     */
    override fun onClick(view: View?) {
        checked = !checked
    }

    override fun onBindView(view: View) {
        view.findViewById<ImageView>(R.id.checkMark)?.setOnClickListener(this)
        view.findViewById<ImageView>(R.id.checkMark)?.setImageResource(drawableResource)

        if (checked) {
            view.findViewById<ImageView>(R.id.checkMark)?.visibility = View.VISIBLE
        }
        else {
            // GONE rather than INVISIBLE, so a hidden mark takes no room in the row.
            view.findViewById<ImageView>(R.id.checkMark)?.visibility = View.GONE
        }
    }

    override fun onRowClicked(view: View) {
        super.onRowClicked(view)
        // Passes the row view, not the image, to callback.
        callback?.onClick(view)
    }
}
