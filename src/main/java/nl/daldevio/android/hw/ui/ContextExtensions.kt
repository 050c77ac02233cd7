/*
 * Converts dp values to physical pixels using the context's display metrics; the Int overload
 * widens to Float and delegates.
 */
package nl.daldevio.android.hw.ui

import android.content.Context
import android.util.TypedValue

fun <T : Context> T.dpToPixels(dp: Int) : Float = dpToPixels(dp.toFloat())

fun <T : Context> T.dpToPixels(dp: Float) : Float {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics);
}
