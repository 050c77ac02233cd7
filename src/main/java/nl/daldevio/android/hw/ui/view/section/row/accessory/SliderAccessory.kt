/*
 * Shows a brightness value on a slider row. Binding moves the slider to brightness, hands the
 * seek-bar listener to it and writes the value as a share of 255 into the subtitle.
 */
package nl.daldevio.android.hw.ui.view.section.row.accessory

import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatTextView
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.slider.BrightnessSlider
import kotlin.math.roundToInt

/**
 * accessory for a slider.
 */
class SliderAccessory(var brightness: Int = 0,
                      callback: SeekBar.OnSeekBarChangeListener? =  null)
    : RowAccessory<SeekBar.OnSeekBarChangeListener?>(R.layout.section_row_accessory_slider, callback) {

    lateinit var view: View

    override fun onBindView(view: View) {
        this.view = view
        view.findViewById<BrightnessSlider>(R.id.brightnessSlider).progress = brightness
        view.findViewById<BrightnessSlider>(R.id.brightnessSlider).setOnSeekBarChangeListener(callback)
        // Scales 0–255 to a percentage rounded to the nearest whole number, so 128 gives 50.2,
        // shown as 50%, and 255 gives 100%.
        view.findViewById<AppCompatTextView>(R.id.subtitle).text = "${(brightness * 100.0 / 255).roundToInt()}%"
    }

}
