/*
 * Maps each day to two numbers: a Sunday-first value from 0 to 6 and the java.util.Calendar day
 * index, which picks the localized abbreviation from DateFormatSymbols.
 */
package nl.daldevio.android.shared.date

import java.text.DateFormatSymbols
import java.util.Locale

enum class Weekday(val value: Int, private val calendarValue: Int) {
    Monday(1, 2),
    Tuesday(2, 3),
    Wednesday(3, 4),
    Thursday(4, 5),
    Friday(5, 6),
    Saturday(6, 7),
    Sunday(0, 1);

    companion object {
        @JvmStatic
        fun fromValue(value: Int) = values().find { it.value == value } ?: error("Unknown weekday: $value")
        val none = listOf<Weekday>()
        val all = listOf(Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday)
        val weekdays = listOf(Monday, Tuesday, Wednesday, Thursday, Friday)
        val weekends = listOf(Saturday, Sunday)
    }

    fun shortString(locale: Locale = Locale.getDefault()): String {
        return DateFormatSymbols.getInstance(locale).run { shortWeekdays[calendarValue] }
    }

    fun veryShortString(locale: Locale = Locale.getDefault()): String {
        // Keeps only the first character of the abbreviation, so "Mon" gives "M".
        return shortString(locale).substring(0,1).uppercase(locale)
    }
}
