/*
 * Holds the reply's password key in a public field that can also be read through getPassword.
 */
package nl.daldevio.android.link.library.easyonline.v1.authentication.signup.response;

/**
 * The reply to a signup: the hashed password of the new account.
 */
public class EasyOnlineSignupResponse {

    public String password;

    public String getPassword() {
        return password;
    }
}
