/*
 * Drives the main activity through one pass: it builds the activity from an explicit intent,
 * drains the main looper, checks the tabs and fragments, selects a tab, clicks feedback and
 * presses back. The exit dialog is looked for at any depth under the decor view with the private
 * find helper.
 */
package com.dalritro.pipi.wallpaper.main

import com.dalritro.pipi.wallpaper.StartApp
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog
import com.dalritro.pipi.wallpaper.home.act.SuggestAct
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 4, main screen: the launcher's intent opens four bottom tabs (natural home first, as no server tab config came), a selected tab keeps its icon, the feedback button opens the feedback page (job 8) and back shows the exit dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MainActivityTest {
    @Test
    fun mainScreenShowsFourTabsAndBackAsksToExit() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // Runs the tasks that setup posted to the main looper, so the tab, fragment and pager
        // checks see their results.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(4, activity.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        assertEquals(4, activity.getFragments().size)
        assertTrue(activity.getFragments()[0] is NatureHomeFragment)
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)

        val themeTab = activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!
        // Selecting tab 1 moves the selection off tab 0, and the icon check reads that tab's own
        // custom view.
        themeTab.select()
        assertNotNull(themeTab.customView!!.findViewById<ImageView>(R.id.main_iv_item_icon).drawable)

        activity.findViewById<View>(R.id.rlFeedback).performClick()
        // nextStartedActivity takes a started intent off Robolectric's queue; if the click started
        // nothing, the !! on component fails the test here.
        assertEquals(SuggestAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        activity.onBackPressed()
        // The dialog may be added by a posted task, so the looper is drained before the view tree
        // is searched.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(find(activity.window.decorView) { it is ExitDialog })
    }

    /**
     * Depth-first search that returns true at the first view the test accepts, because || and any
     * both stop early; a plain View with no children ends its branch.
     */
    private fun find(view: View, test: (View) -> Boolean): Boolean =
        test(view) || (view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it), test) })
}
