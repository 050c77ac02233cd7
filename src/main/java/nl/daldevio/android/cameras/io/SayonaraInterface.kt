/*
 * Retrofit calls for account deletion: fetch preparation data, post a deletion request, then poll
 * status.
 */
package nl.daldevio.android.cameras.io

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface SayonaraInterface {

    @GET("me")
    suspend fun prepare(): AccountDeletePrepareResult

    @POST("me")
    suspend fun delete(
        @Body body: AccountDeleteBody
    ): AccountDeleteResponse

    @GET
    suspend fun status(
        @Url url: String
    ): AccountDeleteResponse
}
