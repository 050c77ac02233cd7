/*
 * Builds a toolbar with its own content area: a RelativeLayout, inset 16dp from the start, that
 * holds a subtitle line with the title below it, plus an optional left icon, right image and title
 * image. Each child view is built lazily by its own accessor on first use and gets a fixed id.
 * RelativeLayout rules that refer to the other ids place each view. Title and subtitle calls from
 * the base Toolbar API are sent to these views. The two click listeners are kept in fields and
 * attached whichever side is set first.
 */
package nl.daldevio.android.hw.ui.view.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import nl.daldevio.android.hw.ui.R

/**
 * Toolbar with right and left button, title and subtitle appearances.
 *
 * - This view can have title and subtitle style attributes
 * - This view can have left and right button
 */
class HWMainToolbar : HWCenteredToolbar {
    private val TAG = HWMainToolbar::class.simpleName
    private var relativeLayout: RelativeLayout? = null

    /**
     * Setting a view attaches the current title listener to it, so the view and the listener can
     * be set in either order; titleImageView shares this same listener.
     */
    var titleTextView: TextView? = null
        set(value) {
            value?.setOnClickListener(titleClickListener)
            field = value
        }
    /**
     * Like the title views, each of the three subtitle-side views picks up subTitleClickListener
     * when it is assigned, and all three share that one listener.
     */
    var subTitleTextView: TextView? = null
        set(value) {
            value?.setOnClickListener(subTitleClickListener)
            field = value
        }
    var subTitleIcon: ImageView? = null
        set(value) {
            value?.setOnClickListener(subTitleClickListener)
            field = value
        }
    var subTitleImageView: ImageView? = null
        set(value) {
            value?.setOnClickListener(subTitleClickListener)
            field = value
        }
    public var titleImageView: ImageView? = null
        set(value) {
            value?.setOnClickListener(titleClickListener)
            field = value
        }

    /**
     * Pushes the new listener, or null to clear it, onto whichever title views already exist;
     * views created later get it from their own setters.
     */
    var titleClickListener: View.OnClickListener? = null
        set(titleClickListener) {
            titleTextView?.setOnClickListener(titleClickListener)
            titleImageView?.setOnClickListener(titleClickListener)
            field = titleClickListener
        }

    /**
     * Same pattern for the subtitle side: the icon, the subtitle text and the right image all
     * receive this listener.
     */
    var subTitleClickListener: View.OnClickListener? = null
        set(subTitleClickListener) {
            subTitleIcon?.setOnClickListener(subTitleClickListener)
            subTitleTextView?.setOnClickListener(subTitleClickListener)
            subTitleImageView?.setOnClickListener(subTitleClickListener)
            field = subTitleClickListener
        }

    /**
     * Style resource ids for the title and subtitle TextViews, or -1 when the attribute is absent
     * or the one-argument constructor is used. They are passed as the defStyleRes argument only
     * when those views are built, so a later change does not restyle a view that already exists.
     */
    var mTitleTextStyle = -1
    var mSubtitleTextStyle = -1

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Reads both style attributes before this constructor asks for any title or subtitle view,
        // so views made from here on use them.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HWMainToolbar)
        mTitleTextStyle = typedArray.getResourceId(
            R.styleable.HWMainToolbar_hw_toolbar_title_style, -1)
        mSubtitleTextStyle = typedArray.getResourceId(
            R.styleable.HWMainToolbar_hw_toolbar_subtitle_style, -1)
        typedArray.recycle()
        // If a title view already exists at this point, it is removed from the content layout and
        // the field is set to null. getCenteredTitleTextView then builds a new view with
        // mTitleTextStyle, and the old view's text is copied into it.
        titleTextView?.let { old ->
            getContentLayout().removeView(old)
            titleTextView = null
            getCenteredTitleTextView().text = old.text
        }
        // Same for the subtitle view, which is rebuilt with mSubtitleTextStyle.
        subTitleTextView?.let { old ->
            getContentLayout().removeView(old)
            subTitleTextView = null
            subtitleTextView().text = old.text
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        // Reads the same two attributes as the two-argument constructor, but it does not rebuild
        // any existing views.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HWMainToolbar)
        mTitleTextStyle = typedArray.getResourceId(
            R.styleable.HWMainToolbar_hw_toolbar_title_style, -1)
        mSubtitleTextStyle = typedArray.getResourceId(
            R.styleable.HWMainToolbar_hw_toolbar_subtitle_style, -1)
        typedArray.recycle()
    }

