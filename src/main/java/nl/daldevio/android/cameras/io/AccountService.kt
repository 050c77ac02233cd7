/*
 * Declares the Retrofit calls that authenticate an account with an Authorization header. Both are
 * marked with SkipTokenAuthentication. One returns a parsed access token with its account, the
 * other only the raw HTTP result.
 */
package nl.daldevio.android.cameras.io

import com.fasterxml.jackson.annotation.JsonProperty
import nl.daldevio.android.networking.authentication.SkipTokenAuthentication
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

interface AccountService {

    @SkipTokenAuthentication
    @GET("auth/account/token?include=account")
    suspend fun getAccessToken(@Header("Authorization") credentials: String): AccessTokenResponse

    @SkipTokenAuthentication
    @GET("auth/account/token")
    suspend fun tryLogin(@Header("Authorization") credentials: String): Response<Unit>

    data class AccessTokenResponse(
        @JsonProperty("access_token")
        val token: String,
        @JsonProperty("token_type")
        val type: String,
        @JsonProperty("expires_in")
        val expiresIn: Long,
        @JsonProperty("account")
        val account: AccountDetails?,
    )
}
