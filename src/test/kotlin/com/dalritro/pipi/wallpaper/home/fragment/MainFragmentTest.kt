package com.dalritro.pipi.wallpaper.home.fragment

import com.dalritro.pipi.wallpaper.StartApp
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.withLoopbackBackend
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppStateManager

/** Job 12, home lists: with the server's non-natural tabs the main screen's home is MainFragment with a dynamic and a static HomeFragment; their category request fails and the no-net view shows; a home insert-tag answer without a tag still counts as answered; a later page that fails leaves the list's footer failed. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MainFragmentTest {
    @Test
    fun homeShowsTwoSubTabsAndTheNoNetViewOnFailure() {
        AppStateManager.mainTabBean = MainTabBean().apply { naturalStatus = false }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val home = activity.getFragments()[0] as MainFragment
        assertEquals(2, home.requireView().findViewById<TabLayout>(R.id.tbHome).tabCount)
        val dynamic = home.childFragmentManager.fragments.filterIsInstance<HomeFragment>().first()
        assertEquals(View.VISIBLE, dynamic.requireView().findViewById<View>(R.id.clNoNetRoot).visibility)
    }

    @Test
    fun anInsertTagAnswerWithoutATagIsAnswered() {
        val results = mutableListOf<Int>()
        withLoopbackBackend("{}", { results.isNotEmpty() }) {
            AppStateManager.requestHomeInsertTag(object : AppStateManager.ResultCallback {
                override fun onResult(code: Int) { results.add(code) }
            })
        }

        assertEquals(listOf(1), results)
    }

    @Test
    fun aFailedLaterPageLeavesTheFooterFailed() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = WallpaperListFragment().withCategory(CategoryBean().apply { id = 3; name = "static" })
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, list).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        list.performHomeTabListData(ArrayList(List(26) { WallPaperBean() }))
        // at the bottom the list asks for page 2, and that request fails (the backend's URL is hidden)
        list.requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(list.adapter.itemCount - 1)
        repeat(100) { shadowOf(Looper.getMainLooper()).runOneTask() } // a bounded run: a list that asks again on failure never idles

        assertEquals(LoadMoreStatus.Fail, list.adapter.loadMoreModule.loadMoreStatus)
    }
}
