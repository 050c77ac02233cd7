/*
 * Holds one detection zone as a rectangle in camera coordinates and converts it to view pixels and
 * back, using per-axis factors from MotionDetectionZoneHelper. Each setter clamps one edge of the
 * shared cameraCoordinateRect against a maximum coordinate. The X and Y setters write only left or
 * top, and the width and height setters derive right or bottom from the current left or top.
 * Equality and hashing depend only on that rectangle.
 */
package nl.daldevio.android.cameras.camera.settings.detection.zone

import android.graphics.Rect
import android.util.Log
import android.util.Size

class DetectionZoneModel {

    companion object {

        fun newInstance(
                cameraCoordinateLeft: Int,
                cameraCoordinateTop: Int,
                cameraCoordinateRight: Int,
                cameraCoordinateBottom: Int
        ): DetectionZoneModel {
            val detectionZoneModel = DetectionZoneModel()
            detectionZoneModel.cameraCoordinateRect = Rect(
                    cameraCoordinateLeft,
                    cameraCoordinateTop,
                    cameraCoordinateRight,
                    cameraCoordinateBottom
            )

            return detectionZoneModel
        }

        /**
         * The given Rect is stored as is, so later setter calls also change the caller's Rect
         * object.
         */
        fun newInstance(
                rect: Rect
        ): DetectionZoneModel {
            val detectionZoneModel = DetectionZoneModel()
            detectionZoneModel.cameraCoordinateRect = rect

            return detectionZoneModel
        }
    }

    val TAG = DetectionZoneDrawFragment::class.java.simpleName

    var cameraCoordinateRect = Rect(0, 0, 0, 0)

    /**
     * Each edge is multiplied by its axis factor and truncated toward zero. For example, with an x
     * factor of 2.5, a left edge of 3 becomes 7.
     */
    fun getPositionInView(viewSize: Size, cameraScreenSize: Size): Rect {
        // Position in View is the camera coordinate multiplied by the pixelsPerCoordinate value.
        Log.d(TAG, "Get position in view")

        val relativePositionInView = Rect()

        val xPixelsPerCoordinate = MotionDetectionZoneHelper.getPixelsPerCoordinate(viewSize.width, cameraScreenSize.width)
        val yPixelsPerCoordinate = MotionDetectionZoneHelper.getPixelsPerCoordinate(viewSize.height, cameraScreenSize.height)

        relativePositionInView.left = (cameraCoordinateRect.left * xPixelsPerCoordinate).toInt()
        relativePositionInView.top = (cameraCoordinateRect.top * yPixelsPerCoordinate).toInt()
        relativePositionInView.right = (cameraCoordinateRect.right * xPixelsPerCoordinate).toInt()
        relativePositionInView.bottom = (cameraCoordinateRect.bottom * yPixelsPerCoordinate).toInt()

        Log.d(TAG, "Camera rect for display = $relativePositionInView")

        return relativePositionInView
    }

    /**
     * The rect is mapped into the parent's pixels and then divided back by the same factors, so
     * the result matches cameraCoordinateRect except for truncation. For example, with a factor of
     * 1.5, a left edge of 3 maps to 4 (4.5 truncated), and 4 / 1.5 = 2.67 truncates to 2.
     */
    fun getCameraCoordinates(parentWidth: Int, parentHeight: Int, maxCameraWidthCoordinate: Int, maxCameraHeightCoordinate: Int): Rect {
        val maxWidthPixelsPerCoordinate = MotionDetectionZoneHelper.getPixelsPerCoordinate(parentWidth, maxCameraWidthCoordinate)
        val maxHeightPixelsPerCoordinate = MotionDetectionZoneHelper.getPixelsPerCoordinate(parentHeight, maxCameraHeightCoordinate)
        val coordinateInView = getPositionInView(Size(parentWidth, parentHeight), Size(maxCameraWidthCoordinate, maxCameraHeightCoordinate))
        val cameraRect = Rect()
        cameraRect.left = (coordinateInView.left / maxWidthPixelsPerCoordinate).toInt()
        cameraRect.top = (coordinateInView.top / maxHeightPixelsPerCoordinate).toInt()
        cameraRect.right = (coordinateInView.right / maxWidthPixelsPerCoordinate).toInt()
        cameraRect.bottom = (coordinateInView.bottom / maxHeightPixelsPerCoordinate).toInt()

        return cameraRect
    }

