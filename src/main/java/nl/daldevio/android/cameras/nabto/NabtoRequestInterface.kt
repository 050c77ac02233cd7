package nl.daldevio.android.cameras.nabto

import nl.daldevio.android.cameras.camera.models.Camera
import java.util.HashMap

/**
 * The overload without requestType is left to implementations to default. NabtoManagerRPCWrapper
 * uses RPC.
 */
interface NabtoRequestInterface {

    fun performRequest(camera: Camera, apiCall: String, arguments: HashMap<String, String>?): Result

    fun performRequest(camera: Camera, apiCall: String, requestType: NabtoRequestType, arguments: HashMap<String, String>?) : Result

}
