package nl.daldevio.android.hw.ui.view.buttonbar.button

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.Checkable
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.roundToInt
import nl.daldevio.android.hw.ui.R

/**
 * Square image button of a ButtonBar. Its square_button background follows the checked state; enabling,
 * disabling and checking can be animated (a fade to 30% opacity, and a short press-in).
 */
class AnimatedImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), Checkable {

    private var checked = false
    private var desiredDimension = 0
    private var drawableResource: Int? = null
    private val animationTime: Long = 300

    init {
        setBackgroundResource(R.drawable.square_button)
        scaleType = ScaleType.CENTER_INSIDE
        isClickable = true
    }

    /**
     * Width and height in pixels; never below getMinimumSize. 0 measures like a plain ImageView.
     */
    fun setDesiredDimension(dimension: Int) {
        desiredDimension = dimension
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (desiredDimension <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        val size = maxOf(desiredDimension, getMinimumSize(resources))
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun setImageDrawable(drawable: Drawable?) {
        drawableResource = null
        super.setImageDrawable(drawable)
    }

    /**
     * Shows drawable, loaded from resId; when resId is already shown nothing changes, so rebinding the
     * same entry keeps the current image.
     */
    fun setImageDrawable(drawable: Drawable?, @DrawableRes resId: Int) {
        if (resId == drawableResource && getDrawable() != null) return
        super.setImageDrawable(drawable)
        drawableResource = resId
    }

    override fun setEnabled(enabled: Boolean) {
        setEnabled(enabled, false)
    }

    fun setEnabled(enabled: Boolean, animate: Boolean) {
        super.setEnabled(enabled)
        val target = if (enabled) 1f else 0.3f
        if (animate) {
            animate().alpha(target).setDuration(animationTime).start()
        } else {
            animate().cancel()
            alpha = target
        }
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        setChecked(checked, false)
    }

    override fun toggle() {
        setChecked(!checked, true)
    }

    fun setChecked(checked: Boolean, animate: Boolean) {
        if (this.checked == checked) return
        this.checked = checked
        refreshDrawableState()
        if (animate) {
            animate().scaleX(0.9f).scaleY(0.9f).setDuration(animationTime / 2).withEndAction {
                animate().scaleX(1f).scaleY(1f).setDuration(animationTime / 2).start()
            }.start()
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        val state = super.onCreateDrawableState(extraSpace + 1)
        if (checked) mergeDrawableStates(state, CHECKED_STATE)
        return state
    }

    companion object {
        private val CHECKED_STATE = intArrayOf(android.R.attr.state_checked)
        private const val MINIMUM_SIZE_DP = 24

        /**
         * The smallest button side in pixels (24dp).
         */
        fun getMinimumSize(resources: Resources): Int =
            (MINIMUM_SIZE_DP * resources.displayMetrics.density).roundToInt()
    }
}
