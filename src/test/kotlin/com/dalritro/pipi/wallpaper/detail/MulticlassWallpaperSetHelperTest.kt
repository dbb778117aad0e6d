package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 29's limit: the multi-wallpaper set holds ten wallpapers; an eleventh is not added, and the set page opens without it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class MulticlassWallpaperSetHelperTest {
    @After
    fun restore() = VideoWallpaperService.setSingleMode()

    @Test
    fun eleventhWallpaperOpensTheSetPageInstead() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val downloaded = { id: Int ->
            WallPaperBean().apply { this.id = id; File(WallPaperModuleHelper.getWallpaperLocalPath(activity, this)).writeBytes(ByteArray(8)) }
        }
        (1..10).forEach { MulticlassWallpaperSetHelper.addToMulticlassWallpaper(activity, downloaded(it)) }
        assertEquals(10, MulticlassWallpaperSetHelper.getSavedMultiWallpaper()!!.wallpapers.size)

        MulticlassWallpaperSetHelper.addToMulticlassWallpaper(activity, downloaded(11))

        assertEquals((1..10).toList(), MulticlassWallpaperSetHelper.getSavedMultiWallpaper()!!.wallpapers.map { it.id })
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MulticlassWallpaperAct::class.java.name, opened.component!!.className)
        assertNull(opened.getStringExtra(""))
    }
}
