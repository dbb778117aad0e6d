package com.dalritro.pipi.wallpaper.widget_new.act

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.HiddenDbNameShadow
import com.dalritro.pipi.wallpaper.HiddenResourceShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.PinAppWidgetReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.WidgetConfig

/**
 * Job 47: a placed widget's tap opens WidgetDetailAct, whose Room lookup fails under the host (the database's SQL is hidden)
 * and ends its progress; pinning the template asks the launcher for a widget of its size and points the callback at PinAppWidgetReceiver;
 * a single loaded widget, already in place in the list, is the current one and shows its name; a loaded battery widget shows its saved transparency.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HiddenDbNameShadow::class])
class WidgetDetailActTest {
    @Test
    fun detailPageEndsItsLoadAndPinningCallsBackTheReceiver() {
        val app = RuntimeEnvironment.getApplication()
        val config = WidgetConfig(primaryId = 7, id = WidgetType.Clock_Simple_42.code)

        val activity = Robolectric.buildActivity(WidgetDetailAct::class.java, WidgetDetailAct.createIntent(app, 7, config)).setup().get()
        repeat(1000) { if (activity.findViewById<android.view.View>(R.id.clProgressRoot) != null) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle() } }
        assertNull(activity.findViewById(R.id.clProgressRoot))
        assertTrue(activity.widgetList.isEmpty())

        val widgets = AppWidgetManager.getInstance(app)
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        assertTrue(NewAppWidgetManager.requestPinAppWidget(activity, config))

        val callback = shadowOf(app).broadcastIntents.last()
        assertEquals(ComponentName(app, PinAppWidgetReceiver::class.java), callback.component)
        assertEquals(PinAppWidgetReceiver.ACTION_PIN, callback.action)
        val widgetId = callback.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
        // The size categories are hidden strings too, so every template reads as the first size: 4x2.
        assertEquals(listOf(widgetId), widgets.getAppWidgetIds(ComponentName(app, AppWidget42Provider::class.java)).toList())
        assertEquals(7, callback.getIntExtra("", -1))
    }

    @Test
    fun aSingleLoadedWidgetIsTheCurrentOne() {
        val app = RuntimeEnvironment.getApplication()
        val config = WidgetConfig(primaryId = 7, id = WidgetType.Clock_Simple_42.code, name = "clock")
        val activity = Robolectric.buildActivity(WidgetDetailAct::class.java, WidgetDetailAct.createIntent(app, 7, config)).setup().get()

        activity.onWidgetLoaded(config)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("clock", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    @Config(shadows = [HiddenResourceShadow::class])
    fun aLoadedBatteryWidgetShowsItsSavedTransparency() {
        val app = RuntimeEnvironment.getApplication()
        val code = WidgetType.XPanel_Mlik_TEA_BEAR_22.code
        val config = WidgetConfig(primaryId = 7, id = code).apply { setConfigFromObject(BatteryCustomConfig.create(code).apply { alpha = 40 }) }
        val activity = Robolectric.buildActivity(WidgetDetailAct::class.java, WidgetDetailAct.createIntent(app, 7, config)).setup().get()

        activity.onWidgetLoaded(config)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(40 * 255 / 100, activity.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg).imageAlpha)
    }
}
