/*
 * Shows one weekday as a labelled check box and lets it stand in for that box as a Checkable.
 * Construction inflates the layout, finds the inner CheckBox, then applies the optional XML
 * attributes for day and checked state. isChecked, setChecked and toggle all pass through to the
 * CheckBox, so the box holds the only checked state. Check changes made after construction are
 * forwarded to one replaceable Kotlin callback.
 */
package nl.daldevio.android.hw.ui.view.weekday

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.FrameLayout
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.shared.date.Weekday

class WeekdayButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), Checkable {
    private val checkBoxView: CheckBox
    private var onCheckedChangeListener: ((Boolean) -> Unit)? = null

    /**
     * The initializer writes the backing field directly, so the setter and updateLabel first run
     * from init, after checkBoxView exists.
     */
    var weekday: Weekday = Weekday.Monday
        set(value) {
            field = value
            updateLabel()
        }

    init {
        inflate(context, R.layout.weekday_button, this)

        // This must come before the attribute reads below, because assigning weekday calls
        // updateLabel, which uses checkBoxView.
        checkBoxView = findViewById<CheckBox>(R.id.checkbox)

        val a = context.obtainStyledAttributes(attrs, R.styleable.WeekdayButton)
        // Without the attribute, the default is the current day's value, so it falls back to
        // Monday.
        weekday = Weekday.fromValue(a.getInt(R.styleable.WeekdayButton_weekday, weekday.value))
        isChecked = a.getBoolean(R.styleable.WeekdayButton_checked, false)
        a.recycle()

        // This is registered after the XML checked state is applied, so that initial value never
        // reaches the callback. The lambda reads the field on every change, so a later call to
        // onCheckedChanged takes effect at once.
        checkBoxView.setOnCheckedChangeListener { _, isChecked ->
            run {
                onCheckedChangeListener?.invoke(isChecked)
            }
        }


    }

    /**
     * The primary constructor runs first with null attributes, which gives Monday and unchecked,
     * and then the given day relabels the box.
     */
    constructor(context: Context, weekday : Weekday) : this(context, null, 0) {
        this.weekday = weekday
    }

    fun onCheckedChanged(listener: ((checked: Boolean) -> Unit)? = null) {
        this.onCheckedChangeListener = listener
    }

    private fun updateLabel() {
        checkBoxView.text = weekday.veryShortString()
    }

    override fun isChecked(): Boolean {
        return checkBoxView.isChecked;
    }

    override fun toggle() {
        checkBoxView.toggle()
    }

    override fun setChecked(checked: Boolean) {
        checkBoxView.isChecked = checked
    }


}
