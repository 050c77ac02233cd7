/*
 * Retrofit declares these cloud HTTP calls, with each path relative to the Retrofit base URL.
 * Cameras are added, edited, read and deleted under "camera", with the Nabto id in the path.
 * Notifications use two routes. One reads and patches a boolean for each camera. The other posts a
 * token registration to "v1/register". Every call but login returns an RxJava type, and login
 * returns a Call.
 */
package nl.daldevio.android.cameras.camera.network

import io.reactivex.Completable
import io.reactivex.Observable

import nl.daldevio.android.cameras.camera.models.EasyOnlineAccount
import nl.daldevio.android.cameras.io.LoginResponse

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

interface CloudRequestInterface {
    @Headers("Content-Type: application/json")
    @POST("camera")
    fun addCamera(@Body body: AddCameraRequestBody): Observable<JSONObject>

    /**
     * Reads the notification flag for one camera from the same path that editCamera patches and
     * deleteCamera deletes.
     */
    @GET("camera/{nabtoId}")
    fun getNotificationsEasyOnline(@Path(value = "nabtoId") nabtoId: String): Observable<GetCameraNotificationEasyOnlineResponseBody>

    @Headers("Content-Type: application/json")
    @PATCH("camera/{nabtoId}")
    fun editCamera(@Path(value = "nabtoId") nabtoId: String, @Body body: EditCameraRequestBody): Observable<JSONObject>

    @GET("auth/devices")
    @Headers("Content-Type: application/x-www-form-urlencoded")
    fun getCameras(): Observable<EasyOnlineAccount>

    /**
     * This returns a Call, not an Observable, so the caller must execute or enqueue it for the
     * request to run.
     */
    @GET("auth/login")
    fun login(): Call<LoginResponse>

    /**
     * The response is parsed into the same one-boolean type as the request body.
     */
    @Headers("Content-Type: application/json")
    @PATCH("camera/notification/{nabtoId}")
    fun updateNotificationsEasyOnline(
      @Path(value = "nabtoId") nabtoId: String,
      @Body body: UpdateCameraNotificationEasyOnlineRequestBody
    ): Observable<UpdateCameraNotificationEasyOnlineRequestBody>

    @Headers("Content-Type: application/json")
    @POST("v1/register")
    fun updateNotifications(@Body body: UpdateCameraNotificationRequestBody): Observable<JSONObject>

    @DELETE("camera/{nabtoId}")
    fun deleteCamera(@Path(value = "nabtoId") nabtoId: String): Completable
}
