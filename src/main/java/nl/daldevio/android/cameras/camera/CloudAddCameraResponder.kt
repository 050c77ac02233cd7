package nl.daldevio.android.cameras.camera

interface CloudAddCameraResponder {
    /**
     * Reports no cause, unlike the other responders.
     */
    fun addCameraToAccountFailure()
    fun addCameraToAccountSucces()
}
