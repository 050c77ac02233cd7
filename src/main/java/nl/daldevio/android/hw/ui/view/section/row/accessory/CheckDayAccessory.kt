/*
 * Binds a row of seven day check boxes, ticks those whose day number appears in days, then sends
 * every later toggle through one shared listener that recolours the box and forwards to callback.
 * The seven lateinit fields are only filled in onBindView, so the colour helpers must not run
 * before a bind. Checked boxes get white text and unchecked ones black.
 */
package nl.daldevio.android.hw.ui.view.section.row.accessory

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton

import nl.daldevio.android.hw.ui.R

/**
 * The default lists every day from 1 to 6 followed by 0; a value that matches no hint is ignored,
 * and a repeated value just checks the same box again.
 */
class CheckDayAccessory(val days: List<Int> = listOf(1, 2, 3, 4, 5, 6, 0), callback: CompoundButton.OnCheckedChangeListener? = null)
    : RowAccessory<CompoundButton.OnCheckedChangeListener>(R.layout.section_row_accessory_checkday, callback) {

    /**
     * Set in onBindView; reading any of these fields before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var monday    : CheckBox
    private lateinit var tuesday   : CheckBox
    private lateinit var wednesday : CheckBox
    private lateinit var thursday  : CheckBox
    private lateinit var friday    : CheckBox
    private lateinit var saturday  : CheckBox
    private lateinit var sunday    : CheckBox

    override fun onBindView(view: View) = with(view) {
        monday    = findViewById(R.id.checkMonday) as CheckBox
        tuesday   = findViewById(R.id.checkTuesday) as CheckBox
        wednesday = findViewById(R.id.checkWednesday) as CheckBox
        thursday  = findViewById(R.id.checkThursday) as CheckBox
        friday    = findViewById(R.id.checkFriday) as CheckBox
        saturday  = findViewById(R.id.checkSaturday) as CheckBox
        sunday    = findViewById(R.id.checkSunday) as CheckBox

        // Each checkbox's hint holds its day number; check the ones listed in days
        days.forEach {
            // The number is compared as text against each hint in turn; for example 3 becomes "3",
            // and only the first box whose hint equals it is checked.
            when(it.toString()) {
                monday.hint -> {
                    // Dropping the listener first keeps one left from an earlier bind of this view
                    // from firing for this programmatic check.
                    monday.setOnCheckedChangeListener(null)
                    monday.setChecked(true)
                }
                tuesday.hint -> {
                    tuesday.setOnCheckedChangeListener(null)
                    tuesday.setChecked(true)
                }
                wednesday.hint -> {
                    wednesday.setOnCheckedChangeListener(null)
                    wednesday.setChecked(true)
                }
                thursday.hint -> {
                    thursday.setOnCheckedChangeListener(null)
                    thursday.setChecked(true)
                }
                friday.hint -> {
                    friday.setOnCheckedChangeListener(null)
                    friday.setChecked(true)
                }
                saturday.hint -> {
                    saturday.setOnCheckedChangeListener(null)
                    saturday.setChecked(true)
                }
                sunday.hint -> {
                    sunday.setOnCheckedChangeListener(null)
                    sunday.setChecked(true)
                }
            }
        }

        // Attached only after the initial checks, so those checks neither recolour boxes one by
        // one nor reach callback.
        val listener = CompoundButton.OnCheckedChangeListener { button, isChecked ->
            updateTextColor(button as CheckBox)
            // With a null callback a toggle only recolours the box.
            callback?.onCheckedChanged(button, isChecked)
        }
        monday.setOnCheckedChangeListener(listener)
        tuesday.setOnCheckedChangeListener(listener)
        wednesday.setOnCheckedChangeListener(listener)
        thursday.setOnCheckedChangeListener(listener)
        friday.setOnCheckedChangeListener(listener)
        saturday.setOnCheckedChangeListener(listener)
        sunday.setOnCheckedChangeListener(listener)

        // Colours follow the state set at bind time and are refreshed whenever a box is toggled
        // later, before callback is told of the change.
        updateTextColor()
    }

    /**
     * Recolours all seven boxes from their current checked state.
     */
    private fun updateTextColor() {
        updateTextColor(monday)
        updateTextColor(tuesday)
        updateTextColor(wednesday)
        updateTextColor(thursday)
        updateTextColor(friday)
        updateTextColor(saturday)
        updateTextColor(sunday)
    }

    /**
     * White text on a checked box, black on an unchecked one.
     */
    private fun updateTextColor(checkBox: CheckBox) {
        if (checkBox.isChecked) {
            checkBox.setTextColor(checkBox.resources.getColor(R.color.fullWhite))
        }
        else {
            checkBox.setTextColor(checkBox.resources.getColor(R.color.fullBlack))
        }
    }
}
