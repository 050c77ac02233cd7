/*
 * Callbacks a host implements to receive the update screen's taps.
 */
package nl.daldevio.android.cameras.camera.update

interface CameraUpdateFragmentInteractor {
    fun backButtonTapped()
    fun updateButtonTapped()
}
