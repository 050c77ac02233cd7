/*
 * Request contract: the overload without a type leaves the request type to the implementation, and
 * both return a Result.
 */
package nl.daldevio.android.cameras.nabto

import nl.daldevio.android.cameras.camera.models.Camera
import java.util.HashMap

interface NabtoRequestInterface {

    fun performRequest(camera: Camera, command: String, data: HashMap<String, String>?): Result

    fun performRequest(camera: Camera, command: String, requestType: NabtoRequestType, data: HashMap<String, String>?) : Result

}
