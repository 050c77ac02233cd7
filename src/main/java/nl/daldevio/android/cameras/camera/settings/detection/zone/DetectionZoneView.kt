/*
 * A zone view the user can drag and resize. A touch listener installed by the constructor moves
 * the view, or resizes it when the touch starts on the scale icon. Each step is split per axis and
 * approved through MoveAndScaleInstructor. Final bounds go to BoundsChangeListener tagged with
 * detectionZoneId, both on release and from setNewBoundsWithinParent, and the delete icon reports
 * through OnDeleteClickedListener. The icons are found in onFinishInflate, so the view has to be
 * inflated from XML that contains ivDelZone and ivScale.
 */
package nl.daldevio.android.cameras.camera.settings.detection.zone

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import nl.daldevio.android.cameras.R

class DetectionZoneView : RelativeLayout {

    /**
     * This id is passed back in every listener callback so a host can tell zones apart. Nothing in
     * this view assigns it.
     */
    var detectionZoneId = ""

    private var ivDelete: ImageView? = null
    private var ivScale: ImageView? = null

    var deleteClickListener: OnDeleteClickedListener? = null
    var boundsChangeListener: BoundsChangeListener? = null
    var moveAndScaleInstructor: MoveAndScaleInstructor? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The other two constructors chain here, so every instance gets the touch listener.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setOnTouchListener(onScaleListener(this))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs only for XML inflation, and the !! fails inflation if there is no
        // ivDelZone child. If ivScale is absent, its hit rect stays empty and every drag moves the
        // view.
        ivDelete = findViewById(R.id.ivDelZone)
        ivDelete!!.setOnClickListener {
            deleteClickListener?.onDeleteClicked(detectionZoneId)
        }

