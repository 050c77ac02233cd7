package nl.daldevio.android.shared.util

import java.util.concurrent.TimeUnit

/**
 * Converts a duration in seconds to milliseconds.
 *
 * @param duration The duration in seconds.
 * @return The duration in milliseconds.
 */
fun secondsToMillis(duration: Long): Long = TimeUnit.SECONDS.toMillis(duration)
