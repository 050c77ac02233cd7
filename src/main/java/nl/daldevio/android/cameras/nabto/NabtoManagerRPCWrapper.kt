/*
 * Adapts NabtoManager to NabtoRequestInterface. The overload without a request type always sends
 * RPC; the other passes the caller's type through unchanged.
 */
package nl.daldevio.android.cameras.nabto

import nl.daldevio.android.cameras.camera.models.Camera
import java.util.HashMap

class NabtoManagerRPCWrapper(val manager: NabtoManager) : NabtoRequestInterface {

    override fun performRequest(camera: Camera, apiCall: String, arguments: HashMap<String, String>?): Result {
        // Defaults to RPC.
        return manager.performRequest(camera, apiCall, NabtoRequestType.RPC, arguments)
    }

    override fun performRequest(camera: Camera, apiCall: String, requestType: NabtoRequestType, arguments: HashMap<String, String>?): Result {
        return manager.performRequest(camera, apiCall, requestType, arguments)
    }

}
