/*
 * Compound input widget that inflates hw_edit_text into this RelativeLayout and wraps a
 * TextInputEditText, a divider view and a tappable TextView that shows or hides a password. init
 * reads the styled attributes by index, looks up the three child views, applies the input type and
 * then calls the public setters so the child views match the parsed fields. Every setter
 * dereferences those views, so the setters only work after init has run. Tapping the toggle runs
 * togglePasswordVisibility, which posts the transformation swap to the text field and restores its
 * selection. Reading text, including through isEmpty or an IME Next/Done action, wiggles the field
 * when it is empty and wiggling is on.
 */
package nl.daldevio.android.cameras.ui

import android.content.Context
import android.text.InputType
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputEditText

import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.util.Utils

class HWEditText : RelativeLayout, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * init maps the integer input-type attribute by ordinal, so 0 is INPUT_TYPE_TEXT and 3 is
     * INPUT_TYPE_TEXT_NAME; reordering the constants changes what existing layout values mean.
     */
    enum class InputTypeEnum {
        INPUT_TYPE_TEXT,
        INPUT_TYPE_TEXT_PASSWORD,
        INPUT_TYPE_TEXT_EMAIL_ADDRESS,
        INPUT_TYPE_TEXT_NAME
    }

    private var mContext: Context? = null
    private var hidePasswordButtonText: String? = null
    private var showPasswordButtonText: String? = null
    internal var hint: String? = null
    private var hintColorResource: Int = 0
    private var inputType: InputTypeEnum? = null
    private var showDivider: Boolean = false
    private var showPasswordToggle: Boolean = false
    private var showPassword: Boolean = false

    var textInputView: TextInputEditText? = null

    private var dividerView: View? = null
    private var showPasswordToggleView: TextView? = null

    private val showMethod = HideReturnsTransformationMethod.getInstance()
    private val hideMathod = PasswordTransformationMethod.getInstance()

    /**
     * Stored in scaled pixels (sp), the unit that TextView.setTextSize(Float) takes.
     */
    private var textSize = 14.0f
    var isWiggleIfEmpty = false
    private var onEditorActionListener: TextView.OnEditorActionListener? = null

    /**
     * Hold the field's selection between the capture and the restore inside the runnable posted by
     * setPasswordVisibility.
     */
    private var selectionStart: Int = 0
    private var selectionEnd: Int = 0

    /**
     * Goes through the text getter, so checking emptiness can itself trigger wiggle.
     */
    val isEmpty: Boolean
        get() = text.length == 0

    constructor(context: Context) : super(context) {
        this.mContext = context
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.mContext = context
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.mContext = context
        init(context, attrs)
    }

    fun getHint(): String? {
        return hint
    }

    fun setHint(hint: String?) {
        this.hint = hint
        textInputView!!.hint = hint
    }

    /**
     * Side effect: when isWiggleIfEmpty is set and the field is empty, the field wiggles before
     * the empty string is returned.
     */
    val text: String get() {
        if (isWiggleIfEmpty) {
            if (textInputView!!.text.toString().isEmpty()) {
                wiggle()
            }
        }
        return textInputView!!.text.toString()
    }

    fun setText(text: String) {
        textInputView!!.setText(text)
    }

    val isShowPassword: Boolean get() {
        return showPassword
    }

    /**
     * Has no effect unless the toggle is enabled; unlike setPasswordVisibility, it swaps the
     * transformation immediately and does not touch the selection.
     */
    fun setShowPassword(visible: Boolean) {
        if (showPasswordToggle) {
            this.showPassword = visible

            if (visible) {
                textInputView!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                showPasswordToggleView!!.text = hidePasswordButtonText
            } else {
                textInputView!!.transformationMethod = PasswordTransformationMethod.getInstance()
                showPasswordToggleView!!.text = showPasswordButtonText
            }
        }
    }

    fun isShowDivider(): Boolean {
        return showDivider
    }

    fun setShowDivider(visible: Boolean) {
        this.showDivider = visible
        setViewVisibilityFromBoolean(dividerView!!, visible)
    }

    fun isShowPasswordToggle(): Boolean {
        return showPasswordToggle
    }

    fun setShowPasswordToggle(visible: Boolean) {
        this.showPasswordToggle = visible
        setViewVisibilityFromBoolean(showPasswordToggleView!!, visible)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.hw_edit_text, this, true)

        // Attributes are read by position in the HWEditText styleable (0 to 9), so those indices
        // must follow the declared attribute order.
        val array = context.obtainStyledAttributes(attrs, R.styleable.HWEditText)

        showPasswordToggle = array.getBoolean(7, false)

        hidePasswordButtonText =
            if (array.getString(0) != null)
                array.getString(0)
            else
                mContext!!.getString(R.string.hide)

        showPasswordButtonText =
            if (array.getString(6) != null)
                array.getString(6)
            else
                mContext!!.getString(R.string.show)

        showDivider = array.getBoolean(4, true)

        isWiggleIfEmpty = array.getBoolean(9, true)

        hint = array.getString(1)

        hintColorResource = array.getColor(
            2,
            ContextCompat.getColor(mContext!!, R.color.whiteTranslucent50)
        )
        showPassword = array.getBoolean(5, false)
        textInputView = findViewById<View>(R.id.passwordFieldPassword) as TextInputEditText

        // The dimension comes back in pixels and is divided by scaledDensity to get sp. The
        // default is 14 sp expressed in pixels, so it yields 14 again. Example: a 28px attribute
        // with a scaledDensity of 2.0 gives 14 sp.
        textSize = array.getDimension(8, textSize * resources.displayMetrics.scaledDensity) /
            resources.displayMetrics.scaledDensity

        showPasswordToggleView = findViewById<View>(R.id.showPasswordToggle) as TextView

        dividerView = findViewById(R.id.divider)

        // A value outside 0..3 leaves inputType null, so setInputType keeps the field's current
        // input type.
        var inputTypeInt = array.getInt(3, 0)
        if (inputTypeInt >= 0 && inputTypeInt < InputTypeEnum.values().size) {
            inputType = InputTypeEnum.values()[inputTypeInt]
        }
        setInputType(inputType)

        textInputView!!.transformationMethod = showMethod as TransformationMethod?
        textInputView!!.transformationMethod = hideMathod as TransformationMethod?
        textInputView!!.transformationMethod = null
        textInputView!!.setTextSize(textSize)

        // Runs before setHint below, so password fields without a hint attribute still get the
        // default password hint.
        if (hint == null && InputTypeEnum.INPUT_TYPE_TEXT_PASSWORD == inputType) {
            hint = mContext!!.getString(R.string.password)
        }

        // setShowPasswordToggle must come before setShowPassword, because setShowPassword does
        // nothing while the toggle is disabled.
        setShowDivider(showDivider)
        setShowPasswordToggle(showPasswordToggle)
        setShowPassword(showPassword)
        setHint(hint)
        setHintColorResource(hintColorResource)
        showPasswordToggleView!!.setOnClickListener(this)
        showPasswordToggleView!!.text = ""

        textInputView!!.setOnEditorActionListener(this)

        textInputView!!.isFocusableInTouchMode = true
        textInputView!!.requestFocus()

        // Recycled only after the last attribute read; the TypedArray must not be used after this.
        array.recycle()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.showPasswordToggle -> {
                togglePasswordVisibility()
            }
        }
    }

    /**
     * Returns true for every action, consuming it; the Next/Done check exists only for the wiggle
     * side effect of isEmpty.
     */
    override fun onEditorAction(view: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
            // reading the text wiggles the field when it is empty
            isEmpty
        }
        return true
    }

    /**
     * Replaces this widget as the inner field's editor listener, so the empty-field wiggle on
     * Next/Done no longer runs.
     */
    fun setOnEditorActionListener(l: TextView.OnEditorActionListener) {
        textInputView!!.setOnEditorActionListener(l)
    }

    fun togglePasswordVisibility() {
        setPasswordVisibility(!showPassword)
    }

    /**
     * The change runs in a runnable posted to the text field, so showPassword and isShowPassword
     * keep the old value until it executes. The selection is captured before the transformation
     * swap and set back afterwards, so the caret stays where it was.
     */
    fun setPasswordVisibility(showPassword: Boolean) {
        if (showPasswordToggle) {
            textInputView!!.post {
                Log.d(TAG, "pre toggle, showing password = " + this.showPassword)
                this@HWEditText.selectionEnd = this@HWEditText.textInputView!!.selectionEnd
                this@HWEditText.selectionStart = this@HWEditText.textInputView!!.selectionStart

                if (showPassword) {
                    Log.d(TAG, "showing password")
                    textInputView!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    showPasswordToggleView!!.text = hidePasswordButtonText
                } else {
                    Log.d(TAG, "hiding password")
                    textInputView!!.transformationMethod = PasswordTransformationMethod.getInstance()
                    showPasswordToggleView!!.text = showPasswordButtonText
                }

                textInputView!!.invalidate()

                this@HWEditText.showPassword = showPassword

                textInputView!!.setSelection(selectionStart, selectionEnd)


                Log.d(TAG, "after toggle, showing password = " + this@HWEditText.showPassword)
            }
        } else {
            Log.e(TAG, "Trying to toggle password visiblity with wrong passwordToggle false")
        }
    }

    /**
     * The dimension is truncated to whole pixels before being passed, together with the fixed 8
     * and 800, to Utils.wiggleViewHorizontally.
     */
    fun wiggle() {
        val move = resources.getDimension(R.dimen.wiggle_amount_horizontal).toInt()
        Utils.wiggleViewHorizontally(textInputView!!, move, 8, 800)
    }


    /**
     * Uses GONE rather than INVISIBLE, so a hidden divider or toggle takes no space in the layout.
     */
    private fun setViewVisibilityFromBoolean(v: View, visible: Boolean) {
        if (visible) {
            v.visibility = View.VISIBLE
        } else {
            v.visibility = View.GONE
        }
    }

    fun getHintColorResource(): Int {
        return hintColorResource
    }

    /**
     * The argument is applied as a color value, matching the resolved color that init passes in,
     * and is not stored in hintColorResource.
     */
    fun setHintColorResource(hintColorResource: Int) {
        textInputView!!.setHintTextColor(hintColorResource)
    }

    /**
     * Choosing the password type also forces showPasswordToggle on; the toggle view and password
     * display are re-synced afterwards whether or not a type was given.
     */
    fun setInputType(inputType: InputTypeEnum?) {
        if (inputType != null) {
            when (inputType) {
                InputTypeEnum.INPUT_TYPE_TEXT            //normal text
                -> textInputView!!.inputType = InputType.TYPE_CLASS_TEXT
                InputTypeEnum.INPUT_TYPE_TEXT_PASSWORD    //password
                -> {
                    // Sets the text class with the password variation.
                    textInputView!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    showPasswordToggle = true
                }
                InputTypeEnum.INPUT_TYPE_TEXT_EMAIL_ADDRESS    //email
                -> textInputView!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                InputTypeEnum.INPUT_TYPE_TEXT_NAME        //name
                -> textInputView!!.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS
            }
        }
        setShowPasswordToggle(showPasswordToggle)
        setShowPassword(showPassword)
    }

    /**
     * size is in sp and is also kept in textSize.
     */
    fun setTextSize(size: Float) {
        textInputView!!.setTextSize(size)
        textSize = size
    }

    companion object {

        private val TAG = "HWEditText"
    }
}
