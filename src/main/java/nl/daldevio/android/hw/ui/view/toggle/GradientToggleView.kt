/*
 * Draws a pill-shaped on/off switch: a rounded outline and fill painted with a horizontal
 * gradient, and a white thumb that slides between the left and right ends. Construction builds the
 * paints and reads XML attributes. onMeasure then sizes every rectangle from the measured width
 * and height and rebuilds the gradient shader, and onDraw paints those rectangles. Checking moves
 * the thumb and the fill's right edge either at once or through a short animation, and notifies an
 * optional OnToggleListener. Enabling and disabling change paint and view alpha, with optional
 * animation, and the checked state and gradient are kept through a save and restore of instance
 * state.
 */
package nl.daldevio.android.hw.ui.view.toggle

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.Checkable
import nl.daldevio.android.hw.ui.R

/**
 * A click on the view runs toggle(), because the view registers itself as its own click listener.
 */
class GradientToggleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Checkable, View.OnClickListener {

    /**
     * Holds the logical state that isChecked() returns. The setChecked overloads update it, and so
     * does attribute or state restore, which assigns it directly without moving any rectangle.
     */
    private var checked: Boolean = false

    /**
     * Receives onToggle(checked) only from setChecked calls whose callListener flag is true, and
     * toggle() always passes true.
     */
    private var onToggleListener: OnToggleListener? = null

    fun setOnToggleListener(listener: OnToggleListener?) { onToggleListener = listener }

    /**
     * Holds the attributes only while getAttributeSet runs; it is recycled at the end of that
     * method.
     */
    private lateinit var typedArray: TypedArray

    /**
     * Color stops for the gradient shader. A new value takes effect only when initShaders runs
     * again, as setGradient and state restore do.
     */
    protected var gradientColors: IntArray = DEFAULT_GRADIENT
        set(value) {
            field = value
        }
    /**
     * Stop offsets for the gradient. They are passed to LinearGradient only when their count
     * equals the color count; otherwise the colors are spaced evenly.
     */
    protected var gradientPositions: FloatArray =
        DEFAULT_GRADIENT_POSITIONS
        set(value) {
            field = value
        }

    /**
     * Set to 3 * density in every onMeasure call. It insets all the rectangles so that the stroke
     * stays inside the view bounds.
     */
    private var strokeWidth: Float = 4.0F

    private var minimalFilledRect: RectF = RectF(1.toFloat(), 1.toFloat(), 0.toFloat(), 0.toFloat())
    /**
     * Rectangle that onDraw fills. Only its right edge moves when checking: it goes to the
     * unchecked thumb's right edge or to the full background's right edge.
     */
    internal var currentFillRect: RectF = RectF(1.toFloat(), 1.toFloat(), 0.toFloat(), 0.toFloat())
    internal var fullBackgroundRect: RectF = RectF(1.toFloat(), 1.toFloat(), 0.toFloat(), 0.toFloat())
    private var glowBackgroundRect: RectF = RectF(1.toFloat(), 1.toFloat(), 0.toFloat(), 0.toFloat())

    /**
     * The two end positions the thumb moves between. onMeasure computes them, and setChecked
     * copies or animates their left and right edges into currentThumbRect.
     */
    internal var checkedThumbRect: RectF = RectF(1.toFloat(), 1.toFloat(), 0.toFloat(), 0.toFloat())
    internal var unCheckedThumbRect: RectF =
        RectF(1.toFloat(), 1.toFloat(), 0.toFloat(), 0.toFloat())
    internal var currentThumbRect = RectF(0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat())
    /**
     * Shadow band drawn behind the thumb. onDraw sets its left and right to the thumb widened by
     * strokeWidth on each side.
     */
    private var currentThumbShadow = RectF(0.toFloat(), 0.toFloat(), 0.toFloat(), 0.toFloat())

    internal val filledPaint: Paint
    internal val strokePaint: Paint
    private val disabledFilledPaint: Paint
    private val disabledStrokePaint: Paint
    /**
     * Display density, the factor from dp to pixels, used for blur radii and for the minimum size.
     */
    private var scale = 0.toFloat()

    internal val thumbPaint: Paint
    internal val thumbShadowPaint: Paint
    private val disabledThumbPaint: Paint
    internal val glowPaint: Paint

