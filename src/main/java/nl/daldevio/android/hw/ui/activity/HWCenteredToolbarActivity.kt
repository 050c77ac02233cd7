/*
 * Installs a centered toolbar as the support action bar during onCreate and sets its title. If the
 * subclass returns a navigation icon, that icon is wired to navigationOnClickAction, which goes
 * back by default, and finish then plays the slide-back transition.
 */
package nl.daldevio.android.hw.ui.activity

import android.os.Bundle
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.view.toolbar.HWCenteredToolbar

abstract class HWCenteredToolbarActivity : HWBaseActivity() {
    var toolbar : HWCenteredToolbar? = null

    override fun getBaseContentLayoutRes() : Int {
        return R.layout.activity_centered_toolbar
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar)
        toolbar?.title = getActionBarTitle()
        getNavigationIcon()?.let {
            toolbar?.setNavigationIcon(it)
            toolbar?.setNavigationOnClickListener { navigationOnClickAction() }
        }
    }

    open fun getToolbarTitleRes() : Int? = null

    open fun getToolbarTitle() = ""

    open fun getNavigationIcon() : Int? = R.drawable.ic_arrow_back

    open fun navigationOnClickAction() {
        onBackPressed()
    }

    override fun finish() {
        super.finish()
        if(getNavigationIcon() != null) {
            overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
        }
    }

    /**
     * A non-null title resource wins; otherwise getToolbarTitle is used, and it defaults to an
     * empty string.
     */
    private fun getActionBarTitle() = getToolbarTitleRes()?.let { getString(it) } ?: getToolbarTitle()

}