        ivScale = findViewById(R.id.ivScale)
    }

    /**
     * Setting x and y moves the view through translation, while the size goes through
     * layoutParams, which must already exist, meaning the view has been added to a parent. The
     * listener is told even though no instructor check is made.
     */
    fun setNewBoundsWithinParent(newBounds: Rect) {
        x = newBounds.left.toFloat()
        y = newBounds.top.toFloat()
        layoutParams.width = newBounds.width()
        layoutParams.height = newBounds.height()
        requestLayout()
        boundsChangeListener?.onBoundsChanged(detectionZoneId, newBounds)
    }

    private fun onScaleListener(detectionView: RelativeLayout): OnTouchListener {
        val onScaleListener = object : OnTouchListener {
            // Gesture state lives in this listener and is shared across events. lastPoint is the
            // previous raw screen position, and initialHitRect holds the bounds accepted so far,
            // updated after each approved step.
            var startPoint = Point()
            var lastPoint = Point()
            var initialHitRect = Rect(0, 0, 0, 0)
            var isScalingView = false

            override fun onTouch(v: View, event: MotionEvent): Boolean {
                val currentPoint = Point(event.rawX.toInt(), event.rawY.toInt())

                // ACTION_CANCEL and extra pointers fall through. A cancelled gesture therefore
                // reports nothing and resets nothing until the next ACTION_DOWN overwrites the
                // state.
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_DOWN -> {
                        startPoint = Point(currentPoint)

                        this@DetectionZoneView.getHitRect(initialHitRect)

                        // A touch starting on the scale handle resizes the zone instead of moving it
                        val ivScaleRect = Rect()
                        ivScale?.getHitRect(ivScaleRect)
                        // event.x and event.y are relative to this view, which is the same frame
                        // as the child's hit rect. The dx and dy below use raw screen coordinates
                        // instead.
                        isScalingView = ivScaleRect.contains(event.x.toInt(), event.y.toInt())

                        lastPoint = Point(startPoint)
                    }

                    MotionEvent.ACTION_UP -> {
                        initialHitRect = Rect(0, 0, 0, 0)
                        isScalingView = false

                        val viewRect = Rect(0, 0, 0, 0)
                        this@DetectionZoneView.getHitRect(viewRect)
                        // This reports the final bounds in parent coordinates, once per gesture.
                        boundsChangeListener?.onBoundsChanged(detectionZoneId, viewRect)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = currentPoint.x - lastPoint.x
                        val dy = currentPoint.y - lastPoint.y

                        if (dx != 0 || dy != 0) {
                            if (isScalingView) {
                                // gesture is a view scaling one
                                val attemptedHorizontalResize = Rect(initialHitRect.left, initialHitRect.top, initialHitRect.right + dx, initialHitRect.bottom)
                                val attemptedVerticalResize = Rect(initialHitRect.left, initialHitRect.top, initialHitRect.right, initialHitRect.bottom + dy)

                                // Without an instructor, both checks read false, so nothing
                                // resizes or moves.
                                val canResizeHorizontally = moveAndScaleInstructor?.canScaleToNewSize(detectionZoneId, attemptedHorizontalResize) ?: false
                                val canResizeVertically = moveAndScaleInstructor?.canScaleToNewSize(detectionZoneId, attemptedVerticalResize) ?: false

                                if (canResizeHorizontally || canResizeVertically) {
                                    val temp = Rect(initialHitRect.left, initialHitRect.top, initialHitRect.right + if (canResizeHorizontally) dx else 0, initialHitRect.bottom + if (canResizeVertically) dy else 0)
                                    initialHitRect = temp

                                    val layoutParams = detectionView.layoutParams
                                    layoutParams.width = temp.width()
                                    layoutParams.height = temp.height()
                                    this@DetectionZoneView.requestLayout()
                                }
                            } else {
                                // gesture is a view translation one
                                val attemptedHorizontalTranslation = Rect(initialHitRect.left, initialHitRect.top, initialHitRect.right, initialHitRect.bottom)
                                // Each axis is tried on its own. For example, with (10,10,110,60),
                                // dx 5 and dy -3, and only horizontal accepted, the result is
                                // (15,10,115,60) and x is set to 15.
                                attemptedHorizontalTranslation.offset(dx, 0)

                                val attemptedVerticalTranslation = Rect(initialHitRect.left, initialHitRect.top, initialHitRect.right, initialHitRect.bottom)
                                attemptedVerticalTranslation.offset(0, dy)

                                val canMoveHorizontally = moveAndScaleInstructor?.canScaleToNewSize(detectionZoneId, attemptedHorizontalTranslation) ?: false
                                val canMoveVertically = moveAndScaleInstructor?.canScaleToNewSize(detectionZoneId, attemptedVerticalTranslation) ?: false

                                if (canMoveHorizontally || canMoveVertically) {
                                    val temp = Rect(initialHitRect.left, initialHitRect.top, initialHitRect.right, initialHitRect.bottom)
                                    temp.offset(if (canMoveHorizontally) dx else 0, if (canMoveVertically) dy else 0)
                                    initialHitRect = temp

                                    this@DetectionZoneView.x = temp.left.toFloat()
                                    this@DetectionZoneView.y = temp.top.toFloat()
                                }
                            }

                            // lastPoint advances even when both axes were refused, so refused
                            // motion is dropped, not stored up to apply later.
                            lastPoint = currentPoint
                        }
                    }
                }

                // Returning true for every event, including ACTION_DOWN, keeps the following MOVE
                // and UP events coming to this listener.
                return true
            }
        }
        return onScaleListener
    }

    interface BoundsChangeListener {
        fun onBoundsChanged(detectionZoneId: String, newBounds: Rect)
    }

    /**
     * The touch listener calls only canScaleToNewSize here, for both resizes and moves, with one
     * axis changed per candidate. Refusing both axes blocks that step.
     */
    interface MoveAndScaleInstructor {
        fun canMoveToNewPos(detectionZoneId: String, newBounds: Rect, movementDelta: Point): Boolean
        fun canScaleToNewSize(detectionZoneId: String, newBounds: Rect): Boolean
    }

    interface OnDeleteClickedListener {
        fun onDeleteClicked(detectionZoneId: String)
    }
}
