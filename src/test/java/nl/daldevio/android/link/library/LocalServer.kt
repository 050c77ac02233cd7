/*
 * Runs a JDK HTTP server on a free local port and points the library at it by setting
 * OUTSIDE_PROPERTY. Call start() before the requests and stop() afterwards. Each request
 * overwrites the fields in seen before answer is called, so answer can look at the current
 * request's headers. waitFor runs the main looper until the test's condition holds.
 */
package nl.daldevio.android.link.library

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import nl.daldevio.android.networking.util.OUTSIDE_PROPERTY
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * A local HTTP server for the library's request tests, reached through the outside setting: the last request's
 * method, path, body, authorization and content type are kept in [seen]; [answer] gives the status and body for
 * a request's path.
 */
class LocalServer(private val answer: (method: String, path: String) -> Pair<Int, String>) {

    /**
     * Written on the server's thread and read on the test thread, so it is a concurrent map.
     */
    val seen = ConcurrentHashMap<String, String>()
    /**
     * Port 0 lets the system pick a free port; backlog 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    fun start() {
        // The root context matches every path.
        server.createContext("/") { exchange ->
            seen["method"] = exchange.requestMethod
            seen["path"] = exchange.requestURI.path
            seen["body"] = exchange.requestBody.readBytes().decodeToString()
            // A missing header is stored as "", not null.
            seen["authorization"] = exchange.requestHeaders.getFirst("Authorization") ?: ""
            seen["contentType"] = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            val (status, reply) = answer(exchange.requestMethod, exchange.requestURI.path)
            val bytes = reply.toByteArray()
            // An empty reply gives length 0, which HttpExchange sends as a chunked body.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The base URL carries the port chosen at creation; requests resolve against it.
        System.setProperty(OUTSIDE_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    fun stop() {
        // The property is cleared before the server stops.
        System.clearProperty(OUTSIDE_PROPERTY)
        server.stop(0)
    }

    /** Volley delivers on the main looper: runs it until [done]. */
    fun waitFor(done: () -> Boolean) {
        // Deadline of 10 seconds; between idles the loop sleeps 10 ms so the server and network
        // threads can run.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One last check, so a condition that becomes true after the deadline still passes.
        assertTrue("no reply delivered", done())
    }
}
