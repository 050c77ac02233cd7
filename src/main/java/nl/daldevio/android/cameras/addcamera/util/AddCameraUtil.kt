/*
 * Parses nabto ids for the add-camera flow and checks the camera manager's list for cameras
 * already added.
 */
package nl.daldevio.android.cameras.addcamera.util

import nl.daldevio.android.cameras.app.App

class AddCameraUtil {

    companion object {

        fun getCameraNumberFromId(nabtoId: String): String {
            // Example: "c3001.x" gives "3001"; with no c or no dot, the whole remaining string is
            // kept.
            return nabtoId.substringAfter("c").substringBefore(".")
        }

        fun checkIsWifiCamera(nabtoId: String): Boolean {
            // Throws on an empty camera number, and toInt throws if the first character is not a
            // digit.
            val cameraNumberFirstChar = AddCameraUtil.getCameraNumberFromId(nabtoId).substring(0, 1)
            val firstChar: Int = cameraNumberFirstChar.toInt()

            if (firstChar >= 3) {
                return true
            }

            return false
        }

        fun isAlreadyAdded(nabtoId: String): Boolean {
            val cameras = App.instance?.getCameraManager()?.cameras?.value

            // Returns false when App, its camera manager or the camera list is null.
            return cameras?.firstOrNull { it.nabtoId == nabtoId } != null
        }
    }

}
