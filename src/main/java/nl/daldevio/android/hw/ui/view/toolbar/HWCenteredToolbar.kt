/*
 * Shows the toolbar title in its own single-line, centered TextView instead of the base Toolbar
 * title. Both setTitle overloads and getTitle go through getCenteredTitleTextView. On first use,
 * that method builds the view, styles it and adds it as a centered child. Subclasses can override
 * it to move the title somewhere else.
 */
package nl.daldevio.android.hw.ui.view.toolbar

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import nl.daldevio.android.hw.ui.R

open class HWCenteredToolbar : Toolbar {

    private var centeredTitleTextView: TextView? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

    override fun setTitle(resId: Int) {
        val string = resources.getString(resId)
        // Assigning title calls the setTitle(CharSequence) override, so titles given as resources
        // also land in the centered view.
        title = string
    }

    override fun setTitle(title: CharSequence) {
        getCenteredTitleTextView().text = title
    }

    override fun getTitle(): CharSequence {
        // Builds the view first if needed, so it never returns null; it returns a plain String
        // copy of the text, without spans.
        return getCenteredTitleTextView().text.toString()
    }

    open fun getCenteredTitleTextView() : TextView {
        if (centeredTitleTextView == null) {
            centeredTitleTextView = TextView(context)
            centeredTitleTextView!!.let {
                it.setSingleLine()
                it.ellipsize = TextUtils.TruncateAt.END
                it.gravity = Gravity.CENTER
                it.setTextAppearance(context, R.style.HwUITheme_Toolbar_Centered_Text_Title)
                val params = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER
                it.layoutParams = params
                addView(it)
            }
        }

        return centeredTitleTextView!!
    }
}