    /**
     * Builds the title image on the first call and places it below the subtitle and to the right
     * of the title.
     */
    fun titleImageView(): ImageView {
        if (titleImageView == null) {
            titleImageView = ImageView(context, null, 0, 0)
            titleImageView?.let {
                it.id = R.id.image
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                it.layoutParams = params
                // The rules are added after layoutParams is assigned; this still works because the
                // view holds the same params object that addView reads.
                params.addRule(RelativeLayout.BELOW, R.id.subtitle)
                // A RelativeLayout rule only takes effect when a view with that anchor id is in
                // the same layout, so the image's position depends on which other views have been
                // created.
                params.addRule(RelativeLayout.RIGHT_OF, R.id.title)

                params.topMargin =
                    resources.getDimensionPixelSize(R.dimen.toolbar_main_title_image_margin_top)
                getContentLayout().addView(it)

                getContentLayout().invalidate()
            }
        }

        return titleImageView!!
    }

    /**
     * Left button mapping
     */
    fun subTitleIcon(): ImageView {
        // Left icon with id leftButton; the subtitle text is placed to its right, so creating the
        // icon shifts the subtitle.
        if (subTitleIcon == null) {
            subTitleIcon = ImageView(context, null, 0, 0)
            subTitleIcon?.let {
                it.id = R.id.leftButton

                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                it.layoutParams = params
                params.topMargin =
                    resources.getDimensionPixelSize(R.dimen.toolbar_navigation_icon_size)
                params.rightMargin =
                    resources.getDimensionPixelSize(R.dimen.section_background_radius)
                getContentLayout().addView(it)

                getContentLayout().invalidate()
            }
        }

        return subTitleIcon!!
    }

    /**
     * subtitle text style mapping
     */
    private fun subtitleTextView(): TextView {
        if (subTitleTextView == null) {
            subTitleTextView = TextView(context, null, 0, mSubtitleTextStyle)
            subTitleTextView?.let {
                it.id = R.id.subtitle
                it.alpha = 0.5f
                it.includeFontPadding = false

                it.ellipsize = TextUtils.TruncateAt.END
                it.setSingleLine()
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                it.layoutParams = params

                // Sits to the right of the left icon; the title and the two images anchor to this
                // view's subtitle id.
                params.addRule(RelativeLayout.RIGHT_OF, R.id.leftButton)
                params.topMargin =
                    resources.getDimensionPixelSize(R.dimen.toolbar_main_title_margin_top)

                getContentLayout().addView(it)

                getContentLayout().invalidate()
            }
        }

        return subTitleTextView!!
    }

    /**
     * Right button mapping
     */
    fun subTitleImageView(): ImageView {
        if (subTitleImageView == null) {
            // Right image, placed to the right of the subtitle text and drawn at half opacity,
            // like the subtitle.
            subTitleImageView = ImageView(context, null, 0, 0)
            subTitleImageView?.let {
                it.id = R.id.rightButton
                it.alpha = 0.5f
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                it.layoutParams = params
                params.addRule(RelativeLayout.RIGHT_OF, R.id.subtitle)
                params.topMargin =
                    resources.getDimensionPixelSize(R.dimen.toolbar_main_title_margin_top)

                getContentLayout().addView(it)

                getContentLayout().invalidate()
            }
        }

        return subTitleImageView!!
    }

