package nl.daldevio.android.shared.token

/**
 * Provides an authentication token.
 */
interface TokenProvider {

    /**
     * Updates the current authentication token if it is no longer valid.
     *
     * @param useCachedToken When `true` (default), a cached token will be used if available. Even a cached
     * token will be automatically updated if a specific implementation determines it is best to do so. When
     * `false`, a new token will be fetched from the server and cached token will be ignored.
     *
     * @return A valid authentication token.
     */
    suspend fun getToken(useCachedToken: Boolean = true): String

    /**
     * Invalidates the current authentication token.
     * Call this before performing a request that is expected to fail if the token is invalid.
     */
    fun invalidateToken()

}
