/*
 * Walks back from this response along priorResponse to the first response and counts the steps, so
 * a chain of three responses gives 2.
 */
package nl.daldevio.android.networking.util

import okhttp3.Response

/**
 * Counts priorResponse links, so a response with no prior response gives 0.
 */
val Response.retryAttempts: Int
    get() {
        var res = this
        var retryCount = 0

        while (res.priorResponse != null) {
            res = res.priorResponse!!
            retryCount++
        }

        return retryCount
    }