    /**
     * Main relative layout container
     */
    private fun getContentLayout(): RelativeLayout {
        // Created once and added directly to the toolbar; every other custom view goes into it, so
        // the first accessor call of any kind puts it in place.
        if (relativeLayout == null) {
            val iconMargin = resources
            val iconMarginInPx = 16.0f
            // Converts the 16dp start margin to pixels: at a density of 2.0 this gives 32.0, and
            // toInt then drops any fraction.
            val parsedIconMarginInPx: Float = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                iconMarginInPx,
                iconMargin.displayMetrics
            )
            relativeLayout = RelativeLayout(context)
            // These are Toolbar.LayoutParams because the layout is a direct child of the Toolbar,
            // and it fills the toolbar in both directions.
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
            params.marginStart = parsedIconMarginInPx.toInt()
            relativeLayout?.layoutParams = params
            addView(relativeLayout)
        }

        return relativeLayout!!
    }

    /**
     * Assigning title calls setTitle(CharSequence). Through the overridden
     * getCenteredTitleTextView, that call writes into titleTextView.
     */
    override fun setTitle(resId: Int) {
        val string = resources.getString(resId)
        title = string
    }

    /**
     * Goes through setSubtitle(CharSequence), so a blank resource string is ignored as well.
     */
    override fun setSubtitle(resId: Int) {
        val string = resources.getString(resId)
        subtitle = string
    }

    override fun setSubtitleTextColor(color: ColorStateList) {
        // Colors and text appearances go to the custom view first, which creates it if needed, and
        // then to the base Toolbar through super.
        subtitleTextView().setTextColor(color)
        super.setSubtitleTextColor(color)
    }

    override fun setTitleTextColor(color: ColorStateList) {
        getCenteredTitleTextView().setTextColor(color)
        super.setTitleTextColor(color)
    }

    override fun setTitleTextAppearance(context: Context?, resId: Int) {
        getCenteredTitleTextView().setTextAppearance(context, resId)
        super.setTitleTextAppearance(context, resId)
    }

    override fun setSubtitleTextAppearance(context: Context?, resId: Int) {
        subtitleTextView().setTextAppearance(context, resId)
        super.setSubtitleTextAppearance(context, resId)
    }

    override fun setSubtitle(newSubtitle: CharSequence) {
        // Blank input such as "" or "  " is skipped: no view is created, and any earlier subtitle
        // text stays shown.
        if (!newSubtitle.isBlank()) {
            val subtitleTextView = subtitleTextView()
            subtitleTextView.text = newSubtitle
        }
    }

    /**
     * Never null: it returns the custom view's text and creates that view if needed.
     */
    override fun getSubtitle(): CharSequence {
        // Returns a plain String copy, so any spans in the text are dropped.
        return subtitleTextView().text.toString()
    }

    /**
     * Overrides the parent's builder, so every inherited title read or write targets titleTextView
     * inside the content layout; this class never builds the parent's own centered view.
     */
    override fun getCenteredTitleTextView(): TextView {
        if (titleTextView == null) {
            titleTextView = TextView(context, null, 0, mTitleTextStyle)
            titleTextView?.let {
                it.includeFontPadding = false

                it.id = R.id.title
                it.setSingleLine()
                it.ellipsize = TextUtils.TruncateAt.END
                val params = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
                )
                it.layoutParams = params
                // Placed below the subtitle; if no subtitle view exists, this rule has no anchor
                // and does not apply.
                params.addRule(RelativeLayout.BELOW, R.id.subtitle)

                params.topMargin =
                    resources.getDimensionPixelSize(R.dimen.toolbar_main_title_margin_top)
                params.bottomMargin =
                    resources.getDimensionPixelSize(R.dimen.toolbar_main_title_margin_bottom)

                getContentLayout().addView(it)

                getContentLayout().invalidate()
            }
        }

        return titleTextView!!
    }
}
