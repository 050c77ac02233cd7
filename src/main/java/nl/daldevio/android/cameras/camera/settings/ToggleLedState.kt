/*
 * The LED toggle requests the opposite of the switch's checked state, and reads a missing switch
 * as unchecked.
 */
package nl.daldevio.android.cameras.camera.settings

suspend fun CameraGeneralSettingsActivity.toggleLedFromSwitch() {
    val newLedState = !(tvLed?.isChecked ?: false)
    toggleLedState(newLedState)
}

fun CameraGeneralSettingsActivity.setLedToggled(state: Boolean) {
    // Inverted: a true state unchecks the switch.
    tvLed?.isChecked = !state
}
