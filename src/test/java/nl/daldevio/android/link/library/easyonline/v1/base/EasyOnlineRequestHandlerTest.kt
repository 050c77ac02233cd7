package nl.daldevio.android.link.library.easyonline.v1.base

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import nl.daldevio.android.link.library.base.connection.GatewayConnection
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response.DevicePackage
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response.LinkSetupResponse
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum
import nl.daldevio.android.networking.util.OUTSIDE_PROPERTY
import org.json.JSONObject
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

/** The cloud account calls sent to a local server (through the outside setting): the fields sent and how the reply is read. */
@RunWith(RobolectricTestRunner::class)
class EasyOnlineRequestHandlerTest {

    private lateinit var server: HttpServer
    private val seen = ConcurrentHashMap<String, String>()

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange ->
                seen["call"] = exchange.requestMethod + " " + exchange.requestURI.path
                seen["body"] = exchange.requestBody.readBytes().decodeToString()
                val reply = if (exchange.requestMethod == "DELETE") """{"package":["hw_contact_sensor"]}""" else "{}"
                val bytes = reply.toByteArray()
                exchange.sendResponseHeaders(200, bytes.size.toLong())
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
    fun signUpWithCountryAndLanguageSendsEachValueInItsField() {
        var reply: LinkSetupResponse? = null

        EasyOnlineRequestHandler.requestLinkSetupRegisterWithCountryAndLanguage("new@mail.example", "NL", "nl",
            "device-7", "key-7", { reply = it }, { throw AssertionError(it) })
        waitFor { reply != null }

        assertEquals("POST /api.deviceportal.example/v1/device/link/setup", seen["call"])
        val body = JSONObject(seen["body"]!!)
        assertEquals("new@mail.example", body.getString("email"))
        assertEquals("device-7", body.getString("identifier"))
        assertEquals("NL", body.getString("country"))
        assertEquals("nl", body.getString("language"))
        assertEquals("key-7", body.getString("source"))
    }

    @Test
    fun unlinkingReadsTheReplyAsTheListenersDevicePackage() {
        val connection = GatewayConnection("user", "hash", "gw-1", "Link", null).apply { authToken = "tok" }
        var reply: DevicePackage? = null

        EasyOnlineRequestHandler.unlinkApplianceFromAccount(connection, "gw-1", { reply = it }, { throw AssertionError(it) })
        waitFor { reply != null }

        assertEquals("DELETE /api.deviceportal.example/v1/appliance/gw-1", seen["call"])
        assertEquals(listOf(DeviceTypeEnum.HWContactSensor), reply!!.deviceTypes)
    }
}
