package nl.daldevio.android.cameras.camera.settings

/**
 * Sets the LED switch to the opposite of state; no-op when the view is null.
 */
fun CameraGeneralSettingsActivity.setLedToggled(state: Boolean) {
    tvLed?.isChecked = !state
}
