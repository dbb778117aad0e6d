package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.os.Looper
import android.service.wallpaper.WallpaperService
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.LandingRenderer
import unnamed.MagicRenderer

/**
 * Jobs 31-33, the engines: the touch, magic and landing wallpaper services, created as the system creates them, make
 * an engine that gets its GL renderer when its surface is made; no frame is drawn, as the JVM host has no GL surface.
 * (Job 34's gravity engine asks isPreview() in onCreate, which needs the system's attach, so it is left out.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class InteractiveEnginesTest {
    @Test
    fun eachEngineGetsItsRenderer() {
        val expected = mapOf(
            TouchWallpaperService::class.java to TouchWallpaperRenderer::class.java,
            MagicService::class.java to MagicRenderer::class.java,
            LandingService::class.java to LandingRenderer::class.java)
        for ((service, renderer) in expected) {
            val engine = Robolectric.buildService(service).create().get().onCreateEngine()
            engine.onSurfaceCreated(engine.surfaceHolder)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(renderer, rendererOf(engine)?.javaClass)
        }
    }

    private fun rendererOf(engine: WallpaperService.Engine): Any? =
        engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(engine)
}
