/*
 * Runs a local HTTP server that accepts only one bearer token, and sends requests through an
 * OkHttp client built with withTokenAuthenticator and a provider that counts its token requests.
 * The checks are that a 401 leads to a new token from the provider and a retry of the same request
 * with it. They also check that the new token is used again on a later call without asking the
 * provider.
 */
package nl.daldevio.android.networking.authentication

import com.sun.net.httpserver.HttpServer
import nl.daldevio.android.shared.token.AbstractTokenProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class TokenBasedAuthenticatorTest {

    /**
     * Holds every Authorization header the server receives, in order of arrival. The list is
     * synchronized because the server's handler runs on a thread other than the test's.
     */
    private val seen = Collections.synchronizedList(mutableListOf<String?>())
    private lateinit var server: HttpServer

    /** Hands out token-1, token-2, … and counts how often it was asked. */
    private class CountingProvider : AbstractTokenProvider() {
        var requests = 0
        /**
         * The counter is raised before the token is built, so the first request returns token-1
         * and the second token-2.
         */
        override suspend fun requestNewToken() = Token("token-${++requests}")
    }

    @Before
    fun start() {
        // Accepts only "token-2": the first token is refused with 401.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                val auth = exchange.requestHeaders.getFirst("Authorization")
                seen += auth
                // Length -1 sends no body. Any header other than Bearer token-2, including a
                // missing one, gets 401.
                exchange.sendResponseHeaders(if (auth == "Bearer token-2") 200 else 401, -1)
                exchange.close()
            }
            start()
        }
    }

    @After
    fun stop() = server.stop(0)

    /**
     * A new client is built for each call, so only the provider carries a token from one call to
     * the next.
     */
    private fun call(provider: CountingProvider) =
        OkHttpClient.Builder().withTokenAuthenticator(provider).build()
            .newCall(Request.Builder().url("http://127.0.0.1:${server.address.port}/me").build())
            .execute().use { it.code }

    @Test
    fun refusedTokenIsInvalidatedAndTheRequestRetriedWithAFreshOne() {
        val provider = CountingProvider()

        assertEquals(200, call(provider))
        // One call produces two requests: the first with token-1, which is refused, then a retry
        // with token-2.
        assertEquals(listOf("Bearer token-1", "Bearer token-2"), seen)
        assertEquals(2, provider.requests)

        // The fresh token is cached for the next request.
        assertEquals(200, call(provider))
        // The count is still 2, so the second call reused token-2 without asking the provider.
        assertEquals(2, provider.requests)
    }
}
