/*
 * Builds Retrofit services for the provisioning host and for the cloud API and notification hosts,
 * all with RxJava2 call adapters and Gson conversion. Provisioning uses a plain client with
 * 30-second timeouts. Cloud clients add the authorization interceptor, and for JWT also the retry
 * interceptor that renews the token. Settings are read from the App instance when each client is
 * built, and every call creates new OkHttpClient and Retrofit objects.
 */
package nl.daldevio.android.cameras.network

import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import nl.daldevio.android.cameras.app.App
import nl.daldevio.android.cameras.camera.network.CloudRequestInterface
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import nl.daldevio.android.networking.util.outsideUrl

/**
 * This class creates the Retrofit clients for the different remote services used.
 */
class RetrofitClientCreator {
    companion object {
        /**
         * Each call builds a new client with 30-second connect, read and write timeouts and no
         * interceptors. Retrofit rejects a baseUrl that does not end in "/".
         */
        fun getBasicRetrofitClient(baseUrl: String): Retrofit {
            val client = OkHttpClient.Builder()
            // The builder methods change this builder in place, so their return values can be
            // ignored.
            client
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
        }

        fun getProvisioningClient(): ProvisioningRepository {
            // The paths in ProvisioningRepository resolve against this host.
            return getBasicRetrofitClient(outsideUrl("https://provisioning.firmware-host.example/")).create(ProvisioningRepository::class.java)
        }

        /**
         * A BASIC client gets no retry interceptor, so a 401 or 403 from it reaches the caller
         * unchanged.
         */
        fun getCloudInterface(authorizationType: RequestAuthorizationType): CloudRequestInterface {
            return Retrofit.Builder()
                .baseUrl(outsideUrl("https://api.cloud-service.example/v1/"))
                .client(getCloudJwtClient(authorizationType))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build().create(CloudRequestInterface::class.java)
        }

        private fun getCloudJwtClient(authorizationType: RequestAuthorizationType): OkHttpClient {
            // This is null when there is no App instance, and the interceptors then send the text
            // "null" as credentials or token.
            val applicationSettings = App.getInstance()?.settings
            val client = OkHttpClient.Builder()
            client.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(EasyOnlineAuthorizationInterceptor(authorizationType, applicationSettings))

            // The retry interceptor is added after the authorization interceptor, so it sees
            // requests that already carry the stored token, and its resent request skips the
            // authorization step.
            if (authorizationType == RequestAuthorizationType.JWT) {
                client.addInterceptor(EasyOnlineRetryInterceptor(applicationSettings))
            }

            // The settings object is captured here, so both interceptors share it and a renewed
            // token is visible to later requests.
            return client.build()
        }

        /**
         * Uses the same client setup as getCloudInterface but points at the notifications host and
         * returns the same CloudRequestInterface type.
         */
        fun getNotificationsClient(authorizationType: RequestAuthorizationType): CloudRequestInterface {
            return Retrofit.Builder()
                .baseUrl(outsideUrl("https://notifications.cloud-service.example/"))
                .client(getCloudJwtClient(authorizationType))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build().create(CloudRequestInterface::class.java)
        }
    }
}
