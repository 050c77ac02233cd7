/*
 * Posts lambdas to the main looper; every helper ends in runDelayed, so even a zero delay queues
 * rather than running inline.
 */
package nl.daldevio.android.shared.util

import android.os.Handler
import android.os.Looper

fun runImmediate(runnable: () -> Unit) {
    runDelayed(0, runnable)
}

fun runDelayedSeconds(delaySeconds: Int, runnable: () -> Unit) {
    runDelayed(delaySeconds * 1000L, runnable)
}

fun runDelayed(delayMillis: Long, runnable: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({
        runnable()
    }, delayMillis)
}
