/*
 * Unit tests of GatewayConnection, with no Android runtime. haveAccount() needs a non-empty user
 * name and password, and baseUrl drops a single trailing slash from the endpoint.
 */
package nl.daldevio.android.link.library.base.connection

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GatewayConnectionTest {

    @Test
    fun anAccountNeedsBothUserNameAndPassword() {
        assertTrue(GatewayConnection("user", "hash", null, null, null).haveAccount())
        assertFalse(GatewayConnection().haveAccount())
        // An empty password counts as no account, the same as a missing one.
        assertFalse(GatewayConnection("user", "", "gw-1", "Link", null, null).haveAccount())
        assertFalse(GatewayConnection(null, "hash", "gw-1", "Link", null, null).haveAccount())
    }

    @Test
    fun theBaseUrlIsTheEndpointWithoutItsTrailingSlash() {
        // The gateway requests add "/" themselves.
        assertEquals("https://gw.example/api", GatewayConnection("u", "p", "gw-1", null, "https://gw.example/api/").baseUrl)
        // An endpoint without a trailing slash is left unchanged.
        assertEquals("https://gw.example/api", GatewayConnection("u", "p", "gw-1", null, "https://gw.example/api").baseUrl)
    }
}
