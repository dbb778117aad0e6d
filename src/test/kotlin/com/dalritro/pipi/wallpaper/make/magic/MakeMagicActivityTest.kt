/*
 * Builds the magic maker from a PNG handed over through the selector, then polls until the first
 * toast appears or 30 seconds pass. It then checks the shown picture and a cached copy named by
 * the media id. It also checks that the progress view is gone from the window and that exactly one
 * toast was shown.
 */
package com.dalritro.pipi.wallpaper.make.magic

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeSelectorActivity
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Job 53: a picture chosen for the magic maker is shown and saved to the cache, and the magic template is
 * asked for; as that request fails (hidden backend) the progress view goes and a toast tells of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MakeMagicActivityTest {
    @Test
    fun chosenPictureIsSavedAndAFailedTemplateLoadIsToldOf() {
        val picture = File(RuntimeEnvironment.getApplication().filesDir, "chosen.png")
        picture.outputStream().use { Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        selector.onMediaSelected(SelectMimeType.ofImage(), MakeMagicActivity::class.java, arrayListOf(LocalMedia().apply {
            // The cache check below relies on id 10: the file it looks for is the cache root path
            // with "10" appended.
            id = 10; path = picture.path; mimeType = "image/png"; size = picture.length()
        }))

        val maker = Robolectric.buildActivity(MakeMagicActivity::class.java, shadowOf(selector).nextStartedActivity).setup().get()
        // The deadline is 30 seconds of wall time; the loop stops at the first toast or at the
        // deadline, whichever comes first, so the test cannot hang.
        val until = System.currentTimeMillis() + 30_000
        while (ShadowToast.shownToastCount() == 0 && System.currentTimeMillis() < until) {
            // Sleeping gives the request's own thread real time, and idle() then runs whatever
            // that thread posted to the main looper.
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertNotNull(maker.findViewById<ImageView>(R.id.makeMagicImage).drawable)
        // A length above 0 shows the file exists and holds data, because a missing file reports
        // length 0.
        assertTrue(File(WallPaperModuleHelper.cacheRootPath() + "10").length() > 0)
        // A null from findViewById on the decor view means the progress view was removed from the
        // window, not merely hidden.
        assertNull(maker.window.decorView.findViewById<View>(R.id.clProgressRoot))
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
