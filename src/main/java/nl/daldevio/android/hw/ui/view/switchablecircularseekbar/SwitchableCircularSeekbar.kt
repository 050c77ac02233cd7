/*
 * Combines a circular gradient seek bar, an on/off gradient toggle and three text labels, inflated
 * from one layout, into a single checkable widget. Checked and enabled state are kept here and
 * pushed to all children together, so the seek bar and side labels are active only while the
 * widget is both enabled and checked. Seek bar events come back through the listener methods,
 * refresh the centre title and are then forwarded to seekBarListener. Toggle flips come back
 * through onToggle and go on to toggleListener. An optional value formatter converts between raw
 * progress, a domain value and the display text.
 */
package nl.daldevio.android.hw.ui.view.switchablecircularseekbar

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Checkable
import android.widget.FrameLayout
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.ColorFadeTextView
import nl.daldevio.android.hw.ui.view.seekbar.CircularGradientSeekBar
import nl.daldevio.android.hw.ui.view.toggle.GradientToggleView
import nl.daldevio.android.hw.ui.view.toggle.OnToggleListener

class SwitchableCircularSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), Checkable, OnToggleListener,
        CircularGradientSeekBar.OnCircularSeekBarChangeListener {

    override fun setChecked(checked: Boolean) {
        // Programmatic checks from the Checkable interface never animate, while toggle() below
        // always does.
        setChecked(checked, false)
    }

    override fun toggle() {
        setChecked(!isChecked, true)
    }

    /*
    SHOW ON TOGGLE
     */

    var showToggle = true
        set(value) {
            // INVISIBLE rather than GONE, so the toggle keeps its space and the layout does not
            // shift when it is hidden.
            toggle.visibility = if (value) View.VISIBLE else View.INVISIBLE
            invalidate()
            field = value
        }

    private var checked = false
    var supertitle: String? = null
        set(value) {
            // A null or empty text hides the label but keeps its space; the text is still
            // assigned, so it is cleared.
            supertitleView.visibility = if (value.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            supertitleView.text = value
            field = value
        }
    var subtitle: String? = null
        set(value) {
            subtitleView.visibility = if (value.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            subtitleView.text = value
            field = value
        }
    var formatString: String? = null
        set(formatString) {
            if (formatString != null) {
                // Rewrites the title right away from the current progress. For example, "%d%%"
                // with progress 40 shows "40%".
                titleView.text = String.format(formatString, progress)
            } else {
                titleView.text = progress.toString()
            }
            field = formatString
        }
    var seekBarValueFormatter: SeekBarValueFormatter<Number>? = null
        set(valueFormatter) {
            field = valueFormatter
            invalidate()
            // Re-runs the progress callback so the title is re-rendered with the new formatter;
            // seekBarListener also receives a call with fromUser false.
            onProgressChanged(
                    seekBar,
                    progress,
                    false
            )
        }
    var nMax: Int = 0
        set(value) {
            // The seek bar holds the real maximum, so every assignment, including the one from XML
            // and the one from restored state, is pushed through to it.
            seekBar.max = value
            field = value
        }

    private var gradientColors: IntArray = DEFAULT_GRADIENT
        private set
    private var gradientPositions: FloatArray =
            DEFAULT_GRADIENT_POSITIONS
        private set
    private val titleView: ColorFadeTextView
    private val supertitleView: ColorFadeTextView
    private val subtitleView: ColorFadeTextView


    internal val seekBar: CircularGradientSeekBar
    internal val toggle: GradientToggleView

    init {
        // The children must be looked up before getAttributeSet runs, because the nMax and
        // showToggle setters it calls write straight into seekBar and toggle.
        inflate(context, R.layout.layout_circular_seekbar_toggle, this)

        titleView = findViewById(R.id.titleView)
        subtitleView = findViewById(R.id.subtitleView)
        supertitleView = findViewById(R.id.supertitleView)

        seekBar = findViewById(R.id.circularGradientSeekBar)
        toggle = findViewById(R.id.toggle)

        getAttributeSet(context, attrs)


        seekBar.max = nMax
        seekBar.setCircleProgressGradient(gradientColors, gradientPositions)

        // Registers this view as the seek bar's listener, so every progress change passes through
        // onProgressChanged here.
        seekBar.setOnSeekBarChangeListener(this)
        seekBar.recalculateAll()
        // Enabled state is applied without animation during construction; the seek bar accepts
        // input only when the widget is both enabled and checked.
        seekBar.setEnabled(isEnabled && isChecked, false)
        toggle.setGradient(gradientColors, gradientPositions)
        // callListener is false so that setting the initial state does not call back into
        // onToggle.
        toggle.setChecked(isChecked, animate = false, callListener = false)
        toggle.setOnToggleListener(this)

        setEnabled(isEnabled, animate = false)

        // The toggle starts disabled even when the widget itself is enabled; it takes input only
        // after setToggleEnabled or disableFullFill turns it on.
        toggle.setEnabled(false, animate = false)
        toggle.visibility = if (showToggle) View.VISIBLE else View.INVISIBLE

        // Sizes are zero during construction, so redrawing and the first title text wait for a
        // layout with real dimensions.
        afterMeasured {
            seekBar.invalidate()
            toggle.invalidate()
            updateTitleView(progress)
        }
    }

    private fun getAttributeSet(context: Context, attributeSet: AttributeSet?) {
        // Attributes missing from XML fall back to the defaults or to the current field values
        // passed as the second argument.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SwitchableCircularSeekbar)
        nMax = typedArray.getInt(R.styleable.SwitchableCircularSeekbar_max, DEFAULT_MAX)
        showToggle = typedArray.getBoolean(R.styleable.SwitchableCircularSeekbar_show_toggle, showToggle)
        val gradientColorResId = typedArray.getResourceId(R.styleable.SwitchableCircularSeekbar_gradient_colors, 0)
        try {
            if (gradientColorResId != 0) {
                gradientColors = resources.getIntArray(gradientColorResId)
            } else {
                // A resource id of 0 means the attribute was not given; throwing here reuses the
                // same fallback path as a resource that fails to load.
                throw IllegalArgumentException()
            }
        } catch (ex: Exception) {
            gradientColors = DEFAULT_GRADIENT
        }

        val gradientPositionsResId = typedArray.getResourceId(R.styleable.SwitchableCircularSeekbar_gradient_positions, 0)
        try {
            if (gradientPositionsResId != 0) {
                gradientPositions =
                        resources.getStringArray(gradientPositionsResId).run { FloatArray(size) { this[it].toFloat() } }
            } else {
                throw IllegalArgumentException()
            }
        } catch (ex: Exception) {
            gradientPositions = DEFAULT_GRADIENT_POSITIONS
        }

        isEnabled = typedArray.getBoolean(R.styleable.SwitchableCircularSeekbar_checked, isEnabled)

        // Init after isEnabled, else isChecked is not correct because isChecked gets state from isEnabled if isEnabled is set to isChecked.
        checked = typedArray.getBoolean(R.styleable.SwitchableCircularSeekbar_checked, false)


        // Must come after the last read; the TypedArray is not used again after this call.
        typedArray.recycle()
    }


    override fun isChecked() = checked

    /*
        ON TOGGLE
         */

    var toggleListener: OnToggleListener? = null
    override fun onToggle(isChecked: Boolean) {
        // The toggle has already flipped itself, so this only brings the seek bar and labels in
        // line and then notifies the outside listener.
        setChecked(isChecked, animate = true)
        toggleListener?.onToggle(isChecked)
    }

    fun setToggleGreyedOutWhenDisabled(enabled: Boolean, animate: Boolean) {
        toggle.setGreyedOutWhenDisabled(enabled, animate)
    }

    fun getToggleOutWhenDisabled(): Boolean {
        return toggle.greyedOutWhenDisabled
    }

    /*
    ON CHECKED and ENABLED
     */
    fun setChecked(checked: Boolean, animate: Boolean) {
        this.checked = checked
        // Passes false as the listener flag so updating the toggle does not fire onToggle, which
        // would call back into this method.
        toggle.setChecked(isChecked, animate, false)
        seekBar.setEnabled(isEnabled && isChecked, animate)
        updateTitleView(progress)
        // The title follows only the enabled flag, while the super and sub titles also dim when
        // the widget is unchecked.
        titleView.setEnabled(isEnabled, animate)
        subtitleView.setEnabled(isEnabled && isChecked, animate)
        supertitleView.setEnabled(isEnabled && isChecked, animate)
        invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        setEnabled(enabled, animate = false)
    }

    fun setEnabled(enabled: Boolean, animate: Boolean) {
        // super.setEnabled runs first, because every line below reads isEnabled to decide the
        // children's state.
        super.setEnabled(enabled)
        toggle.setEnabled(isEnabled, animate)
        seekBar.setEnabled(isEnabled && isChecked, animate)
        updateTitleView(progress)
        titleView.setEnabled(isEnabled, animate)
        subtitleView.setEnabled(isEnabled && isChecked, animate)
        supertitleView.setEnabled(isEnabled && isChecked, animate)
        invalidate()
    }

    /*
    SEEK BAR CHANGE LISTENER
     */

    fun setPointerEnabled(enabled: Boolean) {
        seekBar.setPointerEnabled(enabled)
    }


    fun setPointerEnabled(enabled: Boolean, animate: Boolean) {
        seekBar.setPointerEnabled(enabled, animate)
    }

    fun setToggleEnabled(enabled: Boolean, animate: Boolean) {
        toggle.setEnabled(enabled, animate)
    }

    fun getToggleEnabled(): Boolean {
        return toggle.isEnabled
    }

    override fun onProgressChanged(circularSeekBar: CircularGradientSeekBar, progress: Int, fromUser: Boolean) {
        updateTitleView(progress)
        seekBarListener?.onProgressChanged(circularSeekBar, progress, fromUser)
    }

    override fun onStopTrackingTouch(seekBar: CircularGradientSeekBar) {
        seekBarListener?.onStopTrackingTouch(seekBar)
    }

    override fun onStartTrackingTouch(seekBar: CircularGradientSeekBar) {
        seekBarListener?.onStartTrackingTouch(seekBar)
    }

    var seekBarListener: CircularGradientSeekBar.OnCircularSeekBarChangeListener? = null
    /**
     * Picks the title text in priority order: the value formatter, then formatString, then the
     * bare number. A null argument falls back to the seek bar's current progress.
     */
    fun updateTitleView(progress: Int?) {
        val prog = progress ?: this.progress
        when {
            this.seekBarValueFormatter != null -> this.titleView.text =
                    seekBarValueFormatter!!.convertProgressToDisplayString(this, prog, nMax)
            formatString != null -> this.titleView.text = String.format(formatString!!, prog)
            else -> this.titleView.text = prog.toString()
        }
    }


    /*
    VALUES AND PROGRESS
     */
    val progress: Int
        get() = seekBar?.progress ?: 0

    fun setProgress(progress: Int) {
        seekBar.progress = progress
    }

    fun setProgress(progress: Int, animated: Boolean) {
        seekBar.setProgress(progress, animated)
    }

    val value: Number?
        get() = seekBarValueFormatter?.convertProgressToValue(this.progress, nMax)

    fun setValue(value: Number) {
        // Does nothing without a formatter or when the value already matches. The check uses boxed
        // equality, so an Int and a Double holding the same number count as different.
        if (seekBarValueFormatter != null && this.value != value) {
            // The conversion and assignment are posted, so they run later on the UI thread, after
            // any work already queued there.
            post {
                seekBar.progress = seekBarValueFormatter!!.convertValueToProgress(value, nMax)
            }
        }
    }

    fun setValue(value: Number, animate: Boolean) {
        if (seekBarValueFormatter != null && this.value != value) {
            post {
                val progression = seekBarValueFormatter!!.convertValueToProgress(value, nMax)
                setProgress(progression, animate)
            }
        }
    }


    fun getCurrentDisplayString(): String {
        // Unlike updateTitleView, this ignores formatString and falls back straight to the bare
        // progress number.
        return when {
            this.seekBarValueFormatter != null -> {
                seekBarValueFormatter!!.convertProgressToDisplayString(
                        this,
                        progress, nMax
                ).toString()
            }
            else -> this.progress.toString()
        }
    }

    fun turnOffAndHidePointer(animate: Boolean, resetProgressAfterwards: Boolean) {
        setChecked(false, animate)
        seekBar.hidePointer(animate, resetProgressAfterwards)
    }

    fun fullyFill(animate: Boolean) {
        // The order matters here: checking first enables the seek bar, then the toggle is locked
        // and touch on the ring is turned off while it is drawn fully filled.
        setChecked(true, animate)
        setToggleEnabled(false, true)
        seekBar.setFullFilledEnabled(true)
        seekBar.setTouchEnabled(false)
    }

    fun disableFullFill() {
        // This reverses the locking done by fullyFill but leaves the checked state as it is.
        setToggleEnabled(true, true)
        seekBar.setFullFilledEnabled(false)
        seekBar.setTouchEnabled(true)
    }


    /*
    ON SAVE INSTANCE STATE
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        val bundle = Bundle()
        // Only the parent state, max and gradient arrays are saved under these keys; checked state
        // and progress are not stored here.
        bundle.putParcelable("PARENT", superState)
        bundle.putInt("MAX", nMax)
        bundle.putIntArray("gradientColors", gradientColors)
        bundle.putFloatArray("gradientPositions", gradientPositions)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Expects the Bundle built by onSaveInstanceState; any other state type throws here, and
        // missing gradient keys throw at the !! below.
        val bundle = state as Bundle
        super.onRestoreInstanceState(bundle.getParcelable("PARENT"))
        nMax = bundle.getInt("MAX")
        // Restored gradients are only stored in the fields; the seek bar and toggle shaders are
        // not rebuilt in this method.
        gradientColors = bundle.getIntArray("gradientColors")!!
        gradientPositions = bundle.getFloatArray("gradientPositions")!!
    }

    fun afterMeasured(f: () -> Unit) {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (measuredWidth > 0 && measuredHeight > 0) {
                    // Removing the listener before calling f makes the action run once, on the
                    // first layout pass that has a non-zero width and height.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    f()
                }
            }
        })
    }

    /*
    HELPER
     */
    fun updateGradientColorSeekBar(seekBarGradientColor: IntArray, toggleGradientColor: IntArray) {
        updateGradientColorProgress(seekBarGradientColor)
        updateGradientColorToggle(toggleGradientColor)
    }

    fun updateGradientColorProgress(seekBarGradientColor: IntArray) {
        // Reuses the stored positions, so the new colors are spread at the same stops as the
        // current gradient.
        this.seekBar.setCircleProgressGradient(seekBarGradientColor, gradientPositions)
        // The shaders are rebuilt after the colors change so that the new gradient is actually
        // drawn.
        this.seekBar.initShaders()
    }

    fun updateGradientColorToggle(toggleGradientColor: IntArray) {
        this.toggle.setGradient(toggleGradientColor, gradientPositions)
        this.toggle.initShaders()
    }

    fun updateGradientSeekBar(
        seekBarGradientColor: IntArray,
        seekBarGradientPosition: FloatArray,
        toggleGradientColor: IntArray,
        toggleGradientPosition: FloatArray
    ) {
        updateGradientProgress(seekBarGradientColor, seekBarGradientPosition)
        updateGradientToggle(toggleGradientColor, toggleGradientPosition)
    }

    fun updateGradientProgress(seekBarGradientColor: IntArray, seekBarGradientPosition: FloatArray) {
        this.seekBar.setCircleProgressGradient(seekBarGradientColor, seekBarGradientPosition)
        this.seekBar.initShaders()
    }

    fun updateGradientToggle(toggleGradientColor: IntArray, toggleGradientPosition: FloatArray) {
        this.toggle.setGradient(toggleGradientColor, toggleGradientPosition)
        this.toggle.initShaders()
    }

    companion object {
        val TAG = SwitchableCircularSeekbar::class.simpleName
        private val DEFAULT_CIRCLE_PROGRESS_COLOR = Color.argb(255, 74, 138, 255)
        private val DEFAULT_CIRCLE_PROGRESS_COLOR_2 = Color.argb(255, 233, 23, 23)
        private val DEFAULT_GRADIENT = intArrayOf(
                DEFAULT_CIRCLE_PROGRESS_COLOR,
                DEFAULT_CIRCLE_PROGRESS_COLOR_2
        )
        /**
         * These two stops pair one to one with the two default colors.
         */
        private val DEFAULT_GRADIENT_POSITIONS = floatArrayOf(.1f, .9f)
        protected val DEFAULT_MAX = CircularGradientSeekBar.DEFAULT_MAX
    }
}
