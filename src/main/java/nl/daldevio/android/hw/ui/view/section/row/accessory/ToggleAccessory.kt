/*
 * Keeps a gradient toggle in step with isChecked. Bind sets the state while no listener is
 * attached, so restoring state on a reused view does not call the callback, and then attaches the
 * listener again. A row click flips the toggle.
 */
package nl.daldevio.android.hw.ui.view.section.row.accessory

import android.view.View
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.toggle.GradientToggleView
import nl.daldevio.android.hw.ui.view.toggle.OnToggleListener

class ToggleAccessory(var isChecked: Boolean = false,
                      callback: OnToggleListener? = null)
    : RowAccessory<OnToggleListener?>(R.layout.section_row_accessory_toggle, callback) {

    override fun onBindView(view: View) {
        view.findViewById<GradientToggleView>(R.id.toggle).setOnToggleListener(null)
        view.findViewById<GradientToggleView>(R.id.toggle).setChecked(isChecked)
        view.findViewById<GradientToggleView>(R.id.toggle).setOnToggleListener(callback)
    }

    override fun onRowClicked(view: View) {
        super.onRowClicked(view)
        view.findViewById<GradientToggleView>(R.id.toggle).toggle()
    }

}
