/*
 * Lets the user place, move, resize and delete up to three motion-detection zones drawn as
 * DetectionZoneView overlays on a transparent RelativeLayout. Each zone lives under the same key
 * in two maps: its model, held in camera coordinates, and its on-screen view, positioned in layout
 * pixels. Conversions between the two go through MotionDetectionZoneHelper and cameraScreenSize.
 * Zone views call back through three inner listener objects to ask whether a move or resize is
 * allowed and to report final bounds or deletion. newInstance must supply the zones, camera size
 * and listener before the view is created, and zone views are only built after the first layout
 * pass.
 */
package nl.daldevio.android.cameras.camera.settings.detection.zone

import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.camera.settings.detection.zone.DetectionZoneView.BoundsChangeListener
import nl.daldevio.android.cameras.camera.settings.detection.zone.DetectionZoneView.MoveAndScaleInstructor
import nl.daldevio.android.cameras.camera.settings.detection.zone.DetectionZoneView.OnDeleteClickedListener
import kotlin.math.abs

/**
 * Acts as the host for every DetectionZoneView it creates; those views call back into the inner
 * classes below instead of holding their own geometry rules.
 */
class DetectionZoneDrawFragment : Fragment(), View.OnClickListener {
    val TAG = "DetectionZoneDrawFragment"
    /**
     * The fixed keys "1", "2" and "3" are the slots; a null value marks a free slot. The key is
     * also the zone view's detectionZoneId, so it must match the key in detectionZonesViewMap.
     */
    var detectionZonesMap: HashMap<String, DetectionZoneModel?> = hashMapOf("1" to null, "2" to null, "3" to null)
    /**
     * Kept in step with detectionZonesMap: a slot has a view here exactly when it has a model
     * there, and deletion writes null back so the key stays present.
     */
    var detectionZonesViewMap: HashMap<String, DetectionZoneView?> = hashMapOf("1" to null, "2" to null, "3" to null)
    private var originalZones: List<Rect> = listOf()
    /**
     * Replaced by newInstance; every pixel-to-coordinate conversion scales the layout size against
     * this width and height.
     */
    private var cameraScreenSize = MotionDetectionZoneHelper.screenSizeForModel("")
    var listener: DetectionZoneListener? = null

    /**
     * Sign of a drag delta per axis; screen y grows downwards, so a positive y is DOWN.
     */
    enum class Direction {
        NONE, UP, DOWN, LEFT, RIGHT;

        companion object {
            /**
             * For example, a movement of (5, -3) gives RIGHT here and UP from directionY; a zero
             * component gives NONE.
             */
            fun directionX(movement: Point): Direction {
                if (movement.x > 0) {
                    return Direction.RIGHT
                }
                if (movement.x < 0) {
                    return Direction.LEFT
                }
                return Direction.NONE
            }

            fun directionY(movement: Point): Direction {
                if (movement.y > 0) {
                    return Direction.DOWN
                }
                if (movement.y < 0) {
                    return Direction.UP
                }
                return Direction.NONE
            }
        }
    }

    companion object {
        /**
         * Sets plain fields on the new instance, so it must be called before the fragment's view
         * is created, because onCreateView and the posted setup read them.
         */
        fun newInstance(detectionZones: List<Rect>, cameraScreenSize: Size, listener: DetectionZoneListener): DetectionZoneDrawFragment {
            val f = DetectionZoneDrawFragment()
            f.originalZones = detectionZones
            f.cameraScreenSize = cameraScreenSize
            f.listener = listener

            return f
        }
    }

    private var currentDetectionZone: DetectionZoneDrawFragment? = null
    /**
     * Assigned in onCreateView; any method that reads layout or inflater must run after that.
     */
    lateinit var layout: RelativeLayout
    lateinit var inflater: LayoutInflater

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        Log.d(TAG, "OnCreateView")
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        layout = inflater.inflate(R.layout.fragment_detection_zone, container, false) as RelativeLayout

        this.inflater = inflater
        layout.background = ColorDrawable(Color.TRANSPARENT)

        // Deferred until after the first layout pass so layout.width and layout.height are real
        // when zone pixels are computed. Models must be created before views, since views are
        // built only for non-null models.
        layout.post({
            Log.d(TAG, "post")
            createZoneModelsFromCamera()
            createViewsForZones(layout, detectionZonesMap, inflater)
        })

