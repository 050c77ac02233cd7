/*
 * Interceptor that sends the request and, on a 401 or 403, logs in again with Basic credentials
 * through a separate Retrofit client. It then stores the new JWT in the settings and resends the
 * original request once with that token. A failed login, or one with an empty body, throws
 * UserCredentialsInvalidException instead of returning a response. RetrofitClientCreator adds it
 * after the authorization interceptor, so the first attempt already carries the stored token.
 */
package nl.daldevio.android.cameras.network

import android.util.Log
import com.google.gson.Gson
import nl.daldevio.android.cameras.app.ApplicationSettings
import nl.daldevio.android.cameras.camera.network.CloudRequestInterface
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import nl.daldevio.android.networking.util.outsideUrl

class EasyOnlineRetryInterceptor(
    private val applicationSettings: ApplicationSettings?
): Interceptor {
    private val TAG = "EasyOnlineRetryInterceptor"

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        var response = chain.proceed(original)

        if (response.code == 401 || response.code == 403) {
            Log.d(TAG, "Invalid JWT, starting retry policy")
            // JWT token probably invalid, acquire new token
            val client = OkHttpClient().newBuilder()
                .addInterceptor(EasyOnlineAuthorizationInterceptor(RequestAuthorizationType.BASIC, applicationSettings))
                .build()

            // The login client has only the Basic authorization interceptor and not this one, so a
            // rejected login cannot trigger another retry.
            val cri = Retrofit.Builder()
                .baseUrl(outsideUrl("https://api.cloud-service.example/v1/"))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build().create(CloudRequestInterface::class.java)
            // This call object is built only for logging and is never executed.
            Log.d(TAG, cri.login().request().url.toString())
            // execute() blocks the interceptor's thread until the login finishes.
            val loginResponse = cri.login().execute()

            val loginSuccess = loginResponse.body()

            if (loginResponse.isSuccessful && loginSuccess != null) {
                // Saving the token lets later requests pick it up through the authorization
                // interceptor.
                applicationSettings?.cloudJWTToken = loginSuccess.token

                // Retry the original request with the renewed token
                val authenticatedRequest = original.newBuilder()
                    .removeHeader("Authorization")
                    .addHeader("Authorization", "Bearer ${loginSuccess.token}")
                    .method(original.method, original.body)
                    .build()

                // The first response is closed before the request is sent again.
                response.close()
                // proceed passes the request only to interceptors after this one, so the
                // authorization interceptor that ran earlier does not overwrite the renewed
                // header.
                response = chain.proceed(authenticatedRequest)
            } else {
                Log.d(TAG, "Credentials invalid error")
                throw UserCredentialsInvalidException()
            }
        } else {
            Log.d(TAG, "response code: ${response.code}")
        }


        // Other status codes, including other errors, come back unchanged. A retried response is
        // returned even if it is again 401 or 403, because there is only one retry.
        return response
    }
}
