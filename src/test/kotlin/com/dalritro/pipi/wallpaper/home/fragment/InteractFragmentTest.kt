/*
 * Hosts InteractFragment in a bare FragmentActivity. After the first load drains, it checks that
 * the tab layout is empty. It then feeds categories straight into showCategories and reads back
 * both the pager adapter and the tab layout. Each page's class is learned by calling the adapter's
 * createFragment for every position, and each tab's title is read from its custom view.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.landing.LandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicItemFragment
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperListFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 24: the interactive tab gets no category when its request fails, and turns the categories it is given into one titled tab each, holding the sub-list of the category's type (unknown types left out). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class InteractFragmentTest {
    @Test
    fun categoriesBecomeSubListsOfTheirType() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The app theme is set before the fragment is added, so the fragment's views, the tab
        // layout among them, inflate with it rather than with the activity's default theme.
        activity.setTheme(R.style.AppTheme)
        val fragment = InteractFragment()
        // commitNow attaches the fragment synchronously, so its view exists for the lookups that
        // follow.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<TabLayout>(R.id.tbHome)
        assertEquals(0, tabs.tabCount)

        // Six types are given, and five pages are expected. Type 99 matches no sub-list and is
        // dropped. The remaining types 10, 4, 3, 2 and 6 map in that same order to the five
        // fragment classes listed below.
        val types = listOf(10, 4, 3, 2, 6, 99)
        fragment.showCategories(ArrayList(types.map { t -> CategoryBean().apply { wallpaperType = t; name = "type $t" } }))
        shadowOf(Looper.getMainLooper()).idle()

        val adapter = fragment.getPagerAdapter()
        assertEquals(
            listOf(InteractSelectionFragment::class, LandingItemFragment::class, MagicItemFragment::class,
                GravityWallpaperFragment::class, TouchWallpaperListFragment::class),
            (0 until adapter.itemCount).map { adapter.createFragment(it)::class })
        assertEquals(5, tabs.tabCount)
        // Tab index 2 holds the third kept category, type 3, so its custom view shows that
        // category's name, "type 3".
        assertEquals("type 3", tabs.getTabAt(2)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString())
    }
}
