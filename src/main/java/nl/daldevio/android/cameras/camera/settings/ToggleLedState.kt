package nl.daldevio.android.cameras.camera.settings

suspend fun CameraGeneralSettingsActivity.toggleLedFromSwitch() {
    // A null switch is treated as off, so the request turns the LED on.
    val newLedState = !(tvLed?.isChecked ?: false)
    toggleLedState(newLedState)
}
