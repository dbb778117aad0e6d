package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.SurfaceHolder
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.awt.image.BufferedImage
import java.io.File
import java.lang.reflect.Proxy
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The image live wallpaper: the picture applied is drawn on its surface scaled to fill the screen, cropped about its
 * centre. (Under the native graphics the host cannot decode a file: BitmapFactory's close needs java.io opened to
 * Robolectric; so the crop is read from the legacy shadow's record of the bitmap.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostWallpaperShadow::class])
class ImgWallpaperServiceTest {
    @Test
    fun wideImageShowsItsCentre() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val w = ScreenUtils.getScreenWidth() / 2 * 2
        val h = ScreenUtils.getScreenHeight() / 2 * 2
        // Three halves of the screen's width and half its height: the height scale (2) wins.
        val file = File(app.filesDir, "wide.png").apply { ImageIO.write(BufferedImage(w * 3 / 2, h / 2, BufferedImage.TYPE_INT_RGB), "png", this) }
        ImgWallpaperService.applyWallpaper(Robolectric.buildActivity(Activity::class.java).setup().get(),
            WallPaperBean().apply { localPathBean = LocalPathBean(file.path, 0) })

        var drawn: Bitmap? = null
        val canvas = object : Canvas() {
            override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) { drawn = bitmap }
        }
        val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, m, _ ->
            if (m.name == "lockCanvas") canvas else null
        } as SurfaceHolder
        Robolectric.buildService(ImgWallpaperService::class.java).create().get().onCreateEngine().onSurfaceCreated(holder)

        // The middle third of the picture (from x = w / 2 of its 3w / 2), scaled to the screen's width.
        assertEquals(listOf(w / 2, w), listOf(shadowOf(drawn!!).createdFromX, drawn!!.width))
    }
}
