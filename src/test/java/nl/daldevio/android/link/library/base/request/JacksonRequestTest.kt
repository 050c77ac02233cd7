package nl.daldevio.android.link.library.base.request

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.android.volley.VolleyError
import com.sun.net.httpserver.HttpServer
import nl.daldevio.android.link.library.base.CloudConnection
import nl.daldevio.android.link.library.base.connection.Connection
import nl.daldevio.android.link.library.base.connection.GatewayConnection
import nl.daldevio.android.link.library.climate.device.state.FanState
import nl.daldevio.android.link.library.climate.schedule.model.ScheduleTaskModel
import nl.daldevio.android.link.library.climate.schedule.model.type.FanScheduleTask
import nl.daldevio.android.link.library.climate.schedule.requests.ScheduleTaskCreateRequest
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineUserRecoverRequest
import nl.daldevio.android.link.library.easyonline.v1.gateway.model.AuthGatewayTypeEnum
import nl.daldevio.android.link.library.mailing.MailingOptionsRequest
import nl.daldevio.android.link.library.mailing.response.MailingOptions
import nl.daldevio.android.networking.util.OUTSIDE_PROPERTY
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * The request base through the app's Volley queue against a local server (reached through the
 * outside setting): what is sent, how the reply is read, and how an error status comes back.
 */
@RunWith(RobolectricTestRunner::class)
class JacksonRequestTest {

    private lateinit var server: HttpServer
    private val seen = ConcurrentHashMap<String, String>()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                seen["method"] = exchange.requestMethod
                seen["path"] = exchange.requestURI.path
                seen["body"] = exchange.requestBody.readBytes().decodeToString()
                seen["authorization"] = exchange.requestHeaders.getFirst("Authorization") ?: ""
                seen["contentType"] = exchange.requestHeaders.getFirst("Content-Type") ?: ""
                val (status, reply) = when (exchange.requestURI.path) {
                    "/fan.vendor.example/gw-1/schedule/" ->
                        200 to """{"id":"s-7","active":true,"time":"07:30","state":{"timer":15},"unknown":1}"""
                    "/api.deviceportal.example/v1/auth/login" -> 200 to """{"token":"fresh"}"""
                    "/mailing.vendor.example/email-preferences" ->
                        if (seen["authorization"] == "Bearer fresh") 200 to """{"mailings":{"news":true}}"""
                        else 401 to "{}"
                    else -> 404 to """{"error":"not found"}"""
                }
                val bytes = reply.toByteArray()
                exchange.sendResponseHeaders(status, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        System.setProperty(OUTSIDE_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    @After
    fun stop() {
        System.clearProperty(OUTSIDE_PROPERTY)
        server.stop(0)
    }

    private val queue get() = AppRequestQueue.getInstance(RuntimeEnvironment.getApplication())

    /** Volley delivers on the main looper: run it until [done]. */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("no reply delivered", done())
    }

    @Test
    fun bodyAndHeadersAreSentAndTheReplyIsReadIntoItsModel() {
        val connection = GatewayConnection("user", "hash", "gw-1", "Fan", null, null).apply { authToken = "tok" }
        val task = FanScheduleTask().apply { time = DateTime(2020, 1, 1, 7, 30); active = true }
        var result: ScheduleTaskModel<*>? = null

        queue.addToRequestQueue(ScheduleTaskCreateRequest(AuthGatewayTypeEnum.Fan, connection, task,
            { result = it as ScheduleTaskModel<*> }, { throw AssertionError(it) }))
        waitFor { result != null }

        assertEquals("POST", seen["method"])
        assertEquals("""{"active":true,"time":"07:30"}""", seen["body"])
        assertEquals("Bearer tok", seen["authorization"])
        assertTrue(seen["contentType"]!!.startsWith("application/json"))
        val parsed = result as FanScheduleTask
        assertEquals("s-7", parsed.id)
        assertEquals(7, parsed.time.hourOfDay)
        assertEquals(30, parsed.time.minuteOfHour)
        assertEquals(15, (parsed.state as FanState).timer)
    }

    @Test
    fun anErrorStatusReachesTheErrorListener() {
        var error: VolleyError? = null

        queue.addToRequestQueue(EasyOnlineUserRecoverRequest("user@mail.example", { throw AssertionError("no success expected") }, { error = it }))
        waitFor { error != null }

        assertEquals("/api.deviceportal.example/v1/auth/recovery", seen["path"])
        assertEquals(404, error!!.networkResponse.statusCode)
    }

    @Test
    fun aConnectionWithoutTokenLogsInFirstAndSendsTheNewToken() {
        CloudConnection.setSecondaryRequestQueue(SecondaryRequestQueue.getInstance(RuntimeEnvironment.getApplication()))
        val connection = Connection("user", "hash", null)
        var options: MailingOptions? = null

        queue.addToRequestQueue(MailingOptionsRequest(connection, { options = it }, { throw AssertionError(it) }))
        waitFor { options != null }

        assertEquals(true, options!!.mailings["news"])
        assertEquals("fresh", connection.authToken)
    }
}
