/*
 * Filters motion detection zones by the largest zone size allowed for a camera model.
 * getValidZones keeps each rect that isValid accepts, and a rect passes when its width and its
 * height are both at most that size, with equal values allowed.
 */
package nl.daldevio.android.cameras.camera.settings.detection

import android.graphics.Rect

import nl.daldevio.android.cameras.camera.settings.detection.zone.MotionDetectionZoneHelper

class MotionDetectionZoneValidator {
    companion object {
        fun getValidZones(zones: List<Rect>, cameraModel: String): List<Rect> = zones.filter { isValid(it, cameraModel) }.toList()

        fun isValid(rect: Rect, cameraModel: String): Boolean {
            val maxSize = MotionDetectionZoneHelper.maxDetectionZoneSize(cameraModel)
            return rect.width() <= maxSize.width && rect.height() <= maxSize.height
        }
    }
}
