package nl.daldevio.android.networking.client

import nl.daldevio.android.networking.authentication.withDefaultTokenAuthenticator
import nl.daldevio.android.networking.interceptor.UnknownHostRetryInterceptor
import nl.daldevio.android.networking.interceptor.UserAgentInterceptor
import nl.daldevio.android.networking.util.outsideUrl
import nl.daldevio.android.shared.context.AppContext
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClient {

    /**
     * Built on first use, so AppContext.appUserAgent must be set before the first client is
     * requested.
     */
    private val lazyBaseClient: OkHttpClient by lazy {
        OkHttpClient()
            .newBuilder()
            // Every address goes through the outside setting.
            .addInterceptor { it.proceed(it.request().newBuilder().url(outsideUrl(it.request().url.toString())).build()) }
            .addInterceptor(UserAgentInterceptor(AppContext.appUserAgent))
            .addInterceptor(logger)
            .addInterceptor(UnknownHostRetryInterceptor())
            .build()
    }

    /**
     * newBuilder shares the base client's interceptors and pools and only adds the token
     * authenticator.
     */
    private val lazyAppBaseClient: OkHttpClient by lazy {
        lazyBaseClient
            .newBuilder()
            .withDefaultTokenAuthenticator()
            .build()
    }
    /**
     * Shared by the clients, so changing loggingLevel affects every request already routed through
     * them.
     */
    internal lateinit var logger: HttpLoggingInterceptor

    init {
        logger = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }
    }

    /**
     * A key mapped to null still falls back to appBaseClient, because clientForBaseUrl uses the
     * elvis operator.
     */
    private val urlOverrides = hashMapOf<HttpUrl, OkHttpClient?>()
    private var overrideClient: OkHttpClient? = null

    /**
     * This property is used to change the logging level of the [HttpLoggingInterceptor], this property reflects [HttpLoggingInterceptor.level]
     * @see [HttpLoggingInterceptor.level]
     */
    var loggingLevel
        get() = logger.level
        set(value) { logger.level = value }

    /**
     * Lazy base client, this client contains a UserAgentInterceptor using [AppContext.appUserAgent]
     */
    val baseClient: OkHttpClient get() = overrideClient ?: lazyBaseClient

    /**
     * Lazy app client, this client contains a TokenAuthenticator that reflects the [TokenProvider] registered in [AppContext.tokenProvider]
     */
    val appBaseClient: OkHttpClient get() = overrideClient ?: lazyAppBaseClient

    /**
     * A null baseUrl never matches a stored key, so it always returns appBaseClient, honouring the
     * global override.
     */
    fun clientForBaseUrl(baseUrl: HttpUrl?) : OkHttpClient = urlOverrides[baseUrl] ?: appBaseClient

    /**
     * A null baseUrl sets the override used by both baseClient and appBaseClient; passing null as
     * the client removes it.
     */
    fun setOverrideForBaseUrl(baseUrl: HttpUrl? = null, overrideClient: OkHttpClient?) {
        if (baseUrl != null) {
            urlOverrides[baseUrl] = overrideClient
        } else {
            this.overrideClient = overrideClient
        }
    }

    /**
     * Leaves the lazy clients built, so later calls get them again.
     */
    fun clearOverrides() {
        overrideClient = null
        urlOverrides.clear()
    }
}

/**
 * Lazy app client, this client contains a TokenAuthenticator that reflects the [TokenProvider] registered in [AppContext.tokenProvider]
 */
val AppContext.httpClient: OkHttpClient get() = HttpClient.appBaseClient
