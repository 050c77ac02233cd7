/*
 * Builds a row of WeekdayButtons, one for each entry of Weekday.all, and treats their checked
 * states as a list of selected days. Whenever any button changes, the listener receives the full
 * selection read back from all buttons.
 */
package nl.daldevio.android.hw.ui.view.weekday

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import nl.daldevio.android.shared.date.Weekday

class WeekdayPicker @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val buttons : List<WeekdayButton>
    private var selectionChangeListener: ((List<Weekday>) -> Unit)? = null

    init {
        // The order of Weekday.all sets both the child order and the order of days returned by
        // selection.
        buttons = Weekday.all.map { weekday ->
            run {
                val button = WeekdayButton(context, weekday)
                addView(button)
                // This fires once for each button whose state actually changes. Setting selection
                // can therefore call the listener several times, each time with a partial
                // selection.
                button.onCheckedChanged {
                    selectionChangeListener?.invoke(this.selection)
                }
                button
            }
        }

        // In the layout editor preview, the days in Weekday.weekdays are shown checked.
        if (isInEditMode) {
            buttons.forEach { it.isChecked = Weekday.weekdays.contains(it.weekday) }
        }
    }

    /**
     * The getter follows button order, not the order of the list that was set. On set, days that
     * have no button are ignored and duplicate days do nothing extra.
     */
    var selection: List<Weekday>
        get() = buttons.filter{ it.isChecked }.map { it.weekday }
        set(days) {
            buttons.forEach {
                it.isChecked = days.contains(it.weekday)
            }
        }

    fun onSelectionChanged(listener: ((List<Weekday>) -> Unit)?) {
        this.selectionChangeListener = listener
    }
}
