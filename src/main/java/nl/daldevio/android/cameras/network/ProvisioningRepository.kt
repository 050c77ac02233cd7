/*
 * Retrofit interface that fetches the stable or beta firmware version list; each path is relative
 * to the client's base URL and each call emits one parsed list.
 */
package nl.daldevio.android.cameras.network

import io.reactivex.Observable
import nl.daldevio.android.cameras.camera.firmware.FirmwareVersion
import retrofit2.http.GET

interface ProvisioningRepository {
    @GET("cameras/FirmwareVersionsNew.json")
    fun getVersions(): Observable<List<FirmwareVersion>>

    @GET("nabto/beta/FirmwareVersions.json")
    fun getVersionsBeta(): Observable<List<FirmwareVersion>>
}
