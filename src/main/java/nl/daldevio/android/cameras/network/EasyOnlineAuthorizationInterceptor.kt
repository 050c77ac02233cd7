/*
 * OkHttp interceptor that replaces the Authorization header on every outgoing request. BASIC sends
 * Basic credentials built from the stored username and hashed password. Any other type sends the
 * stored cloud JWT as a Bearer token.
 */
package nl.daldevio.android.cameras.network

import nl.daldevio.android.cameras.app.ApplicationSettings
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

class EasyOnlineAuthorizationInterceptor(
    private val authorizationType: RequestAuthorizationType,
    private val applicationSettings: ApplicationSettings?
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        val requestBuilder = original.newBuilder()

        if (authorizationType == RequestAuthorizationType.BASIC) {
            val username = applicationSettings?.username
            val hashedPassword = applicationSettings?.hashedPassword
            // The existing header is removed first so that the request carries exactly one
            // Authorization value.
            requestBuilder.removeHeader("Authorization")
            // With null settings, toString() turns both parts into the text "null" instead of
            // failing.
            requestBuilder.addHeader("Authorization", Credentials.basic(username.toString(), hashedPassword.toString()))
        } else {
            val token = applicationSettings?.cloudJWTToken
            requestBuilder.removeHeader("Authorization")
            // A null token is interpolated as "Bearer null".
            requestBuilder.addHeader("Authorization", "Bearer $token")
        }

        val request = requestBuilder.build()

        return chain.proceed(request)
    }
}
