/*
 * Hands a 30 by 60 PNG to the selector, builds the picture maker from the intent the selector
 * started, and checks that the picture is shown and the loading view starts GONE. After one click
 * on set and a drained looper, the loading view must again be GONE and exactly one toast must have
 * been shown. The same GONE check before and after shows the view is back at rest once the upload
 * ends.
 */
package com.dalritro.pipi.wallpaper.make.picture

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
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
 * Job 53: a picture chosen in the maker's selector opens the picture maker, which shows it on its blurred backdrop;
 * "set" uploads it, and as the upload fails (hidden backend) the loading view goes and a toast tells of it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MakePictureActivityTest {
    @Test
    fun chosenPictureIsShownAndAFailedUploadIsToldOf() {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.filesDir, "chosen.png")
        picture.outputStream().use { Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()

        selector.onMediaSelected(SelectMimeType.ofImage(), MakePictureActivity::class.java, arrayListOf(LocalMedia().apply {
            id = 5; path = picture.path; mimeType = "image/png"; size = picture.length()
        }))
        // setup() runs create, start and resume on the maker, so the image and loading view are
        // checked in their resumed state.
        val maker = Robolectric.buildActivity(MakePictureActivity::class.java, shadowOf(selector).nextStartedActivity).setup().get()
        assertNotNull(maker.findViewById<ImageView>(R.id.ivDetail).drawable)
        assertEquals(View.GONE, maker.findViewById<View>(R.id.loadingView).visibility)

        maker.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // idle() runs the main-looper tasks that the failed upload posted, so the toast count is
        // read only after them.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, maker.findViewById<View>(R.id.loadingView).visibility)
        // The count covers the whole test, so a value of 1 means opening the maker showed no toast
        // and set showed one.
        assertEquals(1, ShadowToast.shownToastCount())
    }
}
