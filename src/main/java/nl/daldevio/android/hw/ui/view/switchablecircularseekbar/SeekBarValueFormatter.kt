package nl.daldevio.android.hw.ui.view.switchablecircularseekbar

import android.text.SpannableString

/**
 * Defines core dial seekbar functionality that must be supported
 */
interface SeekBarValueFormatter<T : Number> {
    /**
     * Converts a display value (that needs to be updated) into [android.text.Spannable] combined
     * with the current value.
     * @param circularSeekBar The calling [SwitchableCircularSeekbar]
     * @param progress The seekBar's current value to be formatted
     * @param max The seekBar's maximum value
     * @return A non-null spanned string
     */
    fun convertProgressToDisplayString(circularSeekBar: SwitchableCircularSeekbar, progress: Int, max: Int): SpannableString

    /**
     * Converts a value into a proportionate seekbar progress value
     * @param value The value to be converted
     * @param maxProgress The seekBar's maximum progress value
     * @return The proportional progress value
     */
    fun convertValueToProgress(value: T, maxProgress: Int): Int

    /**
     * Converts a seekbar progress value into a proportionate user value
     * @param progress The current seekbar progress
     * @param max The seekBar's maximum progress value
     * @return The proportional user value
     */
    fun convertProgressToValue(progress: Int, max: Int): T

    /**
     * Converts a display value string into a proportionate seekbar progress value.  This is
     * the oposite of [SeekBarValueFormatter.convertProgressToDisplayString]
     * @param circularSeekBar The calling [SwitchableCircularSeekbar]
     * @param displayValue The value to be converted
     * @param max The seekBar's maximum progress value
     * @return The proportional progress value
     */
    fun convertDisplayStringToProgress(circularSeekBar: SwitchableCircularSeekbar, displayValue: SpannableString, max: Int): Int
}
