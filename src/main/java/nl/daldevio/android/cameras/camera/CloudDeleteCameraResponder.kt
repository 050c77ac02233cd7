package nl.daldevio.android.cameras.camera

interface CloudDeleteCameraResponder {
    /**
     * Both callbacks carry the id so concurrent deletions can be told apart.
     */
    fun deleteCameraFromAccountFailure(nabtoId:String, exception: Throwable?)
    fun deleteCameraFromAccountSuccess(nabtoId:String)
}
