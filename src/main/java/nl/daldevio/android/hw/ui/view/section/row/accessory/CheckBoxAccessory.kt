/*
 * Shows a check box at the end of a section row and reports every change of it to the given
 * listener, whether the box itself or the row is tapped.
 */
package nl.daldevio.android.hw.ui.view.section.row.accessory

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import nl.daldevio.android.hw.ui.R

class CheckBoxAccessory @JvmOverloads constructor(callback: CompoundButton.OnCheckedChangeListener? = null)
    : RowAccessory<CompoundButton.OnCheckedChangeListener>(R.layout.section_row_accessory_checkbox, callback) {

    override fun onBindView(view: View) {
        view.findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener(callback)
    }

    override fun onRowClicked(view: View) = with(view) {
        super.onRowClicked(view)
        // Toggling fires the listener set in onBindView, so row taps reach callback as well.
        findViewById<CheckBox>(R.id.checkBox).toggle()
    }

}
