/*
 * Adds a toolbar to the sliding-menu activity. After the parent's onCreate has filled the primary
 * content view, it inflates the toolbar layout there and moves the app bar to the top at full
 * width. It then installs the toolbar as the support action bar. updateToolbar applies the title
 * and subtitle, preferring string resources, and can be called again after they change.
 */
package nl.daldevio.android.hw.ui.activity

import android.os.Bundle
import android.widget.LinearLayout
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.toolbar.HWMainToolbar

abstract class HWSlidingMenuToolbarActivity : HWSlidingMenuActivity() {
    var toolbar : HWMainToolbar? = null
    var primaryContent : LinearLayout? = null

    private val TAG = HWSlidingMenuToolbarActivity::class.simpleName

    open fun getToolbarTitle() = ""
    open fun getToolbarSubtitle() = ""
    open fun getToolbarTitleRes() : Int? = null
    open fun getToolbarSubtitleRes() : Int? = null
    open fun getToolbarLayoutRes() : Int {
        return toolbarLayoutRes
    }

    private val toolbarLayoutRes = R.layout.layout_main_toolbar

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)

        primaryContent = findViewById(R.id.primary_content)

        // Without a primary_content view nothing is inflated and toolbar stays null, so
        // updateToolbar then does nothing.
        if(primaryContent != null) {
            val inflater = layoutInflater
            val toolbarLayoutRes = getToolbarLayoutRes()
            inflater.inflate(toolbarLayoutRes, primaryContent)
            val toolbarLayout = primaryContent!!.findViewById(R.id.app_bar) as LinearLayout
            val layoutParams = toolbarLayout.layoutParams
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            // Removing and re-adding at index 0 places the app bar above the main content already
            // inflated into the container.
            primaryContent!!.removeView(toolbarLayout)
            primaryContent!!.addView(toolbarLayout, 0, layoutParams)

            val toolbar = primaryContent!!.findViewById(R.id.toolbar) as HWMainToolbar?
            this.toolbar = toolbar
            setSupportActionBar(toolbar)
            updateToolbar()
        }
    }

    fun updateToolbar() = toolbar?.let {
        it.title = getActionBarTitle()
        it.subtitle = getActionBarSubtitle()
    }

    private fun getActionBarTitle() = getToolbarTitleRes()?.let { getString(it) } ?: getToolbarTitle()

    private fun getActionBarSubtitle() = getToolbarSubtitleRes()?.let { getString(it) } ?: getToolbarSubtitle()
}
