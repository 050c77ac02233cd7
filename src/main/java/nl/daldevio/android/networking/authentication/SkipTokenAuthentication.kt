package nl.daldevio.android.networking.authentication

import okhttp3.Request
import retrofit2.Invocation

/** Annotation for skipping token based authentication. This is used with [TokenBasedAuthenticator].*/
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class SkipTokenAuthentication

/**
 * Retrofit tags each request with its Invocation, so only calls made through a Retrofit service
 * method annotated with SkipTokenAuthentication are skipped.
 */
val Request.shouldSkipTokenAuthentication: Boolean
    get() = tag(Invocation::class.java)?.method()
        ?.getAnnotation(SkipTokenAuthentication::class.java) != null
