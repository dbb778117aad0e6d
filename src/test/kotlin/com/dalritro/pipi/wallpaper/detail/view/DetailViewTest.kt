package com.dalritro.pipi.wallpaper.detail.view

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.SetSuccessRecommendDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DetailArgs

/** Job 41: once the user confirms the system's live wallpaper page for a video set from the detail page, the detail shows the after-set dialog with its sound switch. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HostWallpaperShadow::class, StartApp.HostBindShadow::class])
class DetailViewTest {
    @Test
    fun confirmedLiveWallpaperBringsTheAfterSetDialog() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        SPUtils.getInstance().clear()
        WallPaperModuleHelper.addSetCount(1)
        val bean = WallPaperBean().apply { id = 7; wallpaperType = 0 }
        File(WallPaperModuleHelper.getWallpaperLocalPath(app, bean)).writeBytes(ByteArray(8))
        DetailPresenter.start(app, DetailArgs(arrayListOf(bean), 0), PageTag.UNKNOWN, 0)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        detail.findViewById<RecyclerView>(R.id.detailRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.setWallpaper).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val page = shadowOf(detail).nextStartedActivityForResult
        WallpaperManager.getInstance(app).setWallpaperComponent(
            page.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!)
        shadowOf(detail).receiveResult(page.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = find(detail.window.decorView) as SetSuccessRecommendDialog
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.clSetCallVoiceSwitch).visibility)
    }

    private fun find(view: View): View? = if (view is SetSuccessRecommendDialog) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
}
