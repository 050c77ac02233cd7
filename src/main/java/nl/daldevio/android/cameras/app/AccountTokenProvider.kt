/*
 * Fetches a new account token by sending the gateway credentials through the secondary Volley
 * queue. It then blocks for up to 30 seconds on a RequestFuture. On success it stores the token on
 * the gateway connection and returns it with a one-hour lifetime. HTTP failures, whether from
 * Retrofit or Volley, become TokenRequestError, with 401 reported as invalid username or password.
 * Interrupts, timeouts and non-HTTP failures are logged and rethrown unchanged.
 */
package nl.daldevio.android.cameras.app

import com.android.volley.VolleyError
import com.android.volley.toolbox.RequestFuture

import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import nl.daldevio.android.link.library.base.CloudConnection
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.request.EasyOnlineTokenRequest
import nl.daldevio.android.link.library.easyonline.v1.authentication.login.response.EasyOnlineTokenResponse
import nl.daldevio.android.shared.token.AbstractTokenProvider
import nl.daldevio.android.shared.token.TokenRequestError

import retrofit2.HttpException

class AccountTokenProvider : AbstractTokenProvider() {

    override suspend fun requestNewToken(): Token {
        try {
            val app = App.instance
            // If App or its gateway connection is null, the request is built with null username
            // and password.
            val gatewayConnection = app?.gatewayConnection

            // The future serves as both success and error listener, so its get returns the
            // response or throws ExecutionException wrapping the VolleyError.
            val requestFuture: RequestFuture<EasyOnlineTokenResponse> = RequestFuture.newFuture()

            val request = EasyOnlineTokenRequest(
                gatewayConnection?.username,
                gatewayConnection?.hashedPassword,
                requestFuture as com.android.volley.Response.Listener<EasyOnlineTokenResponse>,
                requestFuture
            )

            CloudConnection.getSecondaryRequestQueue().addToRequestQueue(request)

            //Wait for the request to finish
            val response = requestFuture[30, TimeUnit.SECONDS]

            //Save the token
            gatewayConnection?.setAuthToken(response.token)

            // 60 * 60 * 1000 = 3,600,000, which is one hour in milliseconds.
            return Token(response.token, 60 * 60 * 1000)
        } catch (e: HttpException) {
            // Failed response
            if (e.code() == 401) {
                throw TokenRequestError.InvalidUsernamePassword()
            }
            throw TokenRequestError.HttpError(e.code())
        } catch (e: InterruptedException) {
            e.printStackTrace()
            // Rethrown as is so the caller still sees the interrupt.
            throw e
        } catch (e: ExecutionException) {
            e.printStackTrace()
            val exceptionCause = e.cause
            // Only Volley errors carrying an HTTP response are mapped to token request errors; others
            // rethrow as the ExecutionException.
            if (exceptionCause is VolleyError && exceptionCause.networkResponse != null) {
                // Example: a 403 response becomes HttpError(403), while 401 becomes
                // InvalidUsernamePassword.
                val statusCode = exceptionCause.networkResponse.statusCode
                if (statusCode == 401) {
                    throw TokenRequestError.InvalidUsernamePassword()
                }
                throw TokenRequestError.HttpError(statusCode)
            }
            throw e
        } catch (e: TimeoutException) {
            e.printStackTrace()
            // Raised when no response arrives within the 30-second wait.
            throw e
        }
    }
}
