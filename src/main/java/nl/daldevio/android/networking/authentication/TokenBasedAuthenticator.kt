package nl.daldevio.android.networking.authentication

import kotlinx.coroutines.runBlocking
import nl.daldevio.android.networking.util.retryAttempts
import nl.daldevio.android.shared.context.AppContext
import nl.daldevio.android.shared.token.TokenProvider
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * Supply and re-supply a request with a bearer token. This token will be provided by a [TokenProvider],
 * it is responsible for getting and/or (lazily) refreshing a valid access token. Note: this class creates a new [Request]
 * every time the authorization header is needed.
 *
 * This class intercepts a [Request] before it is sent, and attempts to supply the header with a bearer token.
 * Additionally, if the request failed with a 401, it will attempt to re-authenticate (i.e. get a freshly-created
 * token) and retry.
 */
class TokenBasedAuthenticator(
    private val provider: TokenProvider
) : Interceptor, Authenticator {

    /**
     * Skipped requests are sent untouched, so any existing Authorization header is kept as is.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        return if (original.shouldSkipTokenAuthentication) {
            chain.proceed(original)
        } else {
            chain.proceed(original.withAuthenticationToken)
        }
    }

    /**
     * OkHttp calls this after a 401; returning null gives up and hands the 401 response to the
     * caller.
     */
    override fun authenticate(route: Route?, response: Response): Request? =
        if (response.request.shouldSkipTokenAuthentication) {
            null
        } else {
            // Invalidate the current access token but only retry while fewer than two attempts were made
            provider.invalidateToken()
            // The token is invalidated even when no retry follows, so the next request fetches a
            // fresh one.
            if (response.retryAttempts < 2) {
                response.request.withAuthenticationToken
            } else {
                null
            }
        }

    /**
     * Blocks the OkHttp thread until the provider returns a token; header() replaces any existing
     * Authorization value rather than adding a second one.
     */
    private val Request.withAuthenticationToken: Request
        get() = runBlocking { provider.getToken() }.let { token ->
            newBuilder()
                .header("Authorization", "Bearer $token")
                .build()
        }
}

/**
 * Extension method for [OkHttpClient.Builder] that adds a default [TokenBasedAuthenticator] using a [TokenProvider].
 * The default provider is taken from the [AppContext].
 *
 * @return Updated [OkHttpClient.Builder] instance
 * @see [OkHttpClient.Builder.withTokenAuthenticator]
 */
fun OkHttpClient.Builder.withDefaultTokenAuthenticator() =
    withTokenAuthenticator(AppContext.tokenProvider)

/**
 * Extension method for [OkHttpClient.Builder] that adds a [TokenBasedAuthenticator] using a [TokenProvider].
 * The [TokenBasedAuthenticator] is added as both an [Authenticator] instance to handle 401 Unauthorized
 * responses, and as an [Interceptor] that adds a valid authorization header to outgoing [Request]s.
 *
 * @param tokenProvider The [TokenProvider] that supplied the bearer token for Authorization header.
 * @return Updated [OkHttpClient.Builder] instance
 */
fun OkHttpClient.Builder.withTokenAuthenticator(tokenProvider: TokenProvider): OkHttpClient.Builder =
    with(TokenBasedAuthenticator(tokenProvider)) {
        // Registered both ways: the interceptor adds the header up front, the authenticator
        // replaces it after a 401.
        authenticator(this)
        addInterceptor(this)
    }
