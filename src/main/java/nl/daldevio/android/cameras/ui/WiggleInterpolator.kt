/*
 * Shapes an animation as a sine wave whose swings shrink to zero by the end.
 */
package nl.daldevio.android.cameras.ui

import android.view.animation.Interpolator

class WiggleInterpolator : Interpolator {

    /**
     * This is the number of half-cycles of the sine over t in 0..1.
     */
    private var wiggleCount: Int = 8

    fun setWiggleCount(wiggleCount: Int) {
        this.wiggleCount = wiggleCount
    }

    override fun getInterpolation(t: Float): Float {

        // |(1 - sqrt(5)) / 2|, the inverse of the golden ratio
        val goldenRatioConjugate = Math.abs((1 - Math.sqrt(5.0)) / 2)
        // The envelope starts at 1 when t is 0 (1.618 - 0.618) and falls to 0 when t is 1 (0.618 -
        // 0.618).
        val x = 1 / (t + goldenRatioConjugate) - goldenRatioConjugate
        return (Math.sin(Math.PI * wiggleCount * t) * x).toFloat()
    }
}
