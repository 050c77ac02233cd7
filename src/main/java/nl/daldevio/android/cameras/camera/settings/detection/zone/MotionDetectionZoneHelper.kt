/*
 * Works out fixed zone geometry from a camera model string: the screen size, the largest zone
 * allowed, the smallest zone and a scale factor between a container and camera coordinates. Each
 * function is a stateless companion function, and the model check only tests whether the string
 * contains "924".
 */
package nl.daldevio.android.cameras.camera.settings.detection.zone

import android.graphics.Rect
import android.util.Size

class MotionDetectionZoneHelper {

    companion object {

        // Camera screen size: 320x240 for "924" models, 320x180 otherwise
        fun screenSizeForModel(cameraModel: String): Size {
            if (cameraModel.contains("924")) {
                return Size(320, 240)
            }
            return Size(320, 180)
        }

        // Convenience function for use in SettingsDetectionActivity
        fun screenRectForModel(cameraModel: String): Rect {
            val screenSize = screenSizeForModel(cameraModel)
            return Rect(0, 0, screenSize.width, screenSize.height)
        }

        fun maxDetectionZoneSize(cameraModel: String): Size {
            if (cameraModel.contains("924")) {
                return Size(256, 240)
            }
            return Size(256, 180)
        }

        // minimum zone size on-screen
        fun minimumCameraZoneSize(screenSize: Size): Size {
            // Integer division runs before the multiply, so a 320x180 screen gives 320/10*2 = 64
            // by 180/10*2 = 36, which is one fifth of each side.
            return Size((screenSize.width / 10 * 2), (screenSize.height / 10) * 2)
        }

        fun getPixelsPerCoordinate(containerMax: Int, cameraCoordinateMax: Int): Double {
            // Taking absolute values means the signs of the inputs do not matter, so a 640
            // container over a 320 camera axis gives 2.0 pixels per coordinate.
            return Math.abs(containerMax).toDouble() / Math.abs(cameraCoordinateMax).toDouble()
        }
    }

}
