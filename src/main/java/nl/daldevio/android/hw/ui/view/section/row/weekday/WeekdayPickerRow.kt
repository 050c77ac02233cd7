/*
 * Row data for a weekday picker: the selection to show and an optional listener the binder
 * attaches.
 */
package nl.daldevio.android.hw.ui.view.section.row.weekday

import nl.daldevio.android.hw.ui.view.section.row.RowModel
import nl.daldevio.android.shared.date.Weekday

data class WeekdayPickerRow(
    val weekdays: List<Weekday> = listOf(),
    val afterSelectionChanged: ((List<Weekday>) -> Unit)? = null
) : RowModel()
