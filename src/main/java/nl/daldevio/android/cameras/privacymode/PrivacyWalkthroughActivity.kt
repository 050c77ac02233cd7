/*
 * Presents a three-page swipeable walkthrough with dot indicators and a back arrow. onCreate
 * attaches an adapter to the pager, links the tab dots to it and then builds the fragment list
 * that the adapter reads by position. Back steps to the previous page and closes the screen only
 * from the first page.
 */
package nl.daldevio.android.cameras.privacymode

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import nl.daldevio.android.cameras.CamerasBaseActivity
import nl.daldevio.android.cameras.R
import nl.daldevio.android.cameras.privacymode.fragments.OpenWhenAwayWalkthrough
import nl.daldevio.android.cameras.privacymode.fragments.PrivacyWalkthrough
import nl.daldevio.android.cameras.privacymode.fragments.ScheduleWalkthrough

class PrivacyWalkthroughActivity : CamerasBaseActivity() {
    /**
     * Page count reported by the adapter; it matches the three fragments added in onCreate.
     */
    private val NUM_PAGES = 3
    private lateinit var mPager: ViewPager
    private lateinit var fragmentList: ArrayList<Fragment>
    private lateinit var imgBack: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_privacy_walkthrough)

        imgBack = findViewById(R.id.ivBack)
        imgBack.setOnClickListener { finish() }

        mPager = findViewById(R.id.pager)
        val pagerAdapter = ScreenSlidePagerAdapter(supportFragmentManager)
        mPager.adapter = pagerAdapter
        val tabLayout = findViewById<TabLayout>(R.id.tabDots)
        // Passing true lets the dots refresh when the adapter's data changes.
        tabLayout.setupWithViewPager(mPager, true)
        Log.d("pager","current itme = ${mPager.currentItem}")

        // The order of the adds sets the page order: 0 is PrivacyWalkthrough, 1
        // OpenWhenAwayWalkthrough, 2 ScheduleWalkthrough.
        fragmentList = ArrayList()
        fragmentList.add(PrivacyWalkthrough())
        fragmentList.add(OpenWhenAwayWalkthrough())
        fragmentList.add(ScheduleWalkthrough())
    }

    override fun onBackPressed() {
        if (mPager.currentItem == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed()
        } else {
            // Otherwise, select the previous step.
            mPager.currentItem = mPager.currentItem - 1
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.dec_slide_in_from_left, R.anim.dec_slide_out_to_right)
    }

    /**
     * Pages come from fragmentList rather than being created on each call, and the behaviour flag
     * keeps only the visible page resumed.
     */
    private inner class ScreenSlidePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = NUM_PAGES

        /**
         * position runs from 0 to NUM_PAGES - 1, so it stays within the three-item list.
         */
        override fun getItem(position: Int): Fragment = fragmentList[position]
    }
}
