/*
 * Drives MulticlassWallpaperSetHelper directly and through the detail page, checking the saved set
 * after each step. The set is kept in preferences and the mode in VideoWallpaperService. Each test
 * therefore starts from cleared preferences and ends with the service back in single mode, so no
 * set or mode leaks into the next test.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import java.time.Duration
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.DetailArgs

/**
 * Job 29's rules: while the multi-wallpaper set plays, the detail page's set button asks whether to set the video alone or
 * add it to the set (and with sound or not); the set holds ten wallpapers, an eleventh is not added and the set page opens without it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class MulticlassWallpaperSetHelperTest {
    @Before
    fun freshPrefs() = SPUtils.getInstance().clear()

    @After
    fun restore() = VideoWallpaperService.setSingleMode()

    @Test
    fun eleventhWallpaperOpensTheSetPageInstead() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Makes a bean with the given id and writes an eight-byte file at its local path, so the
        // bean counts as downloaded.
        val downloaded = { id: Int ->
            WallPaperBean().apply { this.id = id; File(WallPaperModuleHelper.getWallpaperLocalPath(activity, this)).writeBytes(ByteArray(8)) }
        }
        (1..10).forEach { MulticlassWallpaperSetHelper.addToMulticlassWallpaper(activity, downloaded(it)) }
        assertEquals(10, MulticlassWallpaperSetHelper.getSavedMultiWallpaper()!!.wallpapers.size)

        MulticlassWallpaperSetHelper.addToMulticlassWallpaper(activity, downloaded(11))

        // The ids are compared as a whole list, so this also checks that insertion order is kept
        // and that bean 11 replaced none of them.
        assertEquals((1..10).toList(), MulticlassWallpaperSetHelper.getSavedMultiWallpaper()!!.wallpapers.map { it.id })
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MulticlassWallpaperAct::class.java.name, opened.component!!.className)
        assertNull(opened.getStringExtra(""))
    }

    @Test
    fun detailPageAddsTheVideoToThePlayingSet() {
        val app = RuntimeEnvironment.getApplication()
        val bean = WallPaperBean().apply { id = 7; File(WallPaperModuleHelper.getWallpaperLocalPath(app, this)).writeBytes(ByteArray(8)) }
        // A prior set is counted and multi mode is switched on before the page opens. restore()
        // undoes the mode afterwards.
        WallPaperModuleHelper.addSetCount(1)
        VideoWallpaperService.setMulticlassMode()
        // start records an intent on the app, and that intent builds DetailActivity the way it is
        // launched in use.
        DetailPresenter.start(app, DetailArgs(arrayListOf(bean), 0), PageTag.UNKNOWN, 0)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        detail.findViewById<RecyclerView>(R.id.detailRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.setWallpaper).performClick()
        // Two seconds of looper time let any delayed work queued by the click run before the
        // dialog is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // The dialog is taken as the last child of the decor view, so anything attached after it
        // would break this lookup.
        val dialog = (detail.window.decorView as ViewGroup).let { it.getChildAt(it.childCount - 1) }
        // The three clicks choose adding to the set, choose sound on, and then confirm. The checks
        // run only after the confirm's work has run on the looper.
        dialog.findViewById<View>(R.id.clMulti).performClick()
        dialog.findViewById<View>(R.id.clVoiceYes).performClick()
        dialog.findViewById<View>(R.id.tvSet).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Bean 7 is the only member because preferences were cleared before the test.
        assertEquals(listOf(7), MulticlassWallpaperSetHelper.getSavedMultiWallpaper()!!.wallpapers.map { it.id })
        assertFalse(WallPaperModuleHelper.isVoiceMute())
        // Only the request code of the activity started for result is checked, not its target.
        assertEquals(50005, shadowOf(detail).nextStartedActivityForResult.requestCode)
    }
}
