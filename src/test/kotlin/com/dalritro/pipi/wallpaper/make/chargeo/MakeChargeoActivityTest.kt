/*
 * Builds the charge-animation maker the way the selector opens it: a 2048-byte file goes to
 * onMediaSelected, and the intent the selector starts is used to build the maker. After one click
 * on set and a drained looper, the decor view's direct children must hold exactly one
 * float-permission dialog. Nothing in this test grants the overlay permission.
 */
package com.dalritro.pipi.wallpaper.make.chargeo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 53: the charge-animation maker's "set" without the overlay permission asks for it in the
 * float-permission dialog before it uploads the video.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MakeChargeoActivityTest {
    @Test
    fun setWithoutOverlayPermissionShowsThePermissionDialog() {
        val video = File(RuntimeEnvironment.getApplication().filesDir, "chosen.mp4").apply { writeBytes(ByteArray(2048)) }
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        selector.onMediaSelected(SelectMimeType.ofVideo(), MakeChargeoActivity::class.java, arrayListOf(LocalMedia().apply {
            id = 9; path = video.path; mimeType = "video/mp4"; size = video.length()
        }))
        // The maker is built from the intent onMediaSelected started, so it receives the chosen
        // media exactly as the selector packed it.
        val maker = Robolectric.buildActivity(MakeChargeoActivity::class.java, shadowOf(selector).nextStartedActivity).setup().get()

        maker.findViewById<View>(R.id.tvSetWallpaper).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val decor = maker.window.decorView as ViewGroup
        // Counting rather than just finding checks that one click adds one dialog, not two; only
        // direct children of the decor view are looked at.
        assertEquals(1, (0 until decor.childCount).count { decor.getChildAt(it) is RequestFloatPermissionDialog })
    }
}