        // Fires on every layout pass. On the first pass the view map still holds only nulls, so
        // updateViewsForZones has nothing to move.
        layout.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            Log.d(TAG, "Layout changed")
            Log.d(TAG, "$v, $left, $top, $right, $bottom, $oldLeft, $oldTop, $oldRight, $oldBottom")

            // Only repositions when the layout's own edges moved; passes that leave the size
            // unchanged keep the zones where the user put them.
            if (left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {
                Log.d(TAG, "Redraw zones")
                updateViewsForZones(layout, detectionZonesViewMap)
            }
        }
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reports to the host whether any slot is still free; the zone set is read as it stands at
        // this point.
        val addResult = getOpenDetectionZoneID() != null
        listener?.canAddNewDetectionZone(addResult)
    }

    override fun onClick(v: View?) {
        TODO("not implemented")
    }

    /**
     * Builds one view per non-null model and stores it under the model's key, leaving null slots
     * without a view.
     */
    private fun createViewsForZones(view: RelativeLayout, detectionZoneMap: HashMap<String, DetectionZoneModel?>, inflater: LayoutInflater) {
        val viewSize = Size(view.width, view.height)
        Log.d(TAG, "View size  = $viewSize")
        for ((key, value) in detectionZoneMap) {
            if (value != null) {
                detectionZonesViewMap.put(key, createViewForModel(value, key, view, inflater))
            }
        }
    }

    /**
     * Converts the model's camera rectangle to a pixel rectangle for the current layout size,
     * places the view by x/y translation, and sizes it through layout params. Callers pass layout
     * as view, so the inflate parent and the addView parent are the same.
     */
    private fun createViewForModel(model: DetectionZoneModel, mapPosition: String, view: RelativeLayout, inflater: LayoutInflater): DetectionZoneView {
        val viewSize = Size(view.width, view.height)
        val zoneView = inflater.inflate(R.layout.detection_zone, view, false) as DetectionZoneView
        val position = model.getPositionInView(viewSize, cameraScreenSize)
        zoneView.x = position.left.toFloat()
        zoneView.y = position.top.toFloat()
        zoneView.detectionZoneId = mapPosition
        val width  = position.width()
        val height = position.height()
        val typefaceLayoutParams = RelativeLayout.LayoutParams(width, height)
        // The view is attached before its listeners are set. The three listener objects below are
        // what let later drags consult this fragment.
        layout.addView(zoneView, typefaceLayoutParams)

        /* Add listener to detect zone move or scale */
        zoneView.boundsChangeListener = ViewBoundsChangeListener()

        /* Add listener to detect delete click */
        zoneView.deleteClickListener = ViewDeleteListener()

        /* Scale and move checker */
        zoneView.moveAndScaleInstructor = ViewScaleAndMoveChecker()

        return zoneView
    }

    /**
     * Assigns keys in list order starting at "1"; with two camera zones, "1" and "2" get models
     * and "3" stays free.
     */
    private fun createZoneModelsFromCamera() {
        var current = 1
        for (zone: Rect in originalZones) {
            detectionZonesMap.put((current++).toString(), DetectionZoneModel.newInstance(zone))
        }
    }

    /**
     * Recomputes each view's pixel rectangle from its stored camera-coordinate model, so zones
     * keep their camera position when the layout is resized. A view whose model is missing is left
     * untouched.
     */
    fun updateViewsForZones(view: RelativeLayout, detectionZoneViewMap: HashMap<String, DetectionZoneView?>) {
        val viewSize = Size(view.width, view.height)
        for ((key, value) in detectionZoneViewMap) {
            if (value != null) {
                val model: DetectionZoneModel? = detectionZonesMap.get(key)
                model?.let {
                    value.setNewBoundsWithinParent(it.getPositionInView(viewSize, Size(cameraScreenSize.width, cameraScreenSize.height)))
                }
            }
        }
    }


    /**
     * Rect.contains accepts edges that touch the layout border. Without a view the bounds are 0x0,
     * which is empty, so contains returns false and every request is rejected.
     */
    fun isWithinBounds(newBounds: Rect): Boolean {
        val bounds = Rect(0, 0, view?.width ?: 0, view?.height ?: 0)
        return bounds.contains(newBounds)
    }

    /**
     * Converts the helper's minimum zone size from camera coordinates to pixels, truncating toward
     * zero. At 2.5 px per coordinate, a minimum of 10 coordinates becomes 25 px, and a 24 px wide
     * request fails.
     */
    fun isLargerThanMinimumSize(bounds: Rect): Boolean {
        val size = MotionDetectionZoneHelper.minimumCameraZoneSize(cameraScreenSize)
        val pixelsPerXCoordinate: Double = MotionDetectionZoneHelper.getPixelsPerCoordinate(layout.width, cameraScreenSize.width)
        val pixelsPerYCoordinate: Double = MotionDetectionZoneHelper.getPixelsPerCoordinate(layout.height, cameraScreenSize.height)

        val minBoundsSizeInParentSize = Size((size.width * pixelsPerXCoordinate).toInt(), (size.height * pixelsPerYCoordinate).toInt())

        return bounds.width() >= minBoundsSizeInParentSize.width && bounds.height() >= minBoundsSizeInParentSize.height
    }

    /**
     * Compares against each other view's hit rect, which includes its translation. A free slot
     * leaves the hit rect at 0,0,0,0, which counts only when newBounds spans both x = 0 and y = 0
     * strictly. Edges that merely touch do not count as intersecting.
     */
    fun viewIntersectsOtherViews(detectionZoneId: String, newBounds: Rect): Boolean {
        for ((key, detectionZoneView) in detectionZonesViewMap) {
            if (key != detectionZoneId) {
                val otherHitRect = Rect(0, 0, 0, 0)
                detectionZoneView?.getHitRect(otherHitRect)

                if (newBounds.intersects(otherHitRect.left.toInt(), otherHitRect.top.toInt(), otherHitRect.right.toInt(), otherHitRect.bottom.toInt())) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Same scan as viewIntersectsOtherViews, but returns the first overlapping rect in HashMap
     * iteration order, or an empty Rect when nothing overlaps.
     */
    fun getFirstIntersectingRect(detectionZoneId: String, newBounds: Rect): Rect {
        for ((key, detectionZoneView) in detectionZonesViewMap) {
            if (key != detectionZoneId) {
                val otherHitRect = Rect(0, 0, 0, 0)
                detectionZoneView?.getHitRect(otherHitRect)

                if (newBounds.intersects(otherHitRect.left.toInt(), otherHitRect.top.toInt(), otherHitRect.right.toInt(), otherHitRect.bottom.toInt())) {
                    Log.d(TAG, "intersectsOtherViews: zone $detectionZoneId with bounds $newBounds intersects other zone with id $key and bounds $otherHitRect")
                    return otherHitRect
                }
            }
        }
        return Rect(0, 0, 0, 0)
    }

    /**
     * Gathers the other zones overlapping newBounds, split by axis into those that collide in the
     * drag direction. Each axis starts with the full movement as its delta and keeps the candidate
     * of smallest magnitude. The result is newBounds shifted by movement plus that delta, then
     * clamped to the view.
     */
    fun getAdjustedRect(detectionZoneId: String, newBounds: Rect, movement: Point): Rect {
        val collisionRectsX: MutableList<Rect> = ArrayList<Rect>()
        val collisionRectsY: MutableList<Rect> = ArrayList<Rect>()

        /* find all intersecting rects */
        for ((key, detectionZoneView) in detectionZonesViewMap) {
            if (key != detectionZoneId) {
                val otherHitRect = Rect(0, 0, 0, 0)
                detectionZoneView?.getHitRect(otherHitRect)

                if (newBounds.intersects(otherHitRect.left, otherHitRect.top, otherHitRect.right, otherHitRect.bottom)) {
                    if (movement.x != 0 && hasCollisionInDirection(newBounds, otherHitRect, Direction.directionX(movement))) {
                        collisionRectsX.add(otherHitRect)
                    }
                    if (movement.y != 0 && hasCollisionInDirection(newBounds, otherHitRect, Direction.directionY(movement))) {
                        collisionRectsY.add(otherHitRect)
                    }
                }
            }
        }
        /* find smallest x, smallest y */
        var smallestXDelta = movement.x
        var smallestYDelta = movement.y

        for (rect: Rect in collisionRectsX) {
            // Worked example: newBounds.left 100, movement.x 8, colliding rect.left 95 gives a
            // candidate of 5. Because |8| > |5|, smallestXDelta becomes 5, and the final left is
            // 100 + 8 + 5 = 113.
            val leftXDelta = newBounds.left - rect.left
            if (abs(smallestXDelta) > abs(leftXDelta)) {
                smallestXDelta = leftXDelta
            }
        }

        for (rect: Rect in collisionRectsY) {
            val yDelta = newBounds.top - rect.top
            if (abs(smallestYDelta) > abs(yDelta)) {
                smallestYDelta = yDelta
            }
        }

        Log.d(TAG, "smallest xDelta = $smallestXDelta smallest yDelta = $smallestYDelta")

        val adjustedDelta = Rect(
                newBounds.left + movement.x,
                newBounds.top + movement.y,
                newBounds.right + movement.x,
                newBounds.bottom + movement.y
        )
        adjustedDelta.left += smallestXDelta
        adjustedDelta.right += smallestXDelta
        adjustedDelta.top += smallestYDelta
        adjustedDelta.bottom += smallestYDelta

        // Clamping is the last step, so the returned rect is shifted into the view even if that
        // brings back an overlap. view!! throws when the fragment has no view.
        return ensureWithinBounds(adjustedDelta, Rect(0, 0, this.view!!.width, this.view!!.height))
    }

    /**
     * This is the inverse of the pixels-per-coordinate scaling. Each edge is divided and
     * rounded, so a round trip gives back the same coordinates.
     */
    fun getCameraCoordinates(zoneViewBounds: Rect, parentSize: Size, maxCameraWidthCoordinate: Int, maxCameraHeightCoordinate: Int): Rect {
        val pixelsPerXCoordinate: Double = MotionDetectionZoneHelper.getPixelsPerCoordinate(parentSize.width, maxCameraWidthCoordinate)
        val pixelsPerYCoordinate: Double = MotionDetectionZoneHelper.getPixelsPerCoordinate(parentSize.height, maxCameraHeightCoordinate)
        // Math.round returns a Long, hence toInt. At 2.0 px per coordinate, a left edge of 101 px
        // gives 50.5, which rounds to 51.
        return Rect(Math.round(zoneViewBounds.left / pixelsPerXCoordinate).toInt(),
                Math.round(zoneViewBounds.top / pixelsPerYCoordinate).toInt(),
                Math.round(zoneViewBounds.right / pixelsPerXCoordinate).toInt(),
                Math.round(zoneViewBounds.bottom / pixelsPerYCoordinate).toInt())
    }

    /**
     * Each value is how far the requested rect reaches past one side of the other rect. Only the
     * value for the current direction is tested, and it passes unless that edge sits exactly on
     * the other's edge. For example, requested.right 120 against other.left 110 gives 10, so a
     * RIGHT move collides. NONE never collides.
     */
    fun hasCollisionInDirection(requestedBounds: Rect, otherBounds: Rect, movementDirection: Direction): Boolean {
        val collisionTop = otherBounds.bottom - requestedBounds.top
        val collisionBottom = requestedBounds.bottom - otherBounds.top
        val collisionRight = requestedBounds.right - otherBounds.left
        val collisionLeft = otherBounds.right - requestedBounds.left

        if (collisionRight != 0 && Direction.RIGHT == movementDirection) {
            return true
        }
        if (collisionBottom != 0 && Direction.DOWN == movementDirection) {
            return true
        }
        if (collisionTop != 0 && Direction.UP == movementDirection) {
            return true
        }
        if (collisionLeft != 0 && Direction.LEFT == movementDirection) {
            return true
        }
        return false
    }

    /**
     * Pushes the requested rect out through the side with the strictly smallest overlap, keeping
     * its size. Requested (100,100,150,150) against other (140,90,200,200) gives right 10, bottom
     * 60, top 100 and left 100, so it shifts left by 10 to (90,100,140,150). Ties between the
     * smallest values return the request unchanged.
     */
    fun getAdjustedNewPosForIntersect(requestedBounds: Rect, otherBounds: Rect): Rect {
        val collisionTop = otherBounds.bottom - requestedBounds.top
        val collisionBottom = requestedBounds.bottom - otherBounds.top
        val collisionRight = requestedBounds.right - otherBounds.left
        val collisionLeft = otherBounds.right - requestedBounds.left

        if (collisionRight < collisionLeft && collisionRight < collisionBottom && collisionRight < collisionTop) {
            return Rect(requestedBounds.left - collisionRight, requestedBounds.top, requestedBounds.right - collisionRight, requestedBounds.bottom)
        }
        if (collisionBottom < collisionTop && collisionBottom < collisionRight && collisionBottom < collisionLeft) {
            return Rect(requestedBounds.left, requestedBounds.top - collisionBottom, requestedBounds.right, requestedBounds.bottom - collisionBottom)
        }
        if (collisionTop < collisionBottom && collisionTop < collisionRight && collisionTop < collisionLeft) {
            return Rect(requestedBounds.left, requestedBounds.top + collisionTop, requestedBounds.right, requestedBounds.bottom + collisionTop)
        }
        if (collisionLeft < collisionRight && collisionLeft < collisionBottom && collisionLeft < collisionTop) {
            return Rect(requestedBounds.left + collisionLeft, requestedBounds.top, requestedBounds.right + collisionLeft, requestedBounds.bottom)
        }
        return requestedBounds
    }

    /**
     * Edges equal to the box's edges count as inside; any edge past the box counts as outside.
     */
    fun isOutsideOfBounds(requestedBounds: Rect, boundingBox: Rect): Boolean {
        if (requestedBounds.left < boundingBox.left) {
            return true
        } else if (requestedBounds.top < boundingBox.top) {
            return true
        } else if (requestedBounds.right > boundingBox.right) {
            return true
        } else if (requestedBounds.bottom > boundingBox.bottom) {
            return true
        }
        return false
    }

    /**
     * Shifts without resizing. Each test reads the original request, not newPos, and the right and
     * bottom tests run last, so a rect wider or taller than the box ends up aligned to the right
     * or bottom edge. For example, (-10,5,40,30) in (0,0,100,100) becomes (0,5,50,30).
     */
    fun ensureWithinBounds(requestedBounds: Rect, boundingBox: Rect): Rect {
        var newPos = Rect(requestedBounds.left, requestedBounds.top, requestedBounds.right, requestedBounds.bottom)

        if (requestedBounds.left < boundingBox.left) {
            newPos.left = boundingBox.left
            newPos.right = newPos.left + requestedBounds.width()
        }
        if (requestedBounds.top < boundingBox.top) {
            newPos.top = boundingBox.top
            newPos.bottom = newPos.top + requestedBounds.height()
        }
        if (requestedBounds.right > boundingBox.right) {
            newPos.right = boundingBox.right
            newPos.left = newPos.right - requestedBounds.width()
        }

        if (requestedBounds.bottom > boundingBox.bottom) {
            newPos.bottom = boundingBox.bottom
            newPos.top = newPos.bottom - requestedBounds.height()
        }
        return newPos
    }

    /**
     * Needs both a free slot and free pixel space. The host is told to save before the change, and
     * afterwards it is told whether another slot remains.
     */
    fun addNewZone() {
        val openSpace = getOpenDetectionZoneID()
        if (openSpace != null) {
            val newBounds = findFreeSpace(openSpace)
            if (newBounds != null) {
                listener?.shouldSaveDetectionZones()
                Log.d(TAG, "Can create new detection zone    @ $newBounds.")

                // The new zone is stored in camera coordinates like the original zones, so
                // updateViewsForZones can reposition it later.
                val cameraRect = getCameraCoordinates(newBounds, Size(layout.width, layout.height), cameraScreenSize.width, cameraScreenSize.height)
                Log.d(TAG, "Can create camera rectangle zone @ $cameraRect")
                val model = DetectionZoneModel.newInstance(cameraRect)
                detectionZonesMap.put(openSpace, model)
                detectionZonesViewMap.put(openSpace, createViewForModel(model, openSpace, layout, inflater))
                val addResult = getOpenDetectionZoneID() != null
                listener?.canAddNewDetectionZone(addResult)
            } else {
                Log.d(TAG, "No free space available for new zone.")
            }
        } else {
            Log.d(TAG, "Unable to add new zone. Maximum reached.")
        }
    }

    /**
     * Returns the first null slot in HashMap iteration order, which need not be the lowest key.
     */
    private fun getOpenDetectionZoneID(): String? {
        for ((key, value) in detectionZonesMap) {
            if (value == null) {
                return key
            }
        }
        return null
    }

    /**
     * Scans candidate rectangles from the bottom-right toward the top-left in 2 px steps, with x
     * in the outer loop. Each candidate is the minimum zone size plus 40 px in each direction. It
     * returns the first candidate that overlaps no other zone and fits in the view, or null if
     * none fits or there is no view.
     */
    private fun findFreeSpace(detectionZoneId: String): Rect? {
        Log.d(TAG, "${view?.width} vs ${layout.width}")

        val parentView = view ?: return null
        val size = MotionDetectionZoneHelper.minimumCameraZoneSize(cameraScreenSize)
        val pixelsPerXCoordinate: Double = MotionDetectionZoneHelper.getPixelsPerCoordinate(parentView.width, cameraScreenSize.width)
        val pixelsPerYCoordinate: Double = MotionDetectionZoneHelper.getPixelsPerCoordinate(parentView.height, cameraScreenSize.height)

        val minBoundsSizeInParentSize = Size((size.width * pixelsPerXCoordinate).toInt(), (size.height * pixelsPerYCoordinate).toInt())
        // The value from getSoftButtonsBarHeight is the real-minus-usable screen width, and
        // subtracting it moves the first x tried further left.
        val startX = parentView.width - minBoundsSizeInParentSize.width - getSoftButtonsBarHeight()
        for (x in startX downTo 0 step 2) {
            for (y in parentView.height - minBoundsSizeInParentSize.height downTo 0 step 2) {
                val placementTest = Rect(x, y, x + minBoundsSizeInParentSize.width + 40, y + minBoundsSizeInParentSize.height + 40)
                if (!viewIntersectsOtherViews(detectionZoneId, placementTest) &&
                        !isOutsideOfBounds(placementTest, Rect(0, 0, parentView.width, parentView.height))) {
                    Log.d(TAG, "Found free space at: $placementTest")
                    return placementTest
                }
            }
        }
        return null
    }

    /**
     * shouldSaveDetectionZones is called before each add, delete or final bounds change.
     * canAddNewDetectionZone reports whether adding another zone is currently possible.
     */
    interface DetectionZoneListener {
        fun shouldSaveDetectionZones()
        fun canAddNewDetectionZone(allow: Boolean)
    }

    inner class ViewDeleteListener : OnDeleteClickedListener {
        override fun onDeleteClicked(detectionZoneId: String) {
            listener?.shouldSaveDetectionZones()
            Log.d(TAG, "Deleting zone $detectionZoneId")
            detectionZonesMap.put(detectionZoneId, null)
            // The view is removed from the map and then null is written back, so the key stays
            // present as a free slot.
            val detectionZoneView = detectionZonesViewMap.remove(detectionZoneId)
            detectionZoneView?.let {
                layout.removeView(detectionZoneView)
                detectionZonesViewMap.put(detectionZoneId, null)
                // "9" matches no key, so every existing zone counts as an obstacle when checking
                // for free space.
                val addResult = (getOpenDetectionZoneID() != null && findFreeSpace("9") != null)
                listener?.canAddNewDetectionZone(addResult)
            }
        }
    }

    /**
     * Answers the zone view's questions during a drag or resize. A false answer means the drag or
     * resize is refused.
     */
    inner class ViewScaleAndMoveChecker : MoveAndScaleInstructor {
        /**
         * A resize is allowed only if it stays at or above the minimum size, overlaps no other
         * zone, and stays inside the view.
         */
        override fun canScaleToNewSize(detectionZoneId: String, newBounds: Rect): Boolean {
            return (isLargerThanMinimumSize(newBounds)
                    && !viewIntersectsOtherViews(detectionZoneId, newBounds)
                    && isWithinBounds(newBounds))
        }

        fun newCanMoveToNewPos(detectionZoneId: String, newBounds: Rect, movement: Point): Boolean {
            val viewIntersects = viewIntersectsOtherViews(detectionZoneId, newBounds)
            val viewInsideParent = isWithinBounds(newBounds)
            if (!viewIntersects && viewInsideParent) {
                return true
            } else {
                val adjustedRect = getAdjustedRect(detectionZoneId, newBounds, movement)
                val detectionZoneView = detectionZonesViewMap.get(detectionZoneId)
                detectionZoneView?.setNewBoundsWithinParent(adjustedRect)
                return false
            }
        }

        /**
         * Returns true to let the view take newBounds unchanged. Otherwise it builds a corrected
         * rect, first clamped into the view and then pushed out of the first overlapping zone. It
         * applies that rect to the view itself and returns false.
         */
        override fun canMoveToNewPos(detectionZoneId: String, newBounds: Rect, deltaMovement: Point): Boolean {
            val viewIntersects = viewIntersectsOtherViews(detectionZoneId, newBounds)
            val viewInsideParent = isWithinBounds(newBounds)
            if (!viewIntersects && viewInsideParent) {
                return true
            } else {
                var newRect = Rect(newBounds)
                if (!isWithinBounds(newBounds)) {
                    // view!! throws if the fragment's view is gone while a drag is still
                    // reporting.
                    val viewBounds = Rect(0, 0, this@DetectionZoneDrawFragment.view!!.width, this@DetectionZoneDrawFragment.view!!.height)
                    Log.d(TAG, "!isWithinBounds: zone $detectionZoneId with bounds $newBounds is not inside view with bounds $viewBounds")
                    newRect = ensureWithinBounds(newRect, viewBounds)
                }
                // The intersection test and the push-out both use newRect, which may already be
                // clamped. When newRect touches nothing, no push-out happens.
                if (viewIntersectsOtherViews(detectionZoneId, newRect)) {
                    val firstIntersectingRect = getFirstIntersectingRect(detectionZoneId, newRect)
                    newRect = getAdjustedNewPosForIntersect(newRect, firstIntersectingRect)
                }

                val detectionZoneView = detectionZonesViewMap.get(detectionZoneId)
                detectionZoneView?.setNewBoundsWithinParent(newRect)
                return false
            }
        }
    }

    /**
     * Stores the final pixel bounds back into the model as camera coordinates, which is the state
     * updateViewsForZones and the host read. A moved or resized zone can open or close free space,
     * so the ability to add is reported again.
     */
    inner class ViewBoundsChangeListener : BoundsChangeListener {
        override fun onBoundsChanged(detectionZoneId: String, newBounds: Rect) {
            listener?.shouldSaveDetectionZones()
            val viewSize = Size(layout.width, layout.height)
            Log.d(TAG, "Bounds changed of zone $detectionZoneId to $newBounds")
            val size = cameraScreenSize
            val model = detectionZonesMap.get(detectionZoneId)

            model?.let {
                val rect = getCameraCoordinates(newBounds, viewSize, size.width, size.height)
                it.cameraCoordinateRect = rect
            }

            val addResult = (getOpenDetectionZoneID() != null && findFreeSpace("9") != null)
            listener?.canAddNewDetectionZone(addResult)
        }
    }

    /**
     * Compares the usable display width with the real display width and returns the difference
     * when it is positive, otherwise 0. For example, a real width of 2280 and a usable width of
     * 2148 give 132. It also returns 0 when the fragment is not attached to an activity.
     */
    private fun getSoftButtonsBarHeight(): Int {
        val metrics = DisplayMetrics()
        val activity = activity

        if (activity != null) {
            // run is inline, so the return inside it returns from getSoftButtonsBarHeight itself.
            run {
                // getting usable dimensions of the screen
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics)
                Log.d(TAG, metrics.toString())
                // The same metrics object is refilled by getRealMetrics below, so the usable width
                // must be read here first.
                val usableWidth = metrics.widthPixels

                // getting real dimensions of the screen
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics)
                Log.d(TAG, metrics.toString())

                val realWidth = metrics.widthPixels
                val excludeWidth = realWidth - usableWidth

                Log.d(TAG, "width = $realWidth - $usableWidth")
                if (realWidth > usableWidth) {
                    Log.d(TAG, "return $excludeWidth")
                    return excludeWidth
                }
            }
        }
        Log.d(TAG, "return 0")
        return 0
    }
}
