/*
 * OkHttp interceptor that replaces any existing Authorization header on every request before
 * passing it down the chain. The constructor's RequestAuthorizationType picks the scheme: BASIC
 * builds Basic credentials from the gateway connection's username and hashed password, and any
 * other value sends the connection's auth token as a Bearer value.
 */
package nl.daldevio.android.cameras.io

import nl.daldevio.android.link.library.base.connection.GatewayConnection
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class EasyOnlineAuthorizationInterceptor(
    private val authorizationType: RequestAuthorizationType,
    private val gatewayConnection: GatewayConnection?,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        val builder = originalRequest.newBuilder()
        // Every non-BASIC type, currently only JWT, falls to the Bearer branch.
        if (authorizationType == RequestAuthorizationType.BASIC) {
            val username: String = gatewayConnection?.username.toString()
            val hashedPassword = gatewayConnection?.hashedPassword.toString()
            // Removing first keeps a single Authorization header, since addHeader appends rather
            // than replaces.
            builder.removeHeader("Authorization")
            builder.addHeader("Authorization", Credentials.basic(username, hashedPassword))
        } else {
            val authToken: String? = gatewayConnection?.authToken
            builder.removeHeader("Authorization")
            builder.addHeader("Authorization", "Bearer $authToken")
        }
        return chain.proceed(builder.build())
    }
}
