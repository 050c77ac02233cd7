/*
 * Binds WeekdayPickerRow models to a view inflated from the section_weekday layout. canBindData
 * routes only WeekdayPickerRow items here, and bindViewHolder pushes the model's weekdays into the
 * picker and then hands it the model's listener.
 */
package nl.daldevio.android.hw.ui.view.section.row.weekday

import android.view.View
import android.view.ViewGroup
import mva3.adapter.ItemBinder
import mva3.adapter.ItemViewHolder
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.weekday.WeekdayPicker

class WeekdayPickerRowBinder : ItemBinder<WeekdayPickerRow, WeekdayPickerRowBinder.WeekdayPickerHolder>() {
    override fun canBindData(item: Any?) = item is WeekdayPickerRow

    override fun createViewHolder(parent: ViewGroup): WeekdayPickerHolder {
        val view = inflate(parent, R.layout.section_weekday)
        return WeekdayPickerHolder(view)
    }

    override fun bindViewHolder(holder: WeekdayPickerHolder, model: WeekdayPickerRow) {
        val view = holder.itemView
        // Acts only when the inflated root is a WeekdayPicker; any other root is left unbound.
        if (view is WeekdayPicker) {
            view.selection = model.weekdays

            // Attached after the selection is assigned; a null listener from the model is passed
            // on as is.
            view.onSelectionChanged(listener = model.afterSelectionChanged)
        }
    }

    class WeekdayPickerHolder(itemView: View) : ItemViewHolder<WeekdayPickerRow>(itemView)
}
