package com.dalritro.pipi.wallpaper.magic

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.elment.CategoryPopLayout
import com.dalritro.pipi.wallpaper.nature.NatureMagicFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 32, the magic category screen: it opens its tab pager and, when its categories request fails, shows its no-network view;
 * categories that come again (as after a retry there) give one page per tab;
 * in the natural style its fragment keeps one page per tab when categories come again, and a category chosen in the pop-up selects its tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MagicActivityTest {
    @Test
    fun failedCategoriesShowTheNoNetworkView() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MagicActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.baseTabNoNetRoot).visibility)
    }

    @Test
    fun categoriesComingAgainKeepOnePagePerTab() {
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(MagicActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = activity.findViewById<ViewPager2>(R.id.baseTabViewPager)
        repeat(2) { activity.showCategories(arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" })) }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, pager.adapter!!.itemCount)
    }

    @Test
    fun natureCategoriesComeAgainAndThePopUpSelectsTheTab() {
        Utils.init(RuntimeEnvironment.getApplication())
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = NatureMagicFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        repeat(2) { fragment.showCategories(arrayListOf(CategoryBean().apply { name = "a" }, CategoryBean().apply { name = "b" })) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, host.findViewById<ViewPager2>(R.id.vpHome).adapter!!.itemCount)

        host.findViewById<CategoryPopLayout>(R.id.categoryPopLayout).onSelectListener!!.onSelect(1)
        assertEquals(1, host.findViewById<TabLayout>(R.id.magicTbHome).selectedTabPosition)
    }
}