    /**
     * Backing value for greyedOutWhenDisabled. When it is true and the view is disabled, every
     * gradient and thumb paint goes to alpha 0 and only the grey disabled layer shows.
     */
    private var greyedOut = false
    var greyedOutWhenDisabled: Boolean
        get() = greyedOut
        set(value) = setGreyedOutWhenDisabled(value, false)

    init {
        scale = resources.displayMetrics.density
        filledPaint = Paint()
        filledPaint.color = Color.WHITE
        filledPaint.style = Paint.Style.FILL
        filledPaint.isAntiAlias = true

        strokePaint = Paint()
        strokePaint.color = Color.WHITE
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true

        disabledFilledPaint = Paint()
        disabledFilledPaint.color = DISABLED_COLOR
        disabledFilledPaint.style = Paint.Style.FILL
        disabledFilledPaint.isAntiAlias = true

        disabledStrokePaint = Paint()
        disabledStrokePaint.color = DISABLED_COLOR
        disabledStrokePaint.style = Paint.Style.STROKE
        disabledStrokePaint.isAntiAlias = true

        thumbPaint = Paint()
        thumbPaint.style = Paint.Style.FILL
        thumbPaint.isAntiAlias = true
        thumbPaint.color = Color.WHITE

        // Copies thumbPaint and then turns it into a blurred black stroke. With OUTER blur only
        // the halo outside the shape is painted, so it acts as a drop shadow.
        thumbShadowPaint = Paint(thumbPaint)
        thumbShadowPaint.style = Paint.Style.STROKE
        thumbShadowPaint.color = Color.BLACK
        thumbShadowPaint.alpha = 220
        thumbShadowPaint.maskFilter = BlurMaskFilter(3 * scale, BlurMaskFilter.Blur.OUTER)

        // Thumb paint drawn on the grey layer under the gradient layer, at slightly lower opacity.
        disabledThumbPaint = Paint(thumbPaint)
        disabledThumbPaint.alpha = 200

        glowPaint = Paint()
        // Starts as a copy of strokePaint's settings, then gets its own grey color, outer blur and
        // low alpha.
        glowPaint.set(strokePaint)

        glowPaint.color = Color.GRAY
        glowPaint.maskFilter = BlurMaskFilter(5 * scale, BlurMaskFilter.Blur.OUTER)
        glowPaint.alpha = 40

        // Blur mask filters need software rendering
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Runs after all paints exist, because reading the attributes calls setEnabled and the
        // greyedOutWhenDisabled setter, and both change paint alphas.
        getAttributeSet(context, attrs)

        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        toggle()
    }

    /**
     * Stores the flag and, when it changes, reapplies the current enabled state so that paint
     * alphas follow the new rule. In the layout editor (isInEditMode) only the flag is stored.
     */
    fun setGreyedOutWhenDisabled(
        enabled: Boolean,
        animate: Boolean
    ) {
        if (greyedOut != enabled) {
            greyedOut = enabled
            if (!isInEditMode) {
                setEnabled(isEnabled, animate)
            }
        }
    }

