/*
 * Builds timers that differ only in hour on one day, sorts them by their natural order, and checks
 * that the hours come out ascending and that two timers set to the same time compare as 0.
 */
package nl.daldevio.android.link.library.cleaner.timer.model

import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test

/** Cleaner timers sort by their execution time, earlier first. */
class TimerModelTest {

    private fun at(hour: Int) = TimerModel().apply { executeTime = DateTime(2020, 5, 1, hour, 0) }

    @Test
    fun earlierTimersSortFirst() {
        val timers = listOf(at(10), at(8), at(9), at(7))

        assertEquals(listOf(7, 8, 9, 10), timers.sorted().map { it.executeTime.hourOfDay })
        assertEquals(0, at(8).compareTo(at(8)))
    }
}
