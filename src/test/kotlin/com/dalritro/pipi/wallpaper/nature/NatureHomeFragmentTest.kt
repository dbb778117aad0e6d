package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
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
 * Jobs 12 and 42, natural style (no server tab config): the main screen's home and themes tabs are the nature
 * fragments; their category and theme-tab requests fail and leave them without tabs; a category as the backend
 * would send it becomes a titled tab whose list fragment asks for that category's page and stays empty when it fails;
 * a page of every row kind the presenter makes binds, and the keyword row's keyword opens its list (job 15);
 * categories delivered again keep one page per tab.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class NatureHomeFragmentTest {
    @Test
    fun natureTabsAskForTheirListsAndStayEmptyOnFailure() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val home = activity.getFragments()[0] as NatureHomeFragment
        val theme = activity.getFragments()[1] as NatureThemeFragment
        assertEquals(0, home.requireView().findViewById<TabLayout>(R.id.tbHome).tabCount)
        assertEquals(0, theme.requireView().findViewById<TabLayout>(R.id.tbTheme).tabCount)
        assertEquals(0, theme.requireView().findViewById<ViewPager2>(R.id.vpTheme).adapter!!.itemCount)

        home.showCategories(arrayListOf(CategoryBean().apply { id = 7; name = "cat" }))
        shadowOf(Looper.getMainLooper()).idle()

        val tab = home.requireView().findViewById<TabLayout>(R.id.tbHome).getTabAt(0)!!
        assertEquals("cat", tab.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString())
        val item = home.childFragmentManager.fragments.filterIsInstance<NatureHomeItemFragment>().single()
        assertEquals(7, item.category!!.id)
        val list = item.requireView().findViewById<RecyclerView>(R.id.listHomeTab)
        assertEquals(0, list.adapter!!.itemCount)

        val keyword = KeyWordsBean().apply { id = 3; wd = "sea" }
        item.showPagedWallPapers(arrayListOf(WallPaperBean(0), WallPaperBean(5), WallPaperBean(6).apply { tagName = "tag" },
            WallPaperBean(8).apply { wds = arrayListOf(keyword) }, WallPaperBean(11).apply { wallpaperName = "touch" }))
        shadowOf(Looper.getMainLooper()).idle()
        // rows below the first screen are bound once the list is scrolled to them
        val row = { position: Int -> list.scrollToPosition(position); shadowOf(Looper.getMainLooper()).idle(); list.findViewHolderForAdapterPosition(position)!!.itemView }
        assertEquals("tag", row(2).findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("touch", row(4).findViewById<TextView>(R.id.tvWallpaperName).text.toString())
        row(3).findViewById<RecyclerView>(R.id.homeKeywordsRecyclerView)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.labelName).performClick()
        assertEquals(KeywordsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun categoriesDeliveredAgainKeepOnePagePerTab() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        val home = main.setup().get().getFragments()[0] as NatureHomeFragment
        shadowOf(Looper.getMainLooper()).idle()
        repeat(2) { home.showCategories(arrayListOf(CategoryBean().apply { id = 7; name = "cat" })) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, home.requireView().findViewById<ViewPager2>(R.id.vpHome).adapter!!.itemCount)
    }
}
