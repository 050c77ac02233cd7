/*
 * Shows a paged walkthrough read from a Serializable WalkthroughModel in the intent extras, with
 * one WalkthroughFragment per model page. onCreate wires the pager, the dots indicator, the
 * navigation buttons and the optional header and finish text. It then calls onPageSelected once so
 * the first page's controls are correct. onPageSelected uses the adapter count to show or hide the
 * buttons and to flip the ViewSwitcher between the indicator and the finish button on the last
 * page. Any exception during setup ends the activity through finish, which returns the model id
 * only if the model was loaded.
 */
package nl.daldevio.android.hw.ui.walkthrough

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.activity.HWBaseActivity
import nl.daldevio.android.hw.ui.view.rectanglebutton.RectangleImageButton

class WalkthroughActivity : HWBaseActivity(), ViewPager.OnPageChangeListener {
    private var mPager: ViewPager? = null
    private var mPagerAdapter: ScreenSlidePagerAdapter? = null
    private lateinit var switcher: ViewSwitcher
    private var rightButton: View? = null
    private var finishButton: @JvmSuppressWildcards RectangleImageButton? = null
    private var leftButton: View? = null
    private var closeButton: View? = null
    private var walkthroughModel: WalkthroughModel? = null
    private var walkThroughHeader: TextView? = null
    //Attr
    var textColorPrimary = -1
    var textColorSecondary = -1

