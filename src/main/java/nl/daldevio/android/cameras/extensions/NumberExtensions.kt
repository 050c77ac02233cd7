/*
 * Rounds a Double to the given number of decimal places.
 */
package nl.daldevio.android.cameras.extensions

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    // For example, 3.14159.round(2) gives 314.159, which rounds to 314, then 3.14. Ties round to
    // even, so 2.5.round(0) gives 2.0.
    return kotlin.math.round(this * multiplier) / multiplier
}
