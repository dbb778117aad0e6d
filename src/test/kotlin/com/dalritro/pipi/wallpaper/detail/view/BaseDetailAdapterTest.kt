/*
 * Opens a static detail page with ads off and the non-natural main tab style, and checks that the
 * list's adapter is a BaseDetailAdapter of type 1. It then clicks the first item's download button
 * and expects a RequestPermissionDialog somewhere in the window's view tree. Ads are switched back
 * on after the click has been idled and before the assertion, so the disabled state covers only
 * the download path.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppStateManager
import unnamed.DetailArgs

/** Job 26, download to gallery: with ads off, the download button of the static detail (the backend's non-natural style) checks the storage permission; its name is hidden (empty), the app declares no such permission, so the denied path shows the permission dialog. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class BaseDetailAdapterTest {
    @Test
    fun downloadAsksForTheHiddenStoragePermission() {
        AdManager.disableAds()
        AppStateManager.mainTabBean = MainTabBean().apply { naturalStatus = false }
        val opener = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The page is started from a bare activity, and fromType 1 matches the bean's
        // wallpaperType.
        DetailPresenter.start(opener, DetailArgs(arrayListOf(WallPaperBean().apply { id = 9; wallpaperType = 1 }), 0), fromType = 1)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(opener).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        // The cast fails the test if the list's adapter is not a BaseDetailAdapter.
        assertTrue((pager.adapter as BaseDetailAdapter).wallpaperType == 1)

        // The click is idled before ads are re-enabled, so the whole permission check runs with
        // ads off.
        pager.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivDownload).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        AdManager.enableAds()

        assertTrue(find(detail.window.decorView) { it is RequestPermissionDialog })
    }

    /**
     * Depth-first search that returns true as soon as any view, the root included, passes the
     * predicate.
     */
    private fun find(view: View, test: (View) -> Boolean): Boolean =
        test(view) || (view is ViewGroup && (0 until view.childCount).any { find(view.getChildAt(it), test) })
}
