/*
 * Defines authentication failures as IOException subclasses whose messages all start with
 * "Authentication failed: ", so ordinary I/O error handling catches them.
 */
package nl.daldevio.android.shared.token

import java.io.IOException

open class TokenRequestError(message: String) : IOException("Authentication failed: $message") {

    class MissingCredentials : TokenRequestError("Incomplete credentials: Missing username or password")
    class InvalidUsernamePassword : TokenRequestError("Invalid username or password")
    class HttpError(code: Int) : TokenRequestError("Unexpected HTTP error: $code")

}
