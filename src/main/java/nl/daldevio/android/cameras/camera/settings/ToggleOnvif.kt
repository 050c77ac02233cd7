/*
 * Sets the tvOnvif switch to the opposite of state, and does nothing if the view is null.
 */
package nl.daldevio.android.cameras.camera.settings

fun CameraGeneralSettingsActivity.setOnvifToggled(state: Boolean) {
    tvOnvif?.isChecked = !state
}
