/*
 * Checks several hw UI components under Robolectric, each test standing alone and sharing only a
 * themed context. A section list is built from a header section holding a nested row section, plus
 * a button section. It is laid out at a fixed 1080 by 1920 so child positions can be compared. A
 * circular seek bar's title is checked against its format string, a wheel adapter's view holder is
 * bound twice to see what carries over, and a walkthrough is opened twice to check its show-once
 * rule.
 */
package nl.daldevio.android.hw

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mva3.adapter.ItemSection
import nl.daldevio.android.hw.ui.R
import nl.daldevio.android.hw.ui.component.HorizontalWheelAdapter
import nl.daldevio.android.hw.ui.component.HorizontalWheelItem
import nl.daldevio.android.hw.ui.view.section.SectionAdapter
import nl.daldevio.android.hw.ui.view.section.row.RowModel
import nl.daldevio.android.hw.ui.view.section.section.button.HwButtonSection
import nl.daldevio.android.hw.ui.view.section.section.header.HwHeaderSection
import nl.daldevio.android.hw.ui.view.switchablecircularseekbar.SwitchableCircularSeekbar
import nl.daldevio.android.hw.ui.walkthrough.WalkthroughModel
import nl.daldevio.android.hw.ui.walkthrough.WalkthroughUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SectionListTest {

    /**
     * Wraps the application in an AppCompat theme so the views inflated by the components resolve
     * their theme attributes from it.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)

    /**
     * RecyclerView only creates and places children during layout, so measuring and laying out at
     * an exact size is what gives childCount and the child tops and bottoms their values without a
     * window.
     */
    private fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    @Test
    fun sectionAdapterShowsHeaderFooterRowAndButton() {
        val header = HwHeaderSection(headerTitle = "Cameras", footerTitle = "Two cameras")
        header.addSection(ItemSection(RowModel(title = "Garden", description = "Online")))
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = SectionAdapter(context, listOf(header, HwButtonSection(title = "Add camera")))
        layOut(list)

        // Four children in order: the header title, the footer, the Garden row and the button.
        assertEquals(4, list.childCount)
        assertEquals("Cameras", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        // The footer is nested at construction, so it follows the header directly.
        assertEquals("Two cameras", (list.getChildAt(1) as TextView).text.toString())
        val row = list.getChildAt(2)
        assertEquals("Garden", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<TextView>(R.id.description).visibility)
        // A row alone in its section gets the fully rounded background and the section spacing.
        assertEquals(R.drawable.section_background, shadowOf(row.background).createdFromResId)
        // The row's top sits exactly section_divider_distance below the footer's bottom; with a
        // 16px dimension the row would start at footer.bottom + 16.
        assertEquals(context.resources.getDimension(R.dimen.section_divider_distance).toInt(), row.top - list.getChildAt(1).bottom)
        assertEquals("Add camera", (list.getChildAt(3) as TextView).text.toString())
    }

    @Test
    fun seekBarTitleFollowsProgressThroughFormatString() {
        val seekBar = SwitchableCircularSeekbar(context)
        seekBar.formatString = "%d%%"
        // %d%% formats 40 as 40%, the doubled percent sign being a literal percent.
        seekBar.setProgress(40)
        assertEquals(40, seekBar.progress)
        assertEquals("40%", seekBar.findViewById<TextView>(R.id.titleView).text.toString())
    }

    @Test
    fun aWheelRowKeepsNoImageOrSubtitleFromAnEarlierItem() {
        val adapter = HorizontalWheelAdapter(listOf(
            HorizontalWheelItem("Low", ColorDrawable(Color.RED), "18°"), HorizontalWheelItem("High", null, null)))
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        // The same holder is bound to an item with an image and a subtitle, then to one with
        // neither, which is what a recycled view goes through.
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        // An empty subtitle and a null drawable show that binding a null value clears the field
        // instead of leaving the earlier one.
        assertEquals("", holder.itemView.findViewById<TextView>(R.id.subtitle).text.toString())
        assertNull(holder.itemView.findViewById<ImageView>(R.id.icon).drawable)
    }

    @Test
    fun aWalkthroughShownOnceIsNotOpenedAgain() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The same model, with checkDisplayOnlyOnce true, is passed to both calls.
        val tour = WalkthroughModel("tour", checkDisplayOnlyOnce = true)
        WalkthroughUtil.openWalkthrough(activity, tour)
        // nextStartedActivity takes the recorded intent off the queue, so the second check sees
        // only what the second call started.
        assertNotNull(shadowOf(activity).nextStartedActivity)
        WalkthroughUtil.openWalkthrough(activity, tour)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
