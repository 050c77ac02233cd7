package nl.daldevio.android.shared.token

/**
 * Implemented by anything that owns a shared token provider for its requests.
 */
interface TokenProviderHost {

    /**
     * Gets the token provider associated with this host.
     * Multiple requests can reuse the same [TokenProvider] to share authentication state between them and reduce
     * the number of token requests.
     *
     * @return The token provider associated with this host.
     */
    val tokenProvider: TokenProvider

}
