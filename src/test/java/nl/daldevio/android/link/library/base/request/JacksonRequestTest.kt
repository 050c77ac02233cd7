/*
 * Sends real requests through the app's Volley queue to a LocalServer, with a new server started
 * and stopped around each test. Paths the server does not route get a 404. The mailing path
 * answers 200 only when the request carries the token issued by the login path. seen is read after
 * waitFor, so it holds the last request to reach the server.
 */
package nl.daldevio.android.link.library.base.request

import org.robolectric.RuntimeEnvironment
import com.android.volley.VolleyError
import nl.daldevio.android.link.library.LocalServer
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
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The request base through the app's Volley queue against a local server (reached through the
 * outside setting): what is sent, how the reply is read, and how an error status comes back.
 */
@RunWith(RobolectricTestRunner::class)
class JacksonRequestTest {

    /**
     * The schedule reply includes an "unknown" field; the first test only passes if parsing
     * ignores it.
     */
    private val server = LocalServer { _, path ->
        when (path) {
            "/fan.vendor.example/gw-1/schedule/" ->
                200 to """{"id":"s-7","active":true,"time":"07:30","state":{"timer":15},"unknown":1}"""
            "/api.deviceportal.example/v1/auth/login" -> 200 to """{"token":"fresh"}"""
            "/mailing.vendor.example/email-preferences" ->
                if (seen["authorization"] == "Bearer fresh") 200 to """{"mailings":{"news":true}}"""
                else 401 to "{}"
            else -> 404 to """{"error":"not found"}"""
        }
    }
    private val seen: Map<String, String> get() = server.seen

    @Before
    fun start() = server.start()

    @After
    fun stop() = server.stop()

    private val queue get() = AppRequestQueue.getInstance(RuntimeEnvironment.getApplication())

    @Test
    fun bodyAndHeadersAreSentAndTheReplyIsReadIntoItsModel() {
        // With authToken already set, the request is sent with "Bearer tok" and no login.
        val connection = GatewayConnection("user", "hash", "gw-1", "Fan", null, null).apply { authToken = "tok" }
        val task = FanScheduleTask().apply { time = DateTime(2020, 1, 1, 7, 30); active = true }
        var result: ScheduleTaskModel<*>? = null

        queue.addToRequestQueue(ScheduleTaskCreateRequest(AuthGatewayTypeEnum.Fan, connection, task,
            { result = it as ScheduleTaskModel<*> }, { throw AssertionError(it) }))
        server.waitFor { result != null }

        assertEquals("POST", seen["method"])
        // The body must be exactly active and time, with no id or state fields; 7:30 is written as
        // "07:30".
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

        // The recovery path is not routed, so the server answers 404, and only the error listener
        // may be called.
        queue.addToRequestQueue(EasyOnlineUserRecoverRequest("user@mail.example", { throw AssertionError("no success expected") }, { error = it }))
        server.waitFor { error != null }

        assertEquals("/api.deviceportal.example/v1/auth/recovery", seen["path"])
        // The VolleyError carries the server's status in its networkResponse.
        assertEquals(404, error!!.networkResponse.statusCode)
    }

    @Test
    fun aConnectionWithoutTokenLogsInFirstAndSendsTheNewToken() {
        // The login for a connection without a token goes through this secondary queue.
        CloudConnection.setSecondaryRequestQueue(SecondaryRequestQueue.getInstance(RuntimeEnvironment.getApplication()))
        val connection = Connection("user", "hash", null)
        var options: MailingOptions? = null

        queue.addToRequestQueue(MailingOptionsRequest(connection, { options = it }, { throw AssertionError(it) }))
        server.waitFor { options != null }

        assertEquals(true, options!!.mailings["news"])
        // The token from the login reply is stored on the connection itself.
        assertEquals("fresh", connection.authToken)
    }
}
