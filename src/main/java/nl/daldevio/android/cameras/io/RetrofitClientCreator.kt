/*
 * Builds Retrofit clients for cloud APIs. getCloudJwtClient makes an OkHttp client with 30-second
 * timeouts and an authorization interceptor for the given scheme. When the app has a token
 * provider, it also adds a TokenBasedAuthenticator. getSayonaraClient wraps a JWT client in
 * Retrofit with Gson conversion and returns the SayonaraInterface implementation.
 */
package nl.daldevio.android.cameras.io

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.link.library.base.connection.GatewayConnection
import nl.daldevio.android.networking.authentication.TokenBasedAuthenticator
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import nl.daldevio.android.networking.util.outsideUrl

class RetrofitClientCreator {

    companion object {

        private fun getCloudJwtClient(
            authorizationType: RequestAuthorizationType
        ): OkHttpClient {
            // The connection is read once here, so the interceptor keeps this instance for the
            // client's lifetime.
            val gatewayConnection: GatewayConnection? = App.instance?.gatewayConnection
            return OkHttpClient.Builder().apply {
                // Connect, read and write timeouts are each 30 seconds.
                connectTimeout(30, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                writeTimeout(30, TimeUnit.SECONDS)
                addInterceptor(
                    EasyOnlineAuthorizationInterceptor(
                        authorizationType,
                        gatewayConnection
                    )
                ).apply {
                    // addInterceptor returns the same builder, so this nested block still
                    // configures it. The token interceptor is added second and so runs after the
                    // Authorization header has been set.
                    val app = App.instance

                    // Add access token authenticator if a token provider is available
                    app?.tokenProvider?.let { provider ->
                        addInterceptor(TokenBasedAuthenticator(provider))
                    }
                }
            }.build()
        }

        fun getSayonaraClient(): SayonaraInterface {
            // Only the JWT scheme is used, so requests carry a Bearer token.
            val httpClient = getCloudJwtClient(RequestAuthorizationType.JWT)
            val retrofit = Retrofit.Builder().apply {
                baseUrl(outsideUrl("https://sayonara.api.vendor.example/"))
                client(httpClient)
                addConverterFactory(GsonConverterFactory.create(Gson()))
            }.build()
            // Each call builds a new OkHttpClient and Retrofit instance.
            return retrofit.create(SayonaraInterface::class.java)
        }
    }
}
