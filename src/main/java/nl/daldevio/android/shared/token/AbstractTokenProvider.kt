package nl.daldevio.android.shared.token

import android.os.SystemClock

/**
 * Abstract base implementation of [TokenProvider].
 *
 * Implement [requestNewToken] to provide the actual authentication logic.
 */
abstract class AbstractTokenProvider : TokenProvider {

    /**
     * Represents a token.
     *
     * Some providers (like OAuth providers), may have a [token] that automatically expires after a given time.
     * If so, set [expiresInMillis] to the number of milliseconds the token is valid for.
     *
     * @property token The token.
     * @property expiresInMillis The number of milliseconds the token is valid for.
     */
    class Token(val token: String, val expiresInMillis: Long? = null)

    private var cachedToken: String? = null
    /**
     * Zero means no expiry time is known yet; it is only read while a cached token exists.
     */
    private var tokenExpireRealtime: Long = 0

    override suspend fun getToken(useCachedToken: Boolean): String {
        return cachedToken.let {
            // A cached token is dropped when a refresh is forced or its expiry time has passed;
            // with no cached token, a new one is always requested.
            if (it != null && !(useCachedToken && SystemClock.elapsedRealtime() < tokenExpireRealtime)) {
                null
            } else {
                it
            }
        } ?: refreshToken()
    }

    private suspend fun refreshToken(): String {
        val token = requestNewToken()
        cachedToken = token.token
        // A token without an expiry stays valid until invalidated
        tokenExpireRealtime = Long.MAX_VALUE
        if (token.expiresInMillis != null)
            // Uses the monotonic clock, so changes to the wall clock never extend or shorten
            // validity.
            tokenExpireRealtime = (SystemClock.elapsedRealtime() + token.expiresInMillis)
        return token.token
    }

    override fun invalidateToken() {
        cachedToken = null
    }

    /**
     * Requests a new authentication [Token] from the server.
     *
     * @return The new token.
     */
    protected abstract suspend fun requestNewToken(): Token

}