    /**
     * Uses the spec size whatever the spec mode is, and raises it to at least 50x30 dp. Example:
     * at density 2 a 200x40 request becomes 200x60 px, with a stroke of 6 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var dpWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        var dpHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
        val DEFAULT_WIDTH = 50f
        if (dpWidth < DEFAULT_WIDTH * scale)
            dpWidth = DEFAULT_WIDTH * scale

        val DEFAULT_HEIGHT = 30f
        if (dpHeight < DEFAULT_HEIGHT * scale)
            dpHeight = DEFAULT_HEIGHT * scale

        strokeWidth = 3 * scale
        strokePaint.strokeWidth = strokeWidth
        disabledStrokePaint.strokeWidth = strokeWidth
        glowPaint.strokeWidth = strokeWidth * 1.2f
        minimalFilledRect.set(fullBackgroundRect)
        minimalFilledRect.top = strokeWidth
        minimalFilledRect.bottom = dpHeight - strokeWidth

        fullBackgroundRect.left = strokeWidth
        fullBackgroundRect.top = strokeWidth
        fullBackgroundRect.bottom = dpHeight - strokeWidth
        fullBackgroundRect.right = dpWidth - strokeWidth

        glowBackgroundRect.left = 0.toFloat()
        glowBackgroundRect.top = 0.toFloat()
        glowBackgroundRect.bottom = dpHeight
        glowBackgroundRect.right = dpWidth

        // Unchecked thumb is a square of side height minus stroke at the left end. For 200x60 with
        // a 6 px stroke it is (7.2, 7.2, 54, 54).
        unCheckedThumbRect.top = strokeWidth * 1.2f
        unCheckedThumbRect.left = strokeWidth * 1.2f
        unCheckedThumbRect.bottom = dpHeight - strokeWidth
        unCheckedThumbRect.right = dpHeight - strokeWidth

        // Checked thumb has the same height at the right end. For 200x60 with a 6 px stroke, left
        // = 200 - 60 + 7.2 = 147.2 and right = 200 - 7.2 = 192.8.
        checkedThumbRect.top = strokeWidth * 1.2f
        checkedThumbRect.left = dpWidth - dpHeight + strokeWidth * 1.2f
        checkedThumbRect.bottom = dpHeight - strokeWidth
        checkedThumbRect.right = dpWidth - strokeWidth * 1.2f

        currentThumbShadow.top = 0.1f
        currentThumbShadow.left = 0.1f
        currentThumbShadow.bottom = dpHeight
        currentThumbShadow.right = dpHeight


        // Seeds the current thumb and fill from the state before the measured size is applied.
        // setChecked without animation below then snaps their horizontal edges to the state.
        when (!isChecked) {
            true -> {
                currentThumbRect.set(unCheckedThumbRect)
                currentFillRect.set(minimalFilledRect)
            }
            false -> {
                currentThumbRect.set(checkedThumbRect)
                currentFillRect.set(fullBackgroundRect)
            }
        }

        setMeasuredDimension(dpWidth.toInt(), dpHeight.toInt())
        // The shader depends on the width, so it is rebuilt on every measure.
        initShaders(dpWidth, dpHeight)
        setChecked(checked, false, false)
        // Reapplies the alpha rules for the current enabled and greyed-out state without
        // animation.
        setEnabled(isEnabled)
    }

    /**
     * The end point is the width times (cos 180°, sin 180°), about (-width, 0). With MIRROR tiling
     * the visible span 0..width sees the gradient reflected, so x = width/2 takes the color at
     * offset 0.5, and colors still run from left to right.
     */
    private fun initShaders(dpWidth: Float, dpHeight: Float) {
        val dpWidthInPx = dpWidth
        val angle = 180
        val angleRadians = Math.toRadians(angle.toDouble())
        val x1 = 0
        val y1 = 0
        val length = dpWidthInPx.toDouble()
        val x2 = (x1 + length * Math.cos(angleRadians)).toFloat()
        val y2 = (y1 + length * Math.sin(angleRadians)).toFloat()

        val gradient = LinearGradient(
            x1.toFloat(),
            y1.toFloat(),
            x2,
            y2,
            gradientColors,
            if (gradientPositions.size == gradientColors.size) gradientPositions else null,
            Shader.TileMode.MIRROR
        )
        // All three gradient paints share one shader, so the outline, the fill and the glow line
        // up in color.
        glowPaint.shader = gradient
        filledPaint.shader = gradient
        strokePaint.shader = gradient
    }

    /**
     * Rebuilds the shader from the current laid-out size. Before layout, width and height are 0.
     */
    fun initShaders() {
        initShaders(width.toFloat(), height.toFloat())
    }

    /**
     * Reads the gradient arrays, the enabled flag, the checked flag and the greyed-out flag from
     * XML. A missing or unreadable array falls back to the defaults.
     */
    private fun getAttributeSet(context: Context, attrs: AttributeSet?) {
        typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientToggleView)
        val resourceId = typedArray.getResourceId(R.styleable.GradientToggleView_gradient_colors, 0)
        try {
            // A missing resource id (0) throws on purpose, so that the same catch block sets the
            // default colors.
            if (resourceId != 0) {
                val colors = resources.getIntArray(resourceId)
                gradientColors = colors
            } else {
                throw IllegalArgumentException()
            }
        } catch (exception: Exception) {
            gradientColors = DEFAULT_GRADIENT
        }

