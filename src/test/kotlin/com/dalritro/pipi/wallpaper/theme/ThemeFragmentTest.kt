/*
 * Checks that ThemeFragment, when its tab request fails in the test host, leaves its pager empty
 * but still opens the custom icon page. A ThemeItemFragment is then filled by hand through
 * execThemeListData, and its first row must open ThemeDetailAct with the theme id. A second test
 * shows that a pull-to-refresh puts the item fragment's page counter back to 1.
 */
package com.dalritro.pipi.wallpaper.theme

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.time.Duration

/**
 * Job 42: with the theme tabs failing to load the themes tab stays empty and still opens custom icons;
 * a tab's list, once it has themes, opens a theme's detail page with its id, and pulling it down
 * loads its first page again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class ThemeFragmentTest {
    @Test
    fun failedTabsLeaveThePagerEmptyAndAListedThemeOpensItsDetail() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear() // blankj keeps its store (and the hidden "" key) from test to test
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, and the idle then lets its tab load finish, so
        // the pager adapter ends with no items.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ThemeFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, host.findViewById<ViewPager2>(R.id.vpTheme).adapter!!.itemCount)
        // The customize entry does not depend on the tabs and must open
        // UserCustomizeQuickIconActivity.
        host.findViewById<View>(R.id.srlCustomize).performClick()
        assertEquals(UserCustomizeQuickIconActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        // The item fragment is built directly with a tab code and replaces ThemeFragment, so its
        // list can be filled without any request.
        val item = ThemeItemFragment().apply { tabBean = ThemeTabBean().apply { code = "t" } }
        host.supportFragmentManager.beginTransaction().replace(android.R.id.content, item).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        item.execThemeListData(arrayListOf(ThemeBean().apply { id = 42 }))
        val list = item.requireView().findViewById<RecyclerView>(R.id.rcvThemeList)
        // A RecyclerView only binds view holders once it is measured and laid out, so it is laid
        // out at 1080 by 1920 to make position 0 exist to click.
        list.measure(1080, 1920); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val detail = shadowOf(host).nextStartedActivity
        assertEquals(ThemeDetailAct::class.java.name, detail.component!!.className)
        // The theme's int id 42 must reach the detail page as the string "42" under fromPageKey.
        assertEquals("42", detail.getStringExtra(ThemeDetailAct.fromPageKey))
    }

    @Test
    fun pullToRefreshReloadsTheFirstPage() {
        Utils.init(RuntimeEnvironment.getApplication())
        SPUtils.getInstance().clear()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val item = ThemeItemFragment().apply { tabBean = ThemeTabBean().apply { code = "t" } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, item).commitNow()
        // Once the twenty themes are taken, page stands at 2, so the refresh below has a change to
        // undo.
        item.execThemeListData(ArrayList((1..20).map { n -> ThemeBean().apply { id = n } }))
        assertEquals(2, item.page)

        // autoRefresh animates the pull before it fires the refresh, hence the three-second idle;
        // afterwards page must be back at 1.
        item.requireView().findViewById<SmartRefreshLayout>(R.id.srlTheme).autoRefresh()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        assertEquals(1, item.page)
    }
}
