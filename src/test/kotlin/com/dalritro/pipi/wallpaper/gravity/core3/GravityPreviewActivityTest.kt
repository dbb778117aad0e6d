/*
 * Covers the 3D gravity preview page and the Pixel4DWallpaper service. A shared helper writes a 4
 * by 4 PNG as the first layer file of one gravity bean and starts GravityPreviewActivity with it.
 * The helper then polls until the progress view is gone and a GLSurfaceView4D is the preview's
 * first child. One test clicks set with ads off and checks the chooser request. Another adds a
 * gyroscope and checks that the preview registers one sensor listener and removes it on destroy.
 * The third binds the wallpaper service by hand, reaches its engine by reflection, and checks that
 * the render task is still posted after a hide and show.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.app.WallpaperManager
import android.app.WallpaperColors
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.os.Binder
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.service.wallpaper.IWallpaperConnection
import android.service.wallpaper.IWallpaperEngine
import android.service.wallpaper.IWallpaperService
import android.service.wallpaper.WallpaperService
import android.view.Display
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import unnamed.GlobalSettings
import android.content.ComponentName
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.HiddenServiceShadow
import com.dalritro.pipi.wallpaper.HostWallpaperShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.Pixel4DWallpaper
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview.GLSurfaceView4D
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.GravityGroup
import unnamed.SettingsHolder
import unnamed.WallpaperRecord
import android.content.Context
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import java.time.Duration

/** Job 34: the 3D gravity preview, once the page's layer pictures are on the device, drops its progress view for the live preview, and with ads off its set button opens the live-wallpaper chooser on Pixel4DWallpaper; the live preview lets go of the sensor it follows when the page goes. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HiddenServiceShadow::class, HostWallpaperShadow::class])
class GravityPreviewActivityTest {
    /** GLSurfaceView4D asks for the sensor manager under the hidden name. */
    @Before
    fun hiddenServiceIsTheSensorManager() {
        // Runs before each test; wallpaperShownAgainRestartsItsRenderLoop replaces this answer
        // with KEYGUARD_SERVICE at its start.
        HiddenServiceShadow.answer = Context.SENSOR_SERVICE
    }

    /** Opens the preview of one gravity wallpaper whose layer picture is on the device, and waits until its live preview is on screen. */
    private fun previewOnScreen(): ActivityController<GravityPreviewActivity> {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        // Ads are disabled here and not re-enabled in this file, so every test that uses this
        // helper runs with them off.
        AdManager.disableAds()
        // One bean with id 9 and a single image group, so the one layer file written below at
        // index 0 covers every layer the bean lists.
        val bean = GravityBean().apply { id = 9; imageGroup = arrayListOf(GravityGroup().apply { img_url = "" }) }
        // The layer file at index 0 in the bean's record folder is created together with its
        // missing parent folders, then filled with a 4 by 4 PNG before the page starts.
        SettingsHolder.Data.layerFile(WallpaperRecord.folderOf(bean).path, 0).apply { parentFile!!.mkdirs() }.outputStream().use {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // Started from the application, so the intent is taken from the application's shadow to
        // build the activity.
        GravityPreviewActivity.start(app, GravityBeanList().apply { listData = arrayListOf(bean) })
        val controller = Robolectric.buildActivity(GravityPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = controller.get()
        val progress = activity.findViewById<View>(R.id.rlProgress)
        // Up to 1500 rounds, each with 100 ms of looper time and a 20 ms real sleep, leaving early
        // once the progress view is GONE; the assertions after the loop fail if it never goes.
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (progress.visibility == View.GONE) break
            Thread.sleep(20)
        }
        assertEquals(View.GONE, progress.visibility)
        assertTrue(activity.findViewById<FrameLayout>(R.id.previewView).getChildAt(0) is GLSurfaceView4D)
        // Returns the controller rather than just the activity, so callers can drive the
        // lifecycle, as the sensor test does with destroy.
        return controller
    }

    @Test
    fun previewedGravityWallpaperIsSetThroughTheChooser() {
        val app = RuntimeEnvironment.getApplication()
        val activity = previewOnScreen().get()

        activity.findViewById<View>(R.id.tvSetWallpaper).performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        // The chooser must be started for a result with request code 200 and the live-wallpaper
        // action.
        assertEquals(200, started.requestCode)
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.intent.action)
        assertEquals(ComponentName(app, Pixel4DWallpaper::class.java),
            started.intent.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
    }

    /** On a device with a gyroscope the live preview follows it, and stops following it once the page is destroyed. */
    @Test
    fun destroyedPreviewUnregistersItsSensorListener() {
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        // The gyroscope is added before the preview is built, so it is already present when the
        // preview registers its listener.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE))
        val controller = previewOnScreen()
        // Exactly one listener must be registered while the preview is on screen.
        assertEquals(1, sensors.listeners.size)

        // Destroying through the controller runs the activity's teardown, after which the listener
        // list must be empty.
        controller.destroy()

        assertEquals(emptyList<Any>(), sensors.listeners)
    }

    /** The gravity wallpaper, attached as the system attaches it, hidden and shown again with its theme unchanged, keeps rendering. */
    @Test
    fun wallpaperShownAgainRestartsItsRenderLoop() {
        HiddenServiceShadow.answer = Context.KEYGUARD_SERVICE
        Utils.init(RuntimeEnvironment.getApplication())
        // A fresh theme object is set and the changed flag is cleared, so the theme counts as
        // unchanged when the engine is shown again.
        GlobalSettings.settings.setCurrentTheme(ThemesListObject(), false)
        GlobalSettings.settings.setThemeChanged(false)
        // Only create is run on the service; binding and attach are done by hand below.
        val service = Robolectric.buildService(Pixel4DWallpaper::class.java).create().get()
        val attached = mutableListOf<IWallpaperEngine>()
        // A minimal connection that collects the engines passed to attachEngine; its other
        // callbacks do nothing or return null.
        val connection = object : IWallpaperConnection.Stub() {
            override fun attachEngine(engine: IWallpaperEngine, displayId: Int) { attached += engine }
            override fun engineShown(engine: IWallpaperEngine) {}
            override fun setWallpaper(name: String?): ParcelFileDescriptor? = null
            override fun onWallpaperColorsChanged(colors: WallpaperColors?, displayId: Int) {}
            override fun onLocalWallpaperColorsChanged(area: RectF?, colors: WallpaperColors?, displayId: Int) {}
        }
        // Binds with the standard wallpaper service action, then calls attach as the system would:
        // not as a preview, with zero size, empty padding, the default display and FLAG_SYSTEM.
        // The idle lets the attach finish, so attachEngine runs.
        IWallpaperService.Stub.asInterface(service.onBind(Intent(WallpaperService.SERVICE_INTERFACE))).attach(connection, Binder(),
            WindowManager.LayoutParams.TYPE_WALLPAPER, false, 0, 0, Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null)
        shadowOf(Looper.getMainLooper()).idle()
        // The framework hands out an engine wrapper whose private mEngine field holds the
        // Engine4D, so the field is read by reflection. single() fails the test if the attach
        // produced no engine or more than one.
        val engine = attached.single().javaClass.getDeclaredField("mEngine").apply { isAccessible = true }.get(attached.single()) as Pixel4DWallpaper.Engine4D
        engine.onReload()

        // The engine is hidden and then shown, in that order; only the state after showing is
        // checked.
        engine.onVisibilityChanged(false)
        engine.onVisibilityChanged(true)

        // Local helper that reads a private field of the engine by name through reflection.
        fun field(name: String) = engine.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(engine)
        // After being shown again, the engine's handler must still hold renderTask as a pending
        // callback.
        assertTrue((field("handler") as Handler).hasCallbacks(field("renderTask") as Runnable))
    }
}
