/*
 * Checks the ONVIF switch when status is above zero; a missing key makes getInt throw.
 */
package nl.daldevio.android.cameras.camera.settings

import org.json.JSONObject

fun CameraGeneralSettingsActivity.updateOnvifState(json: JSONObject) {
    tvOnvif?.isChecked = json.getInt("status") > 0
}