    override fun getBaseContentLayoutRes(): Int {
        return R.layout.activity_walkthrough
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
        val value = TypedValue()
        theme.resolveAttribute(R.attr.hw_text_color_primary, value, true)
        textColorPrimary = value.resourceId
        theme.resolveAttribute(R.attr.hw_text_color_secondary, value, true)
        textColorSecondary = value.resourceId

        try {
            // If the intent or its extras are missing, the !! throws, and a null model is thrown
            // the same way. Both reach the catch, and finish then closes without a result because
            // walkthroughModel is still null.
            walkthroughModel = intent!!.extras!!.getSerializable(WALKTHROUGH_TO_OPEN_KEY) as WalkthroughModel?
            if (walkthroughModel == null) {
                throw  NullPointerException()
            }

            switcher = findViewById<ViewSwitcher>(R.id.switcher)
            // Instantiate a ViewPager and a PagerAdapter.
            mPager = findViewById<ViewPager>(R.id.pager)
            mPagerAdapter = ScreenSlidePagerAdapter(getSupportFragmentManager())
            mPager!!.adapter = mPagerAdapter
            val springDotsIndicator = findViewById<SpringDotsIndicator>(R.id.indicator)
            springDotsIndicator.setViewPager(mPager!!)
            mPager!!.addOnPageChangeListener(this)
            closeButton = findViewById(R.id.closeButton)
            closeButton!!.setOnClickListener(View.OnClickListener { finish() })
            rightButton = findViewById(R.id.rightButton)
            rightButton!!.setOnClickListener(View.OnClickListener { mPager!!.setCurrentItem(mPager!!.currentItem + 1) })
            leftButton = findViewById(R.id.leftButton)
            leftButton!!.setOnClickListener(View.OnClickListener { mPager!!.setCurrentItem(mPager!!.currentItem - 1) })
            finishButton = findViewById(R.id.finishButton)
            finishButton!!.setOnClickListener(View.OnClickListener { finish() })
            // When both a literal text and a resource are given, the resource is applied second
            // and wins. The title blocks below do the reverse, so a literal title beats titleRes.
            if (walkthroughModel != null && walkthroughModel!!.finishButtonText != null) {
                // onPageSelected, called at the end of setup, resets this visibility by position,
                // so the button is only visible on the last page.
                finishButton!!.setVisibility(View.VISIBLE)
                finishButton!!.text = walkthroughModel!!.finishButtonText
            }
            if (walkthroughModel != null && walkthroughModel!!.finishButtonTextRes != null) {
                finishButton!!.setVisibility(View.VISIBLE)
                finishButton!!.text = getString(walkthroughModel!!.finishButtonTextRes!!)
            }
            walkThroughHeader = findViewById(R.id.walkThroughHeader)
            if (walkthroughModel != null && walkthroughModel!!.titleRes != null) {
                walkThroughHeader!!.setVisibility(View.VISIBLE)
                walkThroughHeader!!.setText(walkthroughModel!!.titleRes!!)
            }
            if (walkthroughModel != null && walkthroughModel!!.title != null) {
                walkThroughHeader!!.setVisibility(View.VISIBLE)
                walkThroughHeader!!.setText(walkthroughModel!!.title)
            }
            // The pager does not report its starting page, so this call sets the initial button
            // and switcher states.
            onPageSelected(mPager!!.currentItem)
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }


    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        // The left button uses GONE, which frees its space, while the right button uses INVISIBLE,
        // which keeps it. With 3 pages, position 0 hides left and shows right, and position 2
        // hides right.
        leftButton!!.visibility = if (position > 0) View.VISIBLE else View.GONE
        rightButton!!.visibility = if ((mPagerAdapter!!.count - 1) > position) View.VISIBLE else View.INVISIBLE

        // This flips only when the current child does not match the page, so selecting the same
        // page again does not toggle twice. With 3 pages, reaching position 2 shows the finish
        // button, and going back to 1 shows the indicator again.
        if (switcher.currentView is SpringDotsIndicator && mPagerAdapter!!.count - 1 == position) {
            switcher.showNext()
        } else if (switcher.currentView is RectangleImageButton && mPagerAdapter!!.count - 1 > position) {
            switcher.showPrevious()
        }
        finishButton!!.visibility = if (mPagerAdapter!!.count - 1 == position) View.VISIBLE else View.INVISIBLE
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Every exit, whether the close button, the finish button, back on page 0, or a failure in
     * onCreate, returns the model id under the same key. If the model was never loaded, the
     * activity closes without setting a result.
     */
    override fun finish() {
        // Copying to a local allows a smart cast, so the id can be read without !!.
        val model = walkthroughModel
        if (model != null) {
            val intent = Intent()
            intent.putExtra(WALKTHROUGH_TO_OPEN_KEY, model.id)
            setResult(WALKTHROUGH_DONE_RESULT, intent)
        }
        super.finish()
    }

    override fun onBackPressed() {
        // Back on the first page ends the walkthrough with a result. On later pages it scrolls
        // smoothly to the previous page instead.
        if (mPager!!.getCurrentItem() == 0) {
            finish()
        } else {
            mPager!!.setCurrentItem(mPager!!.getCurrentItem() - 1, true)
        }
    }

    /**
     * Pager adapter that shows one WalkthroughFragment per page of the walkthrough model.
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        /**
         * A new fragment is created on every call, and it receives its page as a Serializable
         * argument. This relies on onCreate having loaded the model.
         */
        override fun getItem(position: Int): Fragment {
            val bundle = Bundle()
            bundle.putSerializable(WalkthroughFragment.MODEL_PAGE_BUNDLE_TAG, walkthroughModel!!.pages[position])
            val screenSlidePageFragment: Fragment = WalkthroughFragment()
            screenSlidePageFragment.arguments = bundle
            return screenSlidePageFragment
        }

        override fun getCount(): Int {
            return walkthroughModel!!.pages.size
        }

        override fun destroyItem(container: View, position: Int, view: Any) {
            (container as ViewPager).removeView(view as View)
        }
    }

    companion object {
        // extra key holding the Serializable WalkthroughModel
        const val WALKTHROUGH_TO_OPEN_KEY = "walkthrough_to_show"
        const val WALKTHROUGH_REQUEST = 572
        /**
         * finish sets this result code, with the model id stored under WALKTHROUGH_TO_OPEN_KEY.
         * That one key carries the model in and the id out.
         */
        const val WALKTHROUGH_DONE_RESULT = 573
        private const val TAG = "WalkthroughActivity"
    }
}
