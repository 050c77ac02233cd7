@file:JvmName("BaseUrlKt")

package nl.daldevio.android.networking.util

/**
 * 2 becomes "v2/", null becomes an empty string, so the path ends with one slash.
 */
internal fun Int?.str() = this?.let { "v$this/" } ?: ""
