/*
 * Adds a WidgetFragment to a bare activity, lets its list request fail, then feeds it a
 * WidgetListDto by hand through showWidgetList. Tabs in tbCategory and the page of vpCategory are
 * read back, and a click on tvMyWidget must start MyAppWidgetAct.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget.bean.WidgetCategoryDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.MyAppWidgetAct
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Job 46: the Widget tab's list request fails (hidden backend) and leaves no tabs; a category answer makes one tab each, opened on the checked one; "my widgets" opens MyAppWidgetAct. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class WidgetFragmentTest {
    @Test
    fun failedListLeavesNoTabsAndAnAnswerMakesThem() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = WidgetFragment()
        // commitNow attaches the fragment synchronously, so requireView works before the looper is
        // advanced.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Five seconds of looper time let the failing request finish; zero tabs afterwards means
        // the failure made none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        val tabs = fragment.requireView().findViewById<TabLayout>(R.id.tbCategory)
        assertEquals(0, tabs.tabCount)

        // Three categories are sent but widgets only for "a" and "b", and the test expects 2 tabs,
        // so a category with no widget gets no tab.
        fragment.showWidgetList(WidgetListDto(
            listOf(WidgetCategoryDto("a", "A"), WidgetCategoryDto("b", "B", checkStatus = 1), WidgetCategoryDto("c", "C")),
            listOf(WidgetInfoDto("a"), WidgetInfoDto("b"))
        ))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, tabs.tabCount)
        // "b" carries checkStatus 1 and is the second tab, so the pager must open at index 1.
        assertEquals(1, fragment.requireView().findViewById<ViewPager2>(R.id.vpCategory).currentItem)

        fragment.requireView().findViewById<android.view.View>(R.id.tvMyWidget).performClick()
        assertEquals(MyAppWidgetAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
