/*
 * Shows a given drawable in the chevron slot of a row and forwards taps on that image to the click
 * listener.
 */
package nl.daldevio.android.hw.ui.view.section.row.accessory

import android.view.View
import android.widget.ImageView

import nl.daldevio.android.hw.ui.R

class ImageAccessory(
        private val drawableResource : Int,
        clickListener: View.OnClickListener? = null)
    : RowAccessory<View.OnClickListener>(R.layout.section_row_accessory_chevron, clickListener), View.OnClickListener {

    override fun onBindView(view: View) {
        // Reuses the chevron layout and id; if that image is missing, the ?. calls skip both
        // steps.
        with (view.findViewById<ImageView>(R.id.chevron)) {
            this?.setImageResource(drawableResource)
            this?.setOnClickListener(this@ImageAccessory)
        }
    }

    /**
     * callback gets the tapped image view; with a null callback the tap does nothing.
     */
    override fun onClick(view: View?) {
        callback?.onClick(view)
    }
}
