package nl.daldevio.android.hw.ui.view.section.row.accessory

import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import nl.daldevio.android.hw.ui.R

/**
 * view for a radio button accessory.
 */
class RadioButtonAccessory(var selected: Boolean = false, var canBeCheckedByUser: Boolean = false,
                           callback: CompoundButton.OnCheckedChangeListener? =  null)
    : RowAccessory<CompoundButton.OnCheckedChangeListener?>(R.layout.section_row_accessory_radio_button, callback), View.OnClickListener {

    private val TAG = RadioButtonAccessory::class.simpleName

    override fun onBindView(view: View) {
        view.findViewById<RadioButton>(R.id.radio).setButtonDrawable(R.drawable.ic_radio_button)
        // The listener is cleared before setting the state so that restoring a reused view does
        // not fire the callback.
        view.findViewById<RadioButton>(R.id.radio).setOnCheckedChangeListener(null)
        view.findViewById<RadioButton>(R.id.radio).isChecked = selected
        view.findViewById<RadioButton>(R.id.radio).setOnCheckedChangeListener(callback)
        view.findViewById<RadioButton>(R.id.radio).setOnClickListener(this)

        // The selected state is kept, so a later rebind restores the button as it was.
    }

    override fun onRowClicked(view: View) {
        // A row click goes through the same rule as a direct tap on the radio button.
        onClick(view.findViewById(R.id.radio))
    }

    override fun onClick(view: View?) {
        if(view is RadioButton) {
            val button = view
            // An unchecked button can always be checked; a checked one can only be unchecked when
            // canBeCheckedByUser is true. The state before the click is taken from selected,
            // since a direct tap has already checked the button.
            if (selected && canBeCheckedByUser) {
                button.isChecked = false
            } else if (!selected) {
                button.isChecked = true
            }
            this.selected = button.isChecked
        }
    }

}
