/*
 * Text view that switches between opaque white and a faded white when it is enabled or disabled,
 * either at once or through a 300 ms color animation; the single-argument setEnabled leaves the
 * color as it is.
 */
package nl.daldevio.android.hw.ui.view

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class ColorFadeTextView : AppCompatTextView {

    companion object {
        public val  TAG = ColorFadeTextView::class.simpleName
        private val DEFAULT_ENABLED_COLOR = Color.argb(255, 255, 255, 255)
        /**
         * Same white as the enabled color but with alpha 100 of 255, so disabled text is partly
         * transparent.
         */
        private val DEFAULT_DISABLED_COLOR = Color.argb(100, 255, 255, 255)
    }

    @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
    }

    public fun setEnabled(
        enabled: Boolean,
        animate: Boolean
    ) {
        super.setEnabled(enabled)
        if (animate) {
            // Animates the textColor property, which ObjectAnimator drives through setTextColor,
            // starting from the color currently shown.
            val animator = ObjectAnimator.ofInt(
                this,
                "textColor",
                currentTextColor,
                if (enabled)
                    DEFAULT_ENABLED_COLOR
                else
                    DEFAULT_DISABLED_COLOR
            )
            animator.setDuration(300L)
            // Without ArgbEvaluator the packed color ints would be interpolated as plain numbers
            // and give unrelated colors mid-fade; this blends each channel separately.
            animator.setEvaluator(ArgbEvaluator())
            animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    invalidate()
                }
            })
            animator.start()
        } else {
            setTextColor(if (enabled) DEFAULT_ENABLED_COLOR else DEFAULT_DISABLED_COLOR)
            invalidate()
        }
    }
}
