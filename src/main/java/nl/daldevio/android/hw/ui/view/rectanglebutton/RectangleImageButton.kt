/*
 * A custom button that shows an image and a title inside an inflated container, which shrinks when
 * pressed and springs back when released. The container's touch events go to onTouch. A press
 * posts a shrink animation and marks this view pressed. Lifting the finger, a cancel, or a move
 * outside the container posts a release animation; if the shrink is still running, the release
 * waits for it to end. The enabled state fades the image and title between alpha 1 and 0.3. Click
 * listeners are handed to the container, so the container is what receives clicks.
 */
package nl.daldevio.android.hw.ui.view.rectanglebutton

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.math.roundToInt
import nl.daldevio.android.hw.ui.R

class RectangleImageButton @JvmOverloads constructor(context: Context,
                                                     attrs: AttributeSet? = null,
                                                     defStyle: Int = 0) : FrameLayout(context, attrs, defStyle),
        View.OnTouchListener {

    private var buttonImage: ImageView? = null
    private var title: TextView? = null
    private var squareButtonContainer: LinearLayout? = null

    private var animationTime: Long = 300
    /**
     * Holds the running fade so the next enabled change can cancel it before starting its own.
     */
    private var enabledAnimatorSet: AnimatorSet? = null
    /**
     * Kept so a release can tell whether the shrink animation is still playing and wait for it.
     */
    private var touchDownAnimatorSet: AnimatorSet? = null
    private var touchFollowUpAnimatorSet: AnimatorSet? = null

    /**
     * The getter returns this stored value, not the title view's current text.
     */
    var text: CharSequence? = null
        set(value) {
            title?.text = value
            field = value
        }

    init {
        // Attaches the inflated layout to this view; the child lookups below only work after this.
        inflate(context, R.layout.layout_rectangle_button_container, this)

        //Get elements
        title = findViewById(R.id.title) as TextView?
        squareButtonContainer = findViewById(R.id.squareButtonContainer) as LinearLayout?
        buttonImage = findViewById(R.id.buttonImage) as ImageView?

        //Default config values
        loadLayoutAttributes(context, attrs)

        // Runs after the attributes are read, so padding and the touch listener go on the
        // container in every case.
        setDefaultSettings()
    }

    private fun loadLayoutAttributes(context: Context, attributeSet: AttributeSet?) {
        val attrs = context.obtainStyledAttributes(
                attributeSet, R.styleable.RectangleImageButton)

        // A result of -1 means no src attribute was given; the image is then left as the layout
        // set it.
        val defaultDrawable = attrs.getResourceId(
                R.styleable.RectangleImageButton_src, -1)
        if (defaultDrawable != -1) {
            setImageResource(defaultDrawable)
        }

        // When the text attribute is absent this is null, which clears the title's text.
        text = attrs.getText(R.styleable.RectangleImageButton_text)

        // The typed array has to be recycled once all values are read.
        attrs.recycle()
    }

    /**
     * Configure default relations between views
     */
    private fun setDefaultSettings() {
        val density = resources.displayMetrics.density
        // Converts dp to whole pixels by rounding: at density 1.5, 8 * 1.5 + 0.5 = 12.5 gives 12,
        // and 10 * 1.5 + 0.5 = 15.5 gives 15 on the right.
        val paddingPx = (8 * density + 0.5f).toInt()
        val paddingRight = (10 * density + 0.5f).toInt()

        //SquareButtonContainer
        squareButtonContainer?.setBackgroundResource(R.drawable.square_button)
        squareButtonContainer?.setPadding(paddingPx, paddingPx, paddingRight, paddingPx)
        // The container is the view passed as v to onTouch, so it is the view that scales.
        squareButtonContainer?.setOnTouchListener(this)
    }

    private fun animateEnabledStateChange(animate: Boolean) {

        // Read when the posted call runs, so two quick changes both end on the latest state.
        val alpha = if (isEnabled) 1f else 0.3f

        if (animate) {

            //Set the animation
            val buttonImageAlphaAnimator = ValueAnimator.ofFloat(buttonImage?.alpha ?: 0f, alpha)
            // Both fades start from the current alpha, so an interrupted fade carries on from
            // where it stopped.
            val titleAlphaAnimator = ValueAnimator.ofFloat(title?.alpha ?: 0f, alpha)

            buttonImageAlphaAnimator.addUpdateListener { animation ->
                buttonImage?.alpha = animation.animatedValue as Float
                invalidate()
            }

            titleAlphaAnimator.addUpdateListener { animation ->
                title?.alpha = animation.animatedValue as Float
                invalidate()
            }

            buttonImageAlphaAnimator.duration = animationTime
            titleAlphaAnimator.duration = animationTime

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(buttonImageAlphaAnimator, titleAlphaAnimator)
            animatorSet.interpolator = AccelerateInterpolator()

            //Cancel previous animation
            enabledAnimatorSet?.cancel()

            enabledAnimatorSet = animatorSet

            //Start the animation
            animatorSet.start()

        } else {
            // The non-animated path, used by plain setEnabled, applies the alpha at once.
            buttonImage?.alpha = alpha
            title?.alpha = alpha
            invalidate()
        }
    }

    /**
     * Animate up when released
     */
    private fun performTouchUpAnimation(view: View) {

        fun createAnimator(name: String, startingValue: Float): ObjectAnimator {
            // A finished press ends at 0.94, so the fade goes straight from there to 1. If the
            // overshoot left the scale at 0.93 or below, the view instead jumps to 0.94 and dips
            // to 0.92 before reaching 1.
            return if (view.scaleX > .93) {
                ObjectAnimator.ofFloat(view, name, startingValue, 1f)
            } else
                    ObjectAnimator.ofFloat(view, name, .94f, 0.92f, 1f)
        }

        var scaleXAnimator = createAnimator("scaleX", view.scaleX)
        var scaleYAnimator = createAnimator("scaleY", view.scaleY)

        val animatorSet = AnimatorSet()
        animatorSet.interpolator = OvershootInterpolator()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.duration = animationTime

        // While the shrink is still playing, the release is held back until it ends, so the two
        // scale animations never run at the same time.
        if (touchDownAnimatorSet?.isRunning ?: false) {
            touchFollowUpAnimatorSet?.cancel()
            touchDownAnimatorSet?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {

                }

                override fun onAnimationEnd(animator: Animator) {
                    touchFollowUpAnimatorSet = animatorSet
                    // Rebuilt here so the start value is the scale the shrink actually reached.
                    scaleXAnimator = createAnimator("scaleX", view.scaleX)
                    scaleYAnimator = createAnimator("scaleY", view.scaleY)
                    animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
                    animatorSet.start()
                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }
            })

        } else
            animatorSet.start()

        // Cleared at once, even when the release is deferred, so onTouch does not start a second
        // release for the same press.
        this.isPressed = false
    }

    /**
     * Animate down when pushed
     */
    private fun performTouchDownAnimation(view: View) {

        // The view grows slightly to 1.02 and then shrinks to 0.94, with the overshoot
        // interpolator adding a bounce.
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.02f, .94f)
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.02f, .94f)

        val animatorSet = AnimatorSet()
        animatorSet.interpolator = OvershootInterpolator()
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator)
        animatorSet.duration = animationTime

        // A new press replaces any shrink still in progress.
        touchDownAnimatorSet?.cancel()
        touchDownAnimatorSet = animatorSet
        animatorSet.start()

        // onTouch only starts a release while this flag is set.
        this.isPressed = true
    }

    /**
     * A null drawable clears the image; postInvalidate may be called from any thread.
     */
    fun setImageDrawable(drawable: Drawable?) {
        if (drawable != null)
            buttonImage?.setImageDrawable(drawable)
        else
            buttonImage?.setImageDrawable(null)

        this.postInvalidate()
    }

    /**
     * A null resource id clears the image.
     */
    fun setImageResource(drawableResource: Int?) {
        if (drawableResource != null) {
            buttonImage?.setImageResource(drawableResource)
        } else {
            buttonImage?.setImageDrawable(null)
        }

        this.postInvalidate()
    }

    /**
     * The enabled state changes at once; only the fade is posted to the view's message queue.
     */
    fun setEnabled(enabled: Boolean, animate: Boolean) {
        super.setEnabled(enabled)

        this.post {
            animateEnabledStateChange(animate)
        }
    }

    /**
     * This override never animates.
     */
    override fun setEnabled(enabled: Boolean) {
        this.setEnabled(enabled, false)
    }

    /**
     * The listener goes on the container after a post, so it takes effect only once the queued
     * runnable runs.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        post {
            squareButtonContainer?.setOnClickListener(l)
        }
    }

    companion object {
        val TAG = "RectangleImageButton"
    }


    /**
     * Returns false so the container's own click handling still sees every event.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        val hitRect = Rect()
        // The hit rectangle is in the parent's coordinates, so the event position is shifted by
        // v.x and v.y below; for example, v.x = 20 and event.x = -5 gives 15, which is left of a
        // rectangle starting at 20 and counts as outside.
        v.getHitRect(hitRect)

        if (event.action == MotionEvent.ACTION_DOWN) {
            post {
                //Run the scaling animation
                performTouchDownAnimation(v)
            }

        } else if (event.action == MotionEvent.ACTION_UP) {
            //Allow the parent to intercept touches again
            v.parent.requestDisallowInterceptTouchEvent(false)

            // Checked here so only a press that was marked gets one release.
            if (isPressed) {
                post {
                    //Run the animation when button is pressed
                    performTouchUpAnimation(v)
                }
            }

        } else if (event.action == MotionEvent.ACTION_CANCEL || !hitRect.contains((v.x + event.x).roundToInt(), (v.y + event.y).roundToInt())) {
            //Allow the parent to intercept touches again
            v.parent.requestDisallowInterceptTouchEvent(false)

            // A move outside the container or a cancel ends the press the same way a lift does.
            if (isPressed) {
                post {
                    //Run the animation when button is pressed
                    performTouchUpAnimation(v)
                }
            }
        }

        //Return false to keep the onClick callback untouched
        return false
    }

}