    /**
     * Only left is written and right stays where it was, so the width changes.
     * setCameraCoordinateWidth is what recomputes right from the new left. With width 20 and max
     * 100, x = 85 gives 105 >= 100, so left becomes 80, while x = -5 gives left 0.
     */
    fun setCameraCoordinateX(cameraXCoordinate: Int, maxCameraWidthCoordinate: Int) {
        when {
            cameraXCoordinate < 0 -> cameraCoordinateRect.left = 0
            // With x at or past the maximum, left is clamped so the zone ends at the
            // maximum.
            cameraXCoordinate >= maxCameraWidthCoordinate -> cameraCoordinateRect.left = maxCameraWidthCoordinate - cameraCoordinateRect.width()
            cameraCoordinateRect.width() + cameraXCoordinate >= maxCameraWidthCoordinate -> cameraCoordinateRect.left = maxCameraWidthCoordinate - cameraCoordinateRect.width()
            else -> cameraCoordinateRect.left = cameraXCoordinate
        }
    }

    /**
     * This mirrors setCameraCoordinateX for the top edge. The third branch alone handles y at or
     * past the maximum, as long as the height is not negative.
     */
    fun setCameraCoordinateY(cameraYCoordinate: Int, maxCameraHeightCoordinate: Int) {
        when {
            cameraYCoordinate < 0 -> cameraCoordinateRect.top = 0
            cameraCoordinateRect.height() + cameraYCoordinate >= maxCameraHeightCoordinate -> cameraCoordinateRect.top = maxCameraHeightCoordinate - cameraCoordinateRect.height()
            else -> cameraCoordinateRect.top = cameraYCoordinate
        }
    }

    /**
     * A negative width collapses the zone to zero width at left, and an overlong width is cut at
     * the maximum. For example, left 80, width 30 and max 100 give right 100, so the actual width
     * is 20.
     */
    fun setCameraCoordinateWidth(cameraWidthCoordinate: Int, maxCameraWidthCoordinate: Int) {
        when {
            cameraWidthCoordinate < 0 -> cameraCoordinateRect.right = cameraCoordinateRect.left
            cameraCoordinateRect.left + cameraWidthCoordinate > maxCameraWidthCoordinate -> cameraCoordinateRect.right = maxCameraWidthCoordinate
            else -> cameraCoordinateRect.right = cameraCoordinateRect.left + cameraWidthCoordinate
        }
    }

    /**
     * This uses the same rules as setCameraCoordinateWidth, with bottom derived from top: for
     * example, top 10, height 50 and max 40 give bottom 40.
     */
    fun setCameraCoordinateHeight(cameraHeightCoordinate: Int, maxCameraHeightCoordinate: Int) {
        when {
            cameraHeightCoordinate < 0 -> cameraCoordinateRect.bottom = cameraCoordinateRect.top
            cameraCoordinateRect.top + cameraHeightCoordinate > maxCameraHeightCoordinate -> cameraCoordinateRect.bottom = maxCameraHeightCoordinate
            else -> cameraCoordinateRect.bottom = cameraCoordinateRect.top + cameraHeightCoordinate
        }
    }

    /**
     * Rect equality compares the four coordinates. Because the rect is mutable, a model changed by
     * the setters while it is held as a HashSet entry or map key no longer matches its stored
     * hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) { return true }
        if (other !is DetectionZoneModel) { return false }

        if (cameraCoordinateRect != other.cameraCoordinateRect) { return false }

        return true
    }

    override fun hashCode(): Int {
        return cameraCoordinateRect.hashCode()
    }
}
