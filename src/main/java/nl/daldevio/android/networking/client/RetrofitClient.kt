package nl.daldevio.android.networking.client

import com.fasterxml.jackson.databind.ObjectMapper
import nl.daldevio.android.networking.json.HttpObjectMapper
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory

/**
 * The default client argument is evaluated at each call, so overrides set before building are
 * picked up.
 */
object RetrofitClient {

    /**
     * Convenience function to create a Retrofit instance with the HttpClient and the HttpObjectMapper.
     *
     * When you want to create a client and this method does not suffice, you _can_ instantiate a Retrofit instance yourself.
     */
    fun buildRetrofit(
        baseUrl: HttpUrl,
        client: OkHttpClient = HttpClient.clientForBaseUrl(baseUrl),
        mapper: ObjectMapper = HttpObjectMapper
    ): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(JacksonConverterFactory.create(mapper))
        .client(client)
        .build()
}

/**
 * Function for creating a service of type [service] for the given base URL.
 *
 * @param client A custom HTTP client implementation.
 * @param mapper A custom JSON object mapper.
 */
fun <T : Any> retrofitClientOf(
    service: Class<T>,
    baseUrl: HttpUrl,
    client: OkHttpClient? = null,
    mapper: ObjectMapper? = null
): T = RetrofitClient.buildRetrofit(baseUrl, client ?: HttpClient.clientForBaseUrl(baseUrl), mapper ?: HttpObjectMapper)
    .create(service)
