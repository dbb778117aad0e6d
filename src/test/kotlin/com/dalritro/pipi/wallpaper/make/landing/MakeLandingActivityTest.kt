/*
 * Checks the landing maker with a real PNG handed over through the selector: the preview image
 * must hold a drawable and the element list must be INVISIBLE. Clicking set, then waiting in real
 * time and draining the main looper, must leave no toast at all. The extra shadows come in through
 * @Config, and the shadow's answer field is set before any activity is built.
 */
package com.dalritro.pipi.wallpaper.make.landing

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.HiddenServiceShadow
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Job 53: a picture chosen for the landing maker is shown as its preview with the element list hidden;
 * while no landing template is loaded, "set" uploads nothing (no failed upload is told of).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class, HiddenServiceShadow::class])
class MakeLandingActivityTest {
    @Test
    fun chosenPictureIsPreviewedAndSetWaitsForATemplate() {
        HiddenServiceShadow.answer = Context.WALLPAPER_SERVICE
        val picture = File(RuntimeEnvironment.getApplication().filesDir, "chosen.png")
        // A 30 by 60 ARGB_8888 bitmap written as PNG gives a file that decodes; PNG is lossless,
        // so the quality of 100 has no effect.
        picture.outputStream().use { Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        selector.onMediaSelected(SelectMimeType.ofImage(), MakeLandingActivity::class.java, arrayListOf(LocalMedia().apply {
            id = 11; path = picture.path; mimeType = "image/png"; size = picture.length()
        }))
        // The maker is built from the intent the selector started, so it reads the media as the
        // selector packed it.
        val maker = Robolectric.buildActivity(MakeLandingActivity::class.java, shadowOf(selector).nextStartedActivity).setup().get()

        assertNotNull(maker.findViewById<ImageView>(R.id.makeLandingImage).drawable)
        assertEquals(View.INVISIBLE, maker.findViewById<View>(R.id.recyclerViewElements).visibility)
        maker.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // Half a second of real time lets work on other threads finish; idle() then runs what they
        // posted, since idle() alone runs only main-looper tasks.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()

        // The toast count covers the whole test, so any toast from building, the preview or set
        // makes this fail.
        assertEquals(0, ShadowToast.shownToastCount())
    }
}
