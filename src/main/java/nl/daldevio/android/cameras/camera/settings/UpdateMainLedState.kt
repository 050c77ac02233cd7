/*
 * Checks the LED switch when ledState is above zero; a missing key makes getInt throw.
 */
package nl.daldevio.android.cameras.camera.settings

import org.json.JSONObject

fun CameraGeneralSettingsActivity.updateMainLedState(json: JSONObject) {
    tvLed?.isChecked = json.getInt("ledState") > 0
}