        val positionsId =
            typedArray.getResourceId(R.styleable.GradientToggleView_gradient_positions, 0)
        try {
            if (positionsId != 0) {
                // Positions are stored as a string array and parsed one by one. A string that is
                // not a number throws, and the catch block sets the default positions.
                val pos = resources.getStringArray(positionsId)
                val posArray = FloatArray(pos.size)
                pos.forEachIndexed { index, position ->
                    posArray[index] = position.toFloat()
                }
                gradientPositions = posArray
            } else {
                throw IllegalArgumentException()
            }
        } catch (exception: Exception) {
            gradientPositions =
                DEFAULT_GRADIENT_POSITIONS
        }

        setEnabled(typedArray.getBoolean(R.styleable.GradientToggleView_enabled, isEnabled))
        // Only the field is set here. The thumb and fill are placed from it in onMeasure.
        checked = typedArray.getBoolean(R.styleable.GradientToggleView_checked, false)
        greyedOutWhenDisabled =
            typedArray.getBoolean(R.styleable.GradientToggleView_greyed_out_when_disabled, false)
        typedArray.recycle()
    }

    /**
     * Draws two layers with a corner radius of half the view height. The grey disabled layer goes
     * first, and the gradient and white thumb layer goes over it. The top layer's paint alphas
     * decide whether the grey shows through.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Only the shadow's horizontal edges follow the thumb. Its top and bottom stay as
        // onMeasure set them.
        currentThumbShadow.left = currentThumbRect.left - strokeWidth
        currentThumbShadow.right = currentThumbRect.right + strokeWidth


        canvas?.drawRoundRect(fullBackgroundRect, height / 2.toFloat(), height / 2.toFloat(),disabledStrokePaint)
        canvas?.drawRoundRect(currentFillRect, height / 2.toFloat(), height / 2.toFloat(), disabledFilledPaint)
        canvas?.drawRoundRect(currentThumbShadow, height / 2.toFloat(), height / 2.toFloat(), thumbShadowPaint)
        canvas?.drawRoundRect(currentThumbRect, height / 2.toFloat(), height / 2.toFloat(), disabledThumbPaint)
        // Gradient layer. At alpha 255 it covers the grey layer, and at alpha 0 the grey layer
        // shows.
        canvas?.drawRoundRect(fullBackgroundRect,height / 2.toFloat(), height / 2.toFloat(),strokePaint)
        canvas?.drawRoundRect(currentFillRect, height / 2.toFloat(), height / 2.toFloat(), filledPaint)
        canvas?.drawRoundRect(currentThumbShadow, height / 2.toFloat(), height / 2.toFloat(), thumbShadowPaint)
        canvas?.drawRoundRect(currentThumbRect, height / 2.toFloat(), height / 2.toFloat(), thumbPaint)
    }

    /**
     * Without animation, moves the edges, redraws, then stores the state and notifies the listener
     * if asked. With animation, hands off to the two-argument overload.
     */
    fun setChecked(checked: Boolean, animate: Boolean, callListener: Boolean) {
        if (!animate) {
            when (checked) {
                true -> {
                    currentThumbRect.left = checkedThumbRect.left
                    currentThumbRect.right = checkedThumbRect.right
                    currentFillRect.right = fullBackgroundRect.right
                }
                false -> {
                    currentThumbRect.left = unCheckedThumbRect.left
                    currentThumbRect.right = unCheckedThumbRect.right
                    // When unchecked, the fill shrinks to end at the thumb's right edge, so it
                    // stays hidden behind the thumb.
                    currentFillRect.right = unCheckedThumbRect.right
                }
            }
            invalidate()
            this.checked = checked
            if (callListener)
                onToggleListener?.onToggle(checked)
        } else
            setChecked(checked, callListener)

    }

    /**
     * The animation is posted to run later, but the state field and the listener are updated at
     * once. A listener therefore sees the new state before the thumb has moved.
     */
    fun setChecked(checked: Boolean, callListener: Boolean) {
        post {
            val animThumbLeft: ValueAnimator?
            val animThumbRight: ValueAnimator?
            val animFillRight: ValueAnimator
            // Each animator starts from the current edge, so a new toggle in mid-animation carries
            // on from where the thumb is now.
            if (!checked) {
                animThumbLeft =
                    ValueAnimator.ofFloat(currentThumbRect.left, unCheckedThumbRect.left)
                animThumbRight =
                    ValueAnimator.ofFloat(currentThumbRect.right, unCheckedThumbRect.right)
                animFillRight =
                    ValueAnimator.ofFloat(currentFillRect.right, unCheckedThumbRect.right)
            } else {
                animThumbLeft = ValueAnimator.ofFloat(currentThumbRect.left, checkedThumbRect.left)
                animThumbRight =
                    ValueAnimator.ofFloat(currentThumbRect.right, checkedThumbRect.right)
                animFillRight =
                    ValueAnimator.ofFloat(currentFillRect.right, fullBackgroundRect.right)
            }

            // Only this update listener invalidates. The three animators share one set and one
            // timing, so each frame still redraws with all edges updated.
            if (animThumbLeft != null) {
                animThumbLeft.addUpdateListener { animator ->
                    currentThumbRect.left = animator.animatedValue as Float
                    invalidate()
                }
            }
            if (animThumbRight != null)
                animThumbRight.addUpdateListener { animator ->
                    currentThumbRect.right = animator.animatedValue as Float
                }

            animFillRight.addUpdateListener { animator ->
                currentFillRect.right = animator.animatedValue as Float
            }

            val animSet = AnimatorSet()
            animSet.playTogether(
                animThumbLeft,
                animThumbRight,
                animFillRight
            )
            // The thumb and fill move together over 150 ms, starting slowly and speeding up.
            animSet.interpolator = AccelerateInterpolator()
            animSet.duration = 150
            animSet.start()
        }
        this.checked = checked
        if (callListener)
            onToggleListener?.onToggle(checked)

        postInvalidate()
    }

    override fun setChecked(checked: Boolean) {
        setChecked(checked, true)
    }

    override fun isChecked(): Boolean {
        return checked
    }

    /**
     * Goes through setChecked(Boolean), so a toggle always animates and always notifies the
     * listener.
     */
    override fun toggle() {
        isChecked = !isChecked
    }

    /**
     * Applies the alpha rules without animation. onMeasure also calls it, so the rules are
     * reapplied on every measure.
     */
    override fun setEnabled(enabled: Boolean) {
        setEnabled(enabled, false)
    }

    /**
     * Sets each gradient and thumb paint alpha to 255 when enabled or not greyed out, and to 0
     * otherwise. The view alpha becomes 1 when enabled and 0.5 when disabled.
     */
    fun setEnabled(enabled: Boolean, animate: Boolean) {
        super.setEnabled(enabled)
        if (animate) {
            post {
                val glowAlphaAnim = ValueAnimator.ofInt(
                    glowPaint.alpha,
                    if (enabled || !greyedOutWhenDisabled) 255 else 0
                )
                val strokeAlphaAnim = ValueAnimator.ofInt(
                    strokePaint.alpha,
                    if (enabled || !greyedOutWhenDisabled) 255 else 0
                )
                val filledAlphaAnim = ValueAnimator.ofInt(
                    filledPaint.alpha,
                    if (enabled || !greyedOutWhenDisabled) 255 else 0
                )
                val thumbShadowAlphaAnim = ValueAnimator.ofInt(
                    thumbShadowPaint.alpha,
                    if (enabled || !greyedOutWhenDisabled) 255 else 0
                )
                val thumbAlphaAnim =
                    ValueAnimator.ofInt(thumbPaint.alpha, if (enabled || !greyedOutWhenDisabled) 255 else 0)

                // The view alpha depends only on the enabled flag: a disabled view is half
                // transparent even when it is not greyed out.
                val viewAlphaAnim = ValueAnimator.ofFloat(alpha, if(enabled)1f else .5f)
                val animSet = AnimatorSet()

                glowAlphaAnim.duration = 150
                glowAlphaAnim.addUpdateListener { animator ->
                    glowPaint.alpha = animator.animatedValue as Int
                }
                strokeAlphaAnim.duration = 150
                strokeAlphaAnim.addUpdateListener { animator ->
                    strokePaint.alpha = animator.animatedValue as Int
                }
                filledAlphaAnim.duration = 150
                filledAlphaAnim.addUpdateListener { animator ->
                    filledPaint.alpha = animator.animatedValue as Int
                }
                thumbShadowAlphaAnim.duration = 150
                thumbShadowAlphaAnim.addUpdateListener { animator ->
                    thumbShadowPaint.alpha = animator.animatedValue as Int
                }
                thumbAlphaAnim.duration = 150
                thumbAlphaAnim.addUpdateListener { animator ->
                    thumbPaint.alpha = animator.animatedValue as Int
                }
                viewAlphaAnim.duration = 150
                viewAlphaAnim.addUpdateListener { animator ->
                    alpha = animator.animatedValue as Float
                    invalidate()
                }

                animSet.playTogether(
                    glowAlphaAnim,
                    strokeAlphaAnim,
                    filledAlphaAnim,
                    thumbShadowAlphaAnim,
                    thumbAlphaAnim,
                    viewAlphaAnim
                )

                animSet.interpolator = AccelerateInterpolator()
                animSet.start()
            }
        } else {

            glowPaint.alpha = if (enabled || !greyedOutWhenDisabled) 255 else 0
            strokePaint.alpha = if (enabled || !greyedOutWhenDisabled) 255 else 0
            filledPaint.alpha = if (enabled || !greyedOutWhenDisabled) 255 else 0
            thumbShadowPaint.alpha = if (enabled || !greyedOutWhenDisabled) 255 else 0
            thumbPaint.alpha = if (enabled || !greyedOutWhenDisabled) 255 else 0
            // Example: disabled and greyed out gives paint alpha 0 and view alpha 0.5, so only the
            // grey layer shows, at half opacity.
            alpha = if (enabled) 1f else .5f
            postInvalidate()
        }
    }

    /**
     * Wraps the parent state in a Bundle, with the greyed-out flag, the checked flag and both
     * gradient arrays under fixed keys.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val parent = super.onSaveInstanceState()
        val bundle = Bundle()
        bundle.putParcelable("PARENT", parent)
        bundle.putBoolean("greyed_out_when_disabled", greyedOutWhenDisabled)
        bundle.putBoolean("checked", checked)
        bundle.putIntArray("gradientColors", gradientColors)
        bundle.putFloatArray("gradientPositions", gradientPositions)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the Bundle built by onSaveInstanceState, and the gradient arrays under the keys
        // written there.
        val bundle = state as Bundle
        val parent = bundle.getParcelable<Parcelable>("PARENT")
        super.onRestoreInstanceState(parent)
        greyedOutWhenDisabled = bundle.getBoolean("greyed_out_when_disabled")
        // Sets the field directly, with no listener call. The rectangles take this state the next
        // time setChecked(checked, false, false) runs in onMeasure.
        checked = bundle.getBoolean("checked")
        gradientColors = bundle.getIntArray("gradientColors")!!
        gradientPositions = bundle.getFloatArray("gradientPositions")!!
        initShaders()
    }

    /**
     * Changes nothing if either array is null. When the two arrays differ in length, the positions
     * are ignored and the colors are spaced evenly.
     */
    fun setGradient(colors: IntArray?, positions: FloatArray?) {
        if (colors == null || positions == null)
            return
        // The shaders are rebuilt from the new arrays using the current width and height.
        gradientColors = colors
        gradientPositions = positions
        initShaders()
        invalidate()
    }

    companion object {

        val TAG: String = GradientToggleView::class.java.simpleName

        private val DEFAULT_CIRCLE_PROGRESS_COLOR = Color.argb(235, 74, 138, 255)
        private val DEFAULT_CIRCLE_PROGRESS_COLOR_2 = Color.argb(0, 0, 0, 0)
        private val DISABLED_COLOR = 0xFF444444.toInt()
        /**
         * The default gradient goes from a mostly opaque color (alpha 235) to a fully transparent
         * one, with stops at 30% and 80% of the width.
         */
        private val DEFAULT_GRADIENT =
            intArrayOf(DEFAULT_CIRCLE_PROGRESS_COLOR, DEFAULT_CIRCLE_PROGRESS_COLOR_2)
        private val DEFAULT_GRADIENT_POSITIONS = floatArrayOf(.30f, .80f)
    }
}
