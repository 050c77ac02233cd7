package nl.daldevio.android.hw.ui.view.customseekbar

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.annotation.UiThread

import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.ColorFadeTextView
import nl.daldevio.android.hw.ui.view.customseekbar.CircularGradientSeekBarCustom.OnCircularSeekBarChangeListener
import nl.daldevio.android.hw.ui.view.toggle.GradientToggleView
import nl.daldevio.android.hw.ui.view.toggle.OnToggleListener

class SwitchableCircularSeekbarCustom @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : FrameLayout(
	context,
	attrs,
	defStyleAttr
), Checkable, OnToggleListener, OnCircularSeekBarChangeListener {
	
	/**
	 * the seekbar listener
	 */
	var seekBarListener: OnCircularSeekBarChangeListener? = null
	/**
	 * The formatter used to convert the progress into a value and a display string
	 *
	 * @return null if none is set, set it to null to use the default behaviour.
	 */
	/**
	 * Set a cutom formatter to format your seek bar into another value
	 *
	 * @param pSeekBarValueFormatterCustom
	 */
	var seekBarValueFormatterCustom: SeekBarValueFormatterCustom<Number>? = null
		set(pSeekBarValueFormatterCustom) {
			field = pSeekBarValueFormatterCustom
			invalidate()
			// The formatter can change the title text, so the progress callback is replayed with
			// fromTouch = false. This also notifies seekBarListener, even though the progress did
			// not change.
			onProgressChanged(seekBar!!, getProgress(), false)
		}
	
	/**
	 * toggle listener
	 */
	var toggleListener: OnToggleListener? = null
	
	/**
	 * maximum progress of the seekbar, also applied to the seekbar itself
	 *
	 * @param pnMax new maximum
	 */
	var nMax: Int = 0
		set(pnMax) {
			seekBar!!.setMax(pnMax)
			field = pnMax
		}
	
	private var checked: Boolean = false
	private val titleView: ColorFadeTextView
	private val subtitleView: ColorFadeTextView
	private val supertitleView: ColorFadeTextView
	/**
	 * progress seekBar
	 */
	private val seekBar: CircularGradientSeekBarCustom
	private val toggle: GradientToggleView
	
	private var title: String? = null
	
	/**
	 * format string for the title, filled with the current progress
	 */
	var formatString: String? = null
		set(value) {
			if (value != null) {
				// value is used as a format pattern with the progress as its only argument, for
				// example "%d%%" with progress 40 gives "40%". A pattern that needs other argument
				// types throws here.
				titleView.setText(String.format(value, getProgress()))
			} else {
				titleView.setText(getProgress().toString())
			}
			field = value
		}
	private var supertitle: String? = null
	private var subtitle: String? = null
	private var gradientColors = DEFAULT_GRADIENT
	private var gradientPositions = DEFAULT_GRADIENT_POSITIONS
	
	/**
	 * is the toggle visible or not
	 *
	 * @return
	 */
	var showToggle = true
		set(showToggle) {
			// INVISIBLE, not GONE, keeps the toggle's space in the layout, so the seek bar does
			// not shift when the toggle is hidden.
			toggle.setVisibility(if (showToggle) View.VISIBLE else View.INVISIBLE)
			invalidate()
			field = showToggle
		}
	

	/**
	 * init the info
	 */
	init {
		inflate(context, R.layout.layout_circular_seekbar_toggle_custom, this)
		titleView = findViewById(R.id.titleView)
		subtitleView = findViewById(R.id.subtitleView)
		supertitleView = findViewById(R.id.supertitleView)
		seekBar = findViewById(R.id.circularGradientSeekBar)
		toggle = findViewById(R.id.toggle)
		// Runs before the seek bar and toggle are configured, so the nMax and showToggle setters
		// fire here against views that are not yet styled. The gradient fields must be read from
		// XML before setCircleProgressGradient and setGradient use them.
		getAttributeSet(context, attrs)
		
		// init colors/stuffs
		seekBar!!.setMax(nMax)
		seekBar!!.setCircleProgressGradient(gradientColors, gradientPositions)
		seekBar!!.setOnSeekBarChangeListener(this)
		seekBar!!.recalculateAll()
		
		// enable first
		seekBar!!.setEnabled(isEnabled() && isChecked(), false)
		toggle!!.setGradient(gradientColors, gradientPositions)
		toggle!!.setChecked(isChecked(), false, false)
		toggle!!.setOnToggleListener(this)
		// Applies the enabled state to the toggle and the text views. The next line then disables
		// the toggle again, so it always ends up disabled after construction, whatever the enabled
		// attribute says.
		setEnabled(isEnabled(), false)
		toggle!!.setEnabled(false, false) // toggle starts disabled
		
		toggle?.let { it.visibility = if (showToggle) View.VISIBLE else View.INVISIBLE }
		
		/*
		 * wait on an update of the seekBar to check the progress, and also enable/disable text
		 * if the seekBar is somehow set in <state>, we need to be able to see it.
		 */
		viewTreeObserver.addOnGlobalLayoutListener(object :
			ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				// Layout can run before the view has a size. The listener stays registered until
				// both dimensions are positive, and then removes itself so the refresh runs only
				// once.
				if (measuredWidth > 0 && measuredHeight > 0) {
					this@SwitchableCircularSeekbarCustom.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this)
					
					seekBar!!.invalidate()
					toggle!!.invalidate()
					// Passing the current progress refreshes the title once measured. This shows a
					// progress value set before layout.
					this@SwitchableCircularSeekbarCustom.updateTitleView(getProgress())
				}
			}
		})
	}
	
	/**
	 * get title
	 *
	 * @return
	 */
	fun getTitle(): String? {
		return title
	}
	
	/**
	 * set the titleview title
	 *
	 * @param title
	 */
	fun setTitle(title: String?) {
		// A null or empty title hides the view but keeps its space. The same rule applies to the
		// supertitle and subtitle.
		titleView!!.setVisibility(if (title == null || title.length <= 0) View.INVISIBLE else View.VISIBLE)
		titleView.setText(title)
		this.title = title
	}
	
	/**
	 * get supertitle
	 *
	 * @return
	 */
	fun getSupertitle(): String? {
		return supertitle
	}
	
	/**
	 * set the supertitle
	 *
	 * @param supertitle
	 */
	fun setSupertitle(supertitle: String?) {
		supertitleView!!.setVisibility(if (supertitle == null || supertitle.length <= 0) View.INVISIBLE else View.VISIBLE)
		supertitleView.setText(supertitle)
		this.supertitle = supertitle
	}
	
	/**
	 * get the subtitle
	 *
	 * @return
	 */
	fun getSubtitle(): String? {
		return subtitle
	}
	
	/**
	 * set the subtitle
	 *
	 * @param subtitle
	 */
	fun setSubtitle(subtitle: String?) {
		subtitleView!!.setVisibility(if (subtitle == null || subtitle.length <= 0) View.INVISIBLE else View.VISIBLE)
		subtitleView.setText(subtitle)
		this.subtitle = subtitle
	}
	
	/**
	 * set attributes at the init
	 *
	 * @param context
	 * @param attributeSet
	 */
	private fun getAttributeSet(context: Context, attributeSet: AttributeSet?) {
		val typedArray = context.obtainStyledAttributes(
			attributeSet,
			R.styleable.SwitchableCircularSeekbar
		)
		nMax = typedArray.getInt(
			R.styleable.SwitchableCircularSeekbar_max,
			DEFAULT_MAX
		)
		showToggle = typedArray.getBoolean(
			R.styleable.SwitchableCircularSeekbar_show_toggle,
			showToggle
		)
		
		// gradient colors
		val gradientColorArrayResource = typedArray.getResourceId(
			R.styleable.SwitchableCircularSeekbar_gradient_colors,
			0
		)
		gradientColors = try {
			// A zero resource id means the attribute is absent. Throwing routes that case into the
			// same fallback as a missing or unreadable array, so DEFAULT_GRADIENT is used.
			if (gradientColorArrayResource == 0) throw IllegalArgumentException()
			resources.getIntArray(gradientColorArrayResource)
		} catch (ex: Exception) {
			DEFAULT_GRADIENT
		}
		
		// gradient positions
		val gradientPositionArrayResource = typedArray.getResourceId(
			R.styleable.SwitchableCircularSeekbar_gradient_positions,
			0
		)
		gradientPositions = try {
			if (gradientPositionArrayResource == 0) throw IllegalArgumentException()
			val stringValues =
				resources.getStringArray(gradientPositionArrayResource)
			val floatValues = FloatArray(stringValues.size)
			// Each entry is parsed as a float. One unparsable string makes the whole array fall
			// back to DEFAULT_GRADIENT_POSITIONS rather than a partial list.
			for (i in stringValues.indices) floatValues[i] = stringValues[i].toFloat()
			floatValues
		} catch (ex: Exception) {
			DEFAULT_GRADIENT_POSITIONS
		}
		// The enabled state is read from the checked attribute, not from a separate enabled one.
		// Without that attribute the current isEnabled() is kept.
		setEnabled(
			typedArray.getBoolean(
				R.styleable.SwitchableCircularSeekbar_checked,
				isEnabled()
			)
		)
		// Assigns the backing field directly, so no child views are updated here. The init block
		// then pushes this state to the seek bar and toggle.
		checked = typedArray.getBoolean(R.styleable.SwitchableCircularSeekbar_checked, false)
		typedArray.recycle()
	}
	
	/**
	 * see if it's checked or not
	 *
	 * @return
	 */
	override fun isChecked(): Boolean {
		return checked
	}
	
	/**
	 * set the checked state
	 *
	 * @param checked
	 */
	override fun setChecked(checked: Boolean) {
		setChecked(checked, false)
	}
	
	/**
	 * toggle the checked status
	 */
	override fun toggle() {
		setChecked(!isChecked(), true)
	}
	
	/**
	 * toggles the toggle
	 *
	 * @param checked
	 */
	override fun onToggle(checked: Boolean) {
		// Passing true animates, because this call comes from the user acting on the toggle. The
		// outer listener is notified only after the internal state is updated.
		this.setChecked(checked, true)
		if (toggleListener != null) {
			toggleListener!!.onToggle(checked)
		}
	}
	
	/**
	 * setter toggle GreyedOutWhenDisabled
	 */
	fun setToggleGreyedOutWhenDisabled(enable: Boolean, animate: Boolean) {
		toggle!!.setGreyedOutWhenDisabled(enable, animate)
	}
	
	/**
	 * getter toggle GreyedOutWhenDisabled
	 */
	fun getToggleOutWhenDisabled(): Boolean {
		return toggle!!.greyedOutWhenDisabled
	}
	
	/**
	 * Set the checked state, optionally animated.
	 *
	 * @param checked value to set
	 * @param animate enable or disable animation
	 */
	@UiThread
	fun setChecked(checked: Boolean, animate: Boolean) {
		this.checked = checked
		toggle!!.setChecked(isChecked(), animate, false)
		// The seek bar, subtitle and supertitle are active only when the view is both enabled and
		// checked. The title follows the enabled state alone.
		seekBar!!.setEnabled(isEnabled() && isChecked(), animate)
		updateTitleView(getProgress())
		titleView!!.setEnabled(isEnabled(), animate)
		subtitleView!!.setEnabled(isEnabled() && isChecked(), animate)
		supertitleView!!.setEnabled(isEnabled() && isChecked(), animate)
		invalidate()
	}
	
	/**
	 * Enable of disable this layout
	 *
	 * @param enabled
	 */
	override fun setEnabled(enabled: Boolean) {
		setEnabled(enabled, false)
	}
	
	/**
	 * Enable or disabled this layout
	 *
	 * @param enabled
	 * @param animate
	 */
	fun setEnabled(enabled: Boolean, animate: Boolean) {
		// super must run first, because the isEnabled() calls that follow read the state it sets.
		super.setEnabled(enabled)
		toggle!!.setEnabled(isEnabled(), animate)
		seekBar!!.setEnabled(isEnabled() && isChecked(), animate)
		updateTitleView(getProgress())
		titleView!!.setEnabled(isEnabled(), animate)
		subtitleView!!.setEnabled(isEnabled() && isChecked(), animate)
		supertitleView!!.setEnabled(isEnabled() && isChecked(), animate)
		invalidate()
	}
	
	/**
	 * setter pointers enabled
	 */
	fun setPointerEnabled(enable: Boolean) {
		seekBar!!.setPointerEnabled(enable)
	}
	
	/**
	 * setter pointers enabled
	 *
	 * @param enable
	 * @param animated animatie afspelen
	 */
	fun setPointerEnabled(enable: Boolean, animated: Boolean) {
		seekBar!!.setPointerEnabled(enable, animated)
	}
	
	/**
	 * setter toggle enabled with animation
	 */
	fun setToggleEnabled(enable: Boolean, animated: Boolean) {
		toggle!!.setEnabled(enable, animated)
	}
	
	/**
	 * getter enabled of toggle directly
	 *
	 * @return is het ingeschakeld op dit moment
	 */
	fun getToggleEnabled(): Boolean {
		return toggle!!.isEnabled()
	}
	
	/**
	 * on seekbar update
	 *
	 * @param circularSeekBar deze informatie
	 * @param progress        voor deze updaten
	 * @param fromTouch       vanuit een aanraking of niet
	 */
	override fun onProgressChanged(
		circularSeekBar: CircularGradientSeekBarCustom,
		progress: Int,
		fromTouch: Boolean
	) {
		updateTitleView(progress)
		if (seekBarListener != null) seekBarListener!!.onProgressChanged(
			circularSeekBar,
			progress,
			fromTouch
		)
	}
	
	/**
	 * na touch
	 *
	 * @param seekBar deze informatie
	 */
	override fun onStopTrackingTouch(seekBar: CircularGradientSeekBarCustom) {
		if (seekBarListener != null) seekBarListener!!.onStopTrackingTouch(seekBar)
	}
	
	/**
	 * start van touch
	 *
	 * @param seekBar deze informatie
	 */
	override fun onStartTrackingTouch(seekBar: CircularGradientSeekBarCustom) {
		if (seekBarListener != null) seekBarListener!!.onStartTrackingTouch(seekBar)
	}
	
	/**
	 * Update the title text with the given progress
	 *
	 * @param progress_arg new progress to be shown, null for the current progress
	 */
	@UiThread
	fun updateTitleView(progress_arg: Int?) {
		// A null argument falls back to the seek bar's current progress.
		val progress: Int = progress_arg ?: getProgress()
		// formatter first, then the format string, otherwise the plain number
		if (seekBarValueFormatterCustom != null) {
			titleView!!.setText(
				seekBarValueFormatterCustom!!.convertProgressToDisplayString(
					this,
					progress,
					nMax
				)
			)
		} else if (formatString != null) {
			titleView!!.setText(String.format(formatString!!, progress))
		} else {
			titleView!!.setText(progress.toString())
		}
	}
	
	/**
	 * getter progress
	 *
	 * @return return huidige progress
	 */
	fun getProgress(): Int {
		// In Kotlin seekBar is non-null, but this guard matters while init is running. The
		// property setters call getProgress() before seekBar has been assigned.
		return if (seekBar != null) seekBar!!.getProgress() else 0
	}
	
	/**
	 * setter progress vanuit static progress
	 *
	 * @param progress progress voor duidelijkheid
	 */
	fun setProgress(progress: Int) {
		seekBar!!.setProgress(progress)
	}
	
	/**
	 * setter progress vanuit static progress
	 *
	 * @param progress progress zonder twijfel
	 * @param animate  animatie inschakelen of niet
	 */
	fun setProgress(progress: Int, animate: Boolean) {
		seekBar!!.setProgress(progress, animate)
	}
	
	/**
	 * getter value
	 *
	 * @return nummer
	 */
	fun getValue(): Number? {
		return if (seekBarValueFormatterCustom != null) seekBarValueFormatterCustom!!.convertProgressToValue(
			getProgress(),
			nMax
		) else null
	}
	
	/**
	 * setter value
	 *
	 * @param value deze waarde
	 */
	fun setValue(value: Number) {
		// The value is compared as Number, so for example Int 5 and Double 5.0 count as different
		// and still cause an update. Without a formatter the call does nothing.
		if (seekBarValueFormatterCustom != null && getValue() != value) {
			// Posted, so the progress is applied on a later main-loop pass. This means getValue()
			// right after this call still returns the old value.
			post {
				seekBar!!.setProgress(
					seekBarValueFormatterCustom!!.convertValueToProgress(
						value,
						nMax
					)
				)
			}
		}
	}
	
	/**
	 * setter value
	 *
	 * @param value   deze waarde
	 * @param animate animatie inschakelen
	 */
	fun setValue(value: Number, animate: Boolean) {
		if (seekBarValueFormatterCustom != null && getValue() != value) {
			post {
				setProgress(
					seekBarValueFormatterCustom!!.convertValueToProgress(value, nMax),
					animate
				)
			}
		}
	}
	
	/**
	 * getter current value and display string
	 *
	 * @return string van de value
	 */
	@UiThread
	fun getCurrentDisplayString(): String {
		// With a formatter, the formatted text is returned; otherwise the plain progress number.
		return if (seekBarValueFormatterCustom != null) {
			seekBarValueFormatterCustom!!.convertProgressToDisplayString(
				this,
				getProgress(),
				nMax
			).toString()
		} else {
			getProgress().toString()
		}
	}
	
	/**
	 * unchecks the view and hides the pointer, resets the progress back to 0 after animation if needed.
	 *
	 * @param animate                  values animeren
	 * @param resetProgressAfterwards  reset the progress
	 */
	@UiThread
	fun turnOffAndHidePointer(animate: Boolean, resetProgressAfterwards: Boolean) {
		setChecked(false, animate) // uncheck
		seekBar!!.hidePointer(animate, resetProgressAfterwards) // hide pointer, optionally reset progress
	}
	
	/**
	 * fully fills the seekbar and deactivates the toggle
	 *
	 * @param animate animeren
	 */
	@UiThread
	fun fullyFill(animate: Boolean) {
		setChecked(true, animate) // check
		// The toggle is disabled so the filled state cannot be unchecked by the user until
		// disableFullFill() is called.
		setToggleEnabled(false, true) // disable the toggle
		seekBar!!.setFullFilledEnabled(true) // fill the whole circle
		seekBar!!.setTouchEnabled(false) // disallow touch
	}
	
	/**
	 * re-enables the toggle and touch after a full fill
	 */
	@UiThread
	fun disableFullFill() {
		// This does not restore the checked state, which fullyFill set to true.
		setToggleEnabled(true, true) // enable the toggle
		seekBar!!.setFullFilledEnabled(false) // remove the full fill
		seekBar!!.setTouchEnabled(true) // touch allowed
	}
	
	/**
	 * Only max and the gradients are saved. Checked state, progress and titles are not, so after
	 * restoration they come from whatever sets them next.
	 */
	override fun onSaveInstanceState(): Parcelable {
		val superSaveInstanceState = super.onSaveInstanceState()
		val bundle = Bundle()
		bundle.putParcelable("PARENT", superSaveInstanceState)
		bundle.putInt("MAX", nMax)
		bundle.putIntArray("gradientColors", gradientColors)
		bundle.putFloatArray("gradientPositions", gradientPositions)
		return bundle
	}
	
	override fun onRestoreInstanceState(state: Parcelable) {
		val bundle = state as Bundle
		super.onRestoreInstanceState(bundle.getParcelable("PARENT"))
		// This runs through the setter, so the seek bar's max is restored too. The restored
		// gradients are only stored and are not reapplied to the seek bar or toggle here.
		nMax = bundle.getInt("MAX")
		gradientColors = bundle.getIntArray("gradientColors")!!
		gradientPositions = bundle.getFloatArray("gradientPositions")!!
	}
	
	/**
	 * runs f once the view has been measured
	 *
	 * @param f
	 */
	fun afterMeasured(f: () -> Unit) {
		viewTreeObserver.addOnGlobalLayoutListener(object :
			ViewTreeObserver.OnGlobalLayoutListener {
			override fun onGlobalLayout() {
				// f runs once, after the first layout pass with a non-zero size. If the view is
				// never laid out with a size, f never runs.
				if (measuredWidth > 0 && measuredHeight > 0) {
					viewTreeObserver.removeOnGlobalLayoutListener(this)
					f()
				}
			}
		})
	}
	
	fun updateGradientColorSeekBar(seekBarGradientColor: IntArray, toggleGradientColor: IntArray){
		updateGradientColorProgress(seekBarGradientColor)
		updateGradientColorToggle(toggleGradientColor)
	}
	
	fun updateGradientColorProgress(seekBarGradientColor: IntArray) {
		// The seek bar keeps the stored positions, so the new color array should have a length
		// that matches gradientPositions, or the shader may reject it.
		this.seekBar?.setCircleProgressGradient(seekBarGradientColor, gradientPositions)
		this.seekBar?.initShaders()
	}
	
	fun updateGradientColorToggle(toggleGradientColor: IntArray) {
		this.toggle?.setGradient(toggleGradientColor, gradientPositions)
		this.toggle?.initShaders()
	}
	
	fun updateCircleColor(argb: Int) {
		this.seekBar?.setCircleColor(argb)
		this.seekBar?.initCirclePaint()
	}
	
	fun updatePointerColor(argb: Int) {
		this.seekBar?.setPointerColor(argb)
		this.seekBar?.initPointerPaint()
	}
	
	fun updateGradientSeekBar(seekBarGradientColor: IntArray, seekBarGradientPosition: FloatArray, toggleGradientColor: IntArray, toggleGradientPosition: FloatArray){
		updateGradientProgress(seekBarGradientColor, seekBarGradientPosition)
		updateGradientToggle(toggleGradientColor, toggleGradientPosition)
	}
	
	fun updateGradientProgress(seekBarGradientColor: IntArray, seekBarGradientPosition: FloatArray) {
		this.seekBar?.setCircleProgressGradient(seekBarGradientColor, seekBarGradientPosition)
		this.seekBar?.initShaders()
	}
	
	fun updateGradientToggle(toggleGradientColor: IntArray, toggleGradientPosition: FloatArray) {
		this.toggle?.setGradient(toggleGradientColor, toggleGradientPosition)
		this.toggle?.initShaders()
	}
	
	companion object {
		val TAG = SwitchableCircularSeekbarCustom::class.simpleName
		private val DEFAULT_CIRCLE_PROGRESS_COLOR =
			Color.argb(0xff, 0x4a, 0x8a, 0xff)
		private val DEFAULT_CIRCLE_PROGRESS_COLOR_2 =
			Color.argb(0xff, 0xe9, 0x17, 0x17)
		private val DEFAULT_GRADIENT = intArrayOf(
			DEFAULT_CIRCLE_PROGRESS_COLOR,
			DEFAULT_CIRCLE_PROGRESS_COLOR_2
		)

		private val DEFAULT_GRADIENT_POSITIONS = floatArrayOf(0.1f, 0.9f)
		/**
		 * The fallback for the max attribute, shared with the seek bar so both start from the same
		 * range.
		 */
		protected val DEFAULT_MAX = CircularGradientSeekBarCustom.DEFAULT_MAX
	}
}
