/*
 * Retrofit call that posts an email address as a form field to start password recovery.
 */
package nl.daldevio.android.cameras.io

import nl.daldevio.android.networking.authentication.SkipTokenAuthentication
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface EasyOnlineInterface {
    @SkipTokenAuthentication
    @FormUrlEncoded
    @POST("auth/recovery")
    suspend fun recoveryPassword(
        @Field("email") email: String
    ): Response<Any>
}
