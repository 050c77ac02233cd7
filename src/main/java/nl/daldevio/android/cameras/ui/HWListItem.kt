/*
 * Builds a list row from an inflated layout that holds two icons, a chevron, a switch, a radio
 * button, body text, subtext and a divider, all configured from XML attributes. Each constructor
 * hands off to init, which inflates the layout, finds the child views, reads the styled
 * attributes, and then applies visibility, images, sizes and texts. After that, the show, icon,
 * text and checked setters store their value in a field and push it at once to the matching child
 * view, so field and view stay in step. The checked state goes to both the switch and the radio
 * button, and a single callback is attached to both.
 */
package nl.daldevio.android.cameras.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import com.kyleduo.switchbutton.SwitchButton
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.util.Utils

/**
 * Widget for a list item.
 * Required set:
 * body_text - string
 * subtext - string
 *
 * Optional set:
 * show_radio_button - bool
 * show_switch_button - bool
 * show_chevron - bool
 * show_divider - bool
 * show_icon_left - bool
 * show_icon_right - bool
 */
class HWListItem : RelativeLayout {
    /**
     * These are filled by init during construction; the methods below dereference them with !!.
     */
    private var iconLeftView: ImageView? = null
    private var iconRightView: ImageView? = null
    private var chevronView: ImageView? = null
    private var switchButtonView: SwitchButton? = null
    private var radioButton: RadioButton? = null
    private var dividerView: View? = null
    private var bodyTextView: TextView? = null
    private var subtextView: TextView? = null

    /**
     * Edge length in pixels, used for both the width and the height of the icon.
     */
    private var iconLeftSize: Int = 0
    private var iconRightSize: Int = 0

    /**
     * Each flag matches the visibility last applied to its child view.
     */
    internal var showIconLeft: Boolean = false
    internal var showIconRight: Boolean = false
    internal var showChevron: Boolean = false
    internal var showSwitchButton: Boolean = false
    private var showDivider: Boolean = false
    internal var showRadioButton: Boolean = false
    /**
     * The custom setter also writes the view once it exists, so the assignment at the end of init
     * already shows the text.
     */
    internal var bodyText: String? = null
        set(value) { field = value; bodyTextView?.text = value }
    internal var subtext: String? = null
        set(value) { field = value; subtextView?.text = value }
    private var checked: Boolean = false
    private var iconLeftResource: Int = 0
    private var iconRightResource: Int = 0

    /**
     * Gives callers direct access to the left icon, for changes beyond what the setters cover.
     */
    val iconLeftImageView: ImageView?
        get() = iconLeftView

    /**
     * The code-only constructor passes null attributes, so every attribute below falls back to its
     * default.
     */
    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Inflating with attachToRoot true makes the layout's views children of this row, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.hw_list_item_view, this, true)

