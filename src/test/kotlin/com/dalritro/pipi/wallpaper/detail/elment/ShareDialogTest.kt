/*
 * Opens a static wallpaper's detail page through DetailPresenter.start, with the main tab set to
 * the non-natural style. It clicks the share button on the first list item and finds the
 * ShareDialog in the window's view tree. Tapping both WeChat targets must start no activity, and
 * cancel must hide the sheet. Each click is followed by a looper idle before anything is looked up
 * or asserted.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.bean.MainTabBean
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppStateManager
import unnamed.DetailArgs

/** Job 25, share to WeChat: the share button of a static wallpaper's detail page (the backend's non-natural style) opens the "more" sheet with chat and timeline; with the page address hidden (empty) the WeChat SDK refuses the request, so nothing opens, and cancel closes the sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class ShareDialogTest {
    @Test
    fun shareSheetSendsNothingWithoutAnAddressAndCancelCloses() {
        val app = RuntimeEnvironment.getApplication()
        // Set before start so the page is built with the non-natural style.
        AppStateManager.mainTabBean = MainTabBean().apply { naturalStatus = false }
        // The list holds one static bean (wallpaperType 1, id 5), opened at index 0.
        DetailPresenter.start(app, DetailArgs(arrayListOf(WallPaperBean().apply { id = 5; wallpaperType = 1 }), 0), PageTag.UNKNOWN, 1)
        // DetailPresenter.start launches from the application, so the intent is taken from the
        // application's shadow; this also removes it from the queue that is checked later.
        val activity = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The idle above lets the list lay out so the holder at position 0 can be found; the !!
        // fails the test if it cannot.
        activity.findViewById<RecyclerView>(R.id.detailRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.ivShare).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = find(activity.window.decorView) as ShareDialog

        sheet.findViewById<View>(R.id.imgShareWxFriends).performClick()
        sheet.findViewById<View>(R.id.imgShareWxChat).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Null here means neither WeChat tap started an activity, because the detail launch was
        // already taken off the queue.
        assertNull(shadowOf(app).nextStartedActivity)

        sheet.findViewById<View>(R.id.tvCancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isShow)
    }

    /**
     * Depth-first search that returns the first ShareDialog in the tree, or null.
     */
    private fun find(view: View): View? =
        if (view is ShareDialog) view else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
}
