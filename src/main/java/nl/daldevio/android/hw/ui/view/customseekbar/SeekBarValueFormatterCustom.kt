package nl.daldevio.android.hw.ui.view.customseekbar

import android.text.SpannableString

/**
 * The [nl.daldevio.android.hw.ui.view.switchablecircularseekbar.SeekBarValueFormatter] of a
 * [SwitchableCircularSeekbarCustom]: converts between the seek bar's progress, the user value and the
 * title shown.
 */
interface SeekBarValueFormatterCustom<T : Number> {
    /**
     * The title to show for this progress.
     */
    fun convertProgressToDisplayString(circularSeekBar: SwitchableCircularSeekbarCustom, progress: Int, max: Int): SpannableString

    /**
     * The progress for a user value.
     */
    fun convertValueToProgress(value: T, maxProgress: Int): Int

    /**
     * The user value for a progress.
     */
    fun convertProgressToValue(progress: Int, max: Int): T
}
