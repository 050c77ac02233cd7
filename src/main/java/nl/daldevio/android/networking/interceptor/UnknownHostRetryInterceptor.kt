/*
 * Retries an OkHttp call that fails with UnknownHostException, thrown directly or as the cause, by
 * recursing with a growing blocking sleep between attempts. Any other failure is rethrown
 * unchanged.
 */
package nl.daldevio.android.networking.interceptor

import java.net.UnknownHostException

import okhttp3.Interceptor
import okhttp3.Response

class UnknownHostRetryInterceptor : Interceptor {

    private val TAG = "UnknownHostRetryInterceptor"

    private val maxRetryCount = 3
    private val minDelay = 1000L

    override fun intercept(chain: Interceptor.Chain): Response {
        return retryRequest(chain)
    }

    private fun retryRequest(chain: Interceptor.Chain, retryCount: Int = 0): Response {
        return runCatching {
            chain.proceed(chain.request())
        }.getOrElse { exception ->
            if (retryCount >= maxRetryCount || (exception !is UnknownHostException && exception.cause !is UnknownHostException)) {
                throw exception
            }
            // Waits 1 s, 2 s, 3 s across attempts: at most maxRetryCount retries follow the first call.
            Thread.sleep(minDelay + (retryCount * minDelay))
            retryRequest(chain, retryCount + 1)
        }
    }
}