        // With null attrs this array yields only the defaults passed to each getter; it must be
        // recycled once reading is done.
        val attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.HWListItem)

        iconLeftView = this.findViewById<View>(R.id.listItemIconLeft) as ImageView
        iconRightView = this.findViewById<View>(R.id.listItemIconRight) as ImageView
        chevronView = this.findViewById<View>(R.id.listItemChevron) as ImageView
        switchButtonView = this.findViewById<View>(R.id.switchButton) as SwitchButton
        radioButton = this.findViewById<View>(R.id.listItemRadioButton) as RadioButton
        bodyTextView = this.findViewById<View>(R.id.listItemBodyText) as TextView
        subtextView = this.findViewById<View>(R.id.listItemSubtext) as TextView
        dividerView = this.findViewById(R.id.listItemHorizontalDivider)

        showIconLeft = attributeArray.getBoolean(R.styleable.HWListItem_show_icon_left, false)
        showIconRight = attributeArray.getBoolean(R.styleable.HWListItem_show_icon_right, false)
        // The chevron and the divider default to shown; every other optional part defaults to
        // hidden.
        showChevron = attributeArray.getBoolean(R.styleable.HWListItem_show_chevron, true)
        showSwitchButton = attributeArray.getBoolean(R.styleable.HWListItem_show_switch_button, false)
        showDivider = attributeArray.getBoolean(R.styleable.HWListItem_show_divider, true)
        showRadioButton = attributeArray.getBoolean(R.styleable.HWListItem_show_radio_button, false)

        // If no attribute is given, the left icon uses ic_settings and the right icon uses
        // ic_battery_full.
        iconLeftResource = attributeArray.getResourceId(R.styleable.HWListItem_icon_left_resource, R.drawable.ic_settings)
        iconRightResource = attributeArray.getResourceId(R.styleable.HWListItem_icon_right_resource, R.drawable.ic_battery_full)

        // The default is Utils.toPix(24) cut to whole pixels, and the result is truncated again,
        // e.g. 63.75 becomes 63.
        iconLeftSize = attributeArray.getDimension(R.styleable.HWListItem_icon_left_size, Utils.toPix(24.toFloat(), getContext()).toInt().toFloat()).toInt()
        iconRightSize = attributeArray.getDimension(R.styleable.HWListItem_icon_right_size, Utils.toPix(24.toFloat(), getContext()).toInt().toFloat()).toInt()

        bodyText = attributeArray.getString(R.styleable.HWListItem_body_text)
        subtext = attributeArray.getString(R.styleable.HWListItem_subtext)

        setViewVisibilityFromBoolean(iconLeftView, showIconLeft)
        setViewVisibilityFromBoolean(iconRightView, showIconRight)
        setViewVisibilityFromBoolean(chevronView, showChevron)
        setViewVisibilityFromBoolean(switchButtonView, showSwitchButton)
        setViewVisibilityFromBoolean(radioButton, showRadioButton)

        iconLeftView!!.setImageResource(iconLeftResource)
        iconRightView!!.setImageResource(iconRightResource)
        iconLeftView!!.setLayoutParams(LinearLayout.LayoutParams(iconLeftSize, iconLeftSize))
        iconRightView!!.setLayoutParams(LinearLayout.LayoutParams(iconRightSize, iconRightSize))

        // When inflated from XML, body_text and subtext are required: a missing one reads as null
        // and the !! throws.
        if (attrs != null) {
            setBodyText(bodyText!!)
            setSubtext(subtext!!)
        }

        // The divider is not in the show loop above, so its visibility is applied separately here.
        setViewVisibilityFromBoolean(dividerView, showDivider)

        // The typed array is returned for reuse, so nothing may read from it after this line.
        attributeArray.recycle()
    }

    /**
     * GONE, unlike INVISIBLE, also frees the space the view would take in the row.
     */
    private fun setViewVisibilityFromBoolean(v: View?, visible: Boolean) {
        v!!.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun isChecked(): Boolean = checked
    /**
     * The JvmName annotations give this property's accessors JVM names that differ from
     * isChecked() and setChecked(), so the signatures don't clash; writes go through setChecked.
     */
    @get:JvmName("checkedValue") @set:JvmName("assignChecked") var isChecked: Boolean get() = checked; set(value) = setChecked(value)

    /**
     * Both controls are updated whether visible or not; on the radio button, a real state change
     * fires the listener set below.
     */
    fun setChecked(checked: Boolean) {
        this.checked = checked
        switchButtonView!!.isChecked = checked
        radioButton!!.isChecked = checked
    }

    fun getBodyText(): String? = bodyText

    fun setBodyText(text: String) {
        bodyText = text
        bodyTextView!!.text = bodyText
    }

    fun getSubtext(): String? = subtext

    fun setSubtext(text: String) {
        subtext = text
        subtextView!!.text = subtext
    }

    fun isShowIconLeft(): Boolean = showIconLeft

    /**
     * The same pattern holds for each show setter: the flag is stored, then the view is shown or
     * removed.
     */
    fun setShowIconLeft(show: Boolean) {
        showIconLeft = show
        setViewVisibilityFromBoolean(iconLeftView, show)
    }

    fun isShowIconRight(): Boolean = showIconRight

    fun setShowIconRight(show: Boolean) {
        showIconRight = show
        setViewVisibilityFromBoolean(iconRightView, show)
    }

    fun isShowChevron(): Boolean = showChevron

    fun setShowChevron(show: Boolean) {
        showChevron = show
        setViewVisibilityFromBoolean(chevronView, show)
    }

    fun isShowSwitchButton(): Boolean = showSwitchButton

    fun setShowSwitchButton(show: Boolean) {
        showSwitchButton = show
        setViewVisibilityFromBoolean(switchButtonView, show)
    }

    fun isShowDivider(): Boolean = showDivider

    fun setShowDivider(show: Boolean) {
        showDivider = show
        setViewVisibilityFromBoolean(dividerView, show)
    }

    fun isShowRadioButton(): Boolean = showRadioButton

    fun setShowRadioButton(showRadioButton: Boolean) {
        this.showRadioButton = showRadioButton
        setViewVisibilityFromBoolean(radioButton, showRadioButton)
    }

    fun getIconLeftResource(): Int = iconLeftResource

    /**
     * The resource id is stored so that getIconLeftResource returns what is displayed.
     */
    fun setIconLeftResource(resource: Int) {
        iconLeftResource = resource
        iconLeftView!!.setImageResource(resource)
    }

    fun getIconRightResource(): Int = iconRightResource

    fun setIconRightResource(resource: Int) {
        iconRightResource = resource
        iconRightView!!.setImageResource(resource)
    }

    /**
     * The callback receives whichever button fired, so a caller can tell the switch and the radio
     * button apart; a new call replaces the earlier listeners on both.
     */
    fun setOnCheckedChangeListener(onCheckedChangeListener: (Any, Boolean) -> Unit) {
        switchButtonView!!.setOnCheckedChangeListener { button, state -> onCheckedChangeListener(button, state) }
        radioButton!!.setOnCheckedChangeListener { button, state -> onCheckedChangeListener(button, state) }
    }

    /**
     * Despite its name, this also sets whether the switch can be clicked.
     */
    fun setRadioButtonClickable(clickable: Boolean) {
        radioButton!!.setClickable(clickable)
        switchButtonView!!.setClickable(clickable)
    }

    companion object {
        private val TAG = "HWListItem"
    }
}
