package nl.daldevio.android.cameras.camera

import nl.daldevio.android.cameras.camera.models.Camera

interface CloudEditCameraResponder {
    /**
     * Success returns the updated Camera, not the request.
     */
    fun editCameraFailure(exception: Throwable?)
    fun editCameraSuccess(camera: Camera)
}
