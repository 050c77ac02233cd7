/*
 * Builds an end-side drawer during onCreate, makes the status and navigation bars translucent, and
 * inflates the subclass's main layout into the primary content container. The drawer spans the
 * screen width minus contentWidthOpenMenu dp, so that strip of content stays visible when the
 * drawer is open. While the drawer slides, the content is shifted left by the drawer's visible
 * width and shrunk. Open and close events go to overridable hooks, and subclasses can adjust the
 * builder before build and the drawer afterwards.
 */
package nl.daldevio.android.hw.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import nl.daldevio.android.hw.ui.R

/**
 * Activity with a open/closing navigation drawer.
 */
abstract class HWSlidingMenuActivity : HWBaseActivity() {
    var drawer : Drawer? = null
    var primaryContentContainer : ViewGroup? = null
    /**
     * The dp width left for content when the drawer is open; it only takes effect if set before
     * onCreate builds the drawer.
     */
    var contentWidthOpenMenu : Int = 83

    override fun getBaseContentLayoutRes() : Int {
        return R.layout.activity_sliding_menu
    }
    
    open fun getPrimaryContentLayoutRedId() : Int {
        return R.id.primary_content
    }

    abstract fun getMainContentLayout() : Int

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        // set flags for a translucent navigation bar and status bar
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        drawer = createDrawer()
        // Assigned after the drawer is built, so the slide listener's safe calls do nothing until
        // this lookup succeeds.
        primaryContentContainer = findViewById(getPrimaryContentLayoutRedId())
        val inflater = layoutInflater
        inflater.inflate(getMainContentLayout(), primaryContentContainer)
    }

    private fun createDrawer() : Drawer? {
        val drawerBuilder = getDrawerBuilder()
        customizeDrawerBuilder(drawerBuilder)
        val drawer = drawerBuilder.build()
        customizeDrawer(drawer)
        this.drawer = drawer
        return drawer
    }

    private fun getDrawerBuilder() : DrawerBuilder {
        val displayMetrics = this.resources.displayMetrics
        // Screen width in dp: for example, 1080 px at density 3 gives 360 dp, so the drawer gets
        // 360 - 83 = 277 dp.
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        return DrawerBuilder()
                .withActivity(this)
                .withDrawerWidthDp((dpWidth - contentWidthOpenMenu).toInt())
                .withDrawerGravity(Gravity.END)
                .withOnDrawerListener(object : Drawer.OnDrawerListener {
                    private val scaleFactor = 8f
                    override fun onDrawerOpened(drawerView : View) {
                        this@HWSlidingMenuActivity.onDrawerOpened(drawerView)
                    }

                    override fun onDrawerClosed(drawerView : View) {
                        this@HWSlidingMenuActivity.onDrawerClosed(drawerView)
                    }

                    override fun onDrawerSlide(drawerView : View, slideOffset : Float) {
                        val moveFactor = drawerView.width * slideOffset
                        primaryContentContainer?.translationX = -moveFactor
                        primaryContentContainer?.translationY = 1 - slideOffset / scaleFactor + slideOffset
                        // At slideOffset 1 the scale is 1 - 1/8 = 0.875, so fully open content is
                        // drawn at seven-eighths size; at 0 it is unscaled.
                        primaryContentContainer?.scaleX = 1 - slideOffset / scaleFactor
                        primaryContentContainer?.scaleY = 1 - slideOffset / scaleFactor
                    }
                })
    }

    open fun customizeDrawer(drawer : Drawer) : Drawer {
        drawer.recyclerView.isVerticalScrollBarEnabled = false
        // A transparent scrim and zero elevation leave the shifted content beside the drawer
        // neither dimmed nor shadowed.
        drawer.drawerLayout.setScrimColor(0x00000000)
        drawer.drawerLayout.drawerElevation = 0f
        return drawer
    }

    open fun customizeDrawerBuilder(builder : DrawerBuilder) : DrawerBuilder {
        return builder
    }

    open fun onDrawerClosed(drawerView : View) {}

    open fun onDrawerOpened(drawerView : View) {}
}
