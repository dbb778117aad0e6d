package com.dalritro.pipi.wallpaper.home.fragment

import com.dalritro.pipi.wallpaper.StartApp
import android.content.Intent
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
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

/** Job 12, home lists: with the server's non-natural tabs the main screen's home is MainFragment with a dynamic and a static HomeFragment; their category request fails and the no-net view shows; a home insert-tag answer without a tag still counts as answered. */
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
}
