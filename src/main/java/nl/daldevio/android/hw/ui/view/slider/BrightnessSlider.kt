/*
 * A seek bar limited to 0–255; each constructor sets that maximum and then, if the thumb is a
 * layer list, keeps its first layer in brightnessThumbCenter. Progress reads and writes lock on
 * the instance.
 */
package nl.daldevio.android.hw.ui.view.slider

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

class BrightnessSlider : AppCompatSeekBar {
    constructor(context: Context) : super(context) {
        max = 255
        setSeekBarThumb()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        max = 255
        setSeekBarThumb()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        max = 255
        setSeekBarThumb()
    }

    private fun setSeekBarThumb() {
        val thumb = this.thumb
        if (thumb is LayerDrawable) {
            // Mutating first means later changes to this layer do not reach other drawables
            // sharing the same state.
            val thum = thumb.mutate() as LayerDrawable
            brightnessThumbCenter = thum.getDrawable(0)
        }
    }

    /**
     * Stays null when the thumb is not a LayerDrawable.
     */
    var brightnessThumbCenter: Drawable? = null

    @Synchronized
    override fun getProgress(): Int {
            return super.getProgress()
        }
    @Synchronized
    override fun setProgress(progress: Int) {
            super.setProgress(progress)
        }
}
