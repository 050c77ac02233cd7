/*
 * Holds the token in a single public field; reading it directly or through getToken gives the same
 * value.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.login.response;

/**
 * The token the cloud hands out at login (account token) or for a device (device token).
 */
public class EasyOnlineTokenResponse {

    public String token;

    public String getToken() {
        return token;
    }
}
