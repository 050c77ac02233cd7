/*
 * Starts a local server before each test and stops it after. Each test calls a static request
 * method of EasyOnlineRequestHandler with a success callback and an error callback, and waits
 * until the success callback has stored a reply. It then checks the method, path and body the
 * server recorded, or the reply that was parsed. The error callbacks throw an AssertionError, so
 * any error passed to them is raised.
 */
package nl.daldevio.android.link.library.easyonline.v1.base

import nl.daldevio.android.link.library.LocalServer
import nl.daldevio.android.link.library.base.connection.GatewayConnection
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response.DevicePackage
import nl.daldevio.android.link.library.easyonline.v1.authentication.linksetup.response.LinkSetupResponse
import nl.daldevio.android.link.library.link.device.model.base.DeviceTypeEnum
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The cloud account calls sent to a local server (through the outside setting): the fields sent and how the reply is read. */
@RunWith(RobolectricTestRunner::class)
class EasyOnlineRequestHandlerTest {

    /**
     * Every request gets status 200. A DELETE gets a body with one package entry, and every other
     * method gets an empty JSON object, which the sign-up test never reads.
     */
    private val server = LocalServer { method, _ ->
        200 to if (method == "DELETE") """{"package":["hw_contact_sensor"]}""" else "{}"
    }

    @Before
    fun start() = server.start()

    @After
    fun stop() = server.stop()

    @Test
    fun signUpWithCountryAndLanguageSendsEachValueInItsField() {
        var reply: LinkSetupResponse? = null

        EasyOnlineRequestHandler.requestLinkSetupRegisterWithCountryAndLanguage("new@mail.example", "NL", "nl",
            "device-7", "key-7", { reply = it }, { throw AssertionError(it) })
        // The call returns before the reply arrives, so the test blocks until reply is set and
        // only then reads what the server saw.
        server.waitFor { reply != null }

        assertEquals("POST /api.deviceportal.example/v1/device/link/setup", server.seen["method"] + " " + server.seen["path"])
        // The body is JSON with each argument in its own field: the fourth argument must appear
        // under identifier and the fifth under source.
        val body = JSONObject(server.seen["body"]!!)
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
        server.waitFor { reply != null }

        assertEquals("DELETE /api.deviceportal.example/v1/appliance/gw-1", server.seen["method"] + " " + server.seen["path"])
        // The package name hw_contact_sensor in the DELETE reply must become
        // DeviceTypeEnum.HWContactSensor in the listener's DevicePackage.
        assertEquals(listOf(DeviceTypeEnum.HWContactSensor), reply!!.deviceTypes)
    }
}
