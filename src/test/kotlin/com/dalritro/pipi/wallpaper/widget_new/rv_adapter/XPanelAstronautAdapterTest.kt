/*
 * Robolectric test that draws an XPanel_Astronaut_42 renderer into a shadow widget and keeps the
 * first view. It then calls NewAppWidgetManager.refreshDeviceStatus, advances the main looper by
 * 600 ms and expects a different view object. Because the shadow is set to rebuild the view on
 * every update, a new object shows that an update reached the widget. A click on the redrawn root
 * must start WidgetDetailAct.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.HiddenResourceShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AppWidgetIds
import unnamed.BaseWidget
import unnamed.WidgetConfig
import java.time.Duration

/**
 * Job 47d: a placed X-panel status widget (renderer made from its template code, as NewAppWidgetManager does after its Room
 * lookup) is drawn again when the device-status monitor reports a change, and a tap opens the template in WidgetDetailAct.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HiddenResourceShadow::class])
class XPanelAstronautAdapterTest {
    @Test
    fun panelRedrawsOnADeviceStatusChange() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        // By default the shadow reapplies an update to the existing view; rebuilding it makes a
        // redraw visible to the assertNotSame check below.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        val widgetId = shadowOf(manager).createWidget(AppWidgetProvider::class.java, R.layout.layout_widget_custom_remote_temple_42)
        val config = WidgetConfig(primaryId = 9, id = WidgetType.XPanel_Astronaut_42.code)
        val ids = AppWidgetIds(widgetId, 9, 0L)
        val widget = BaseWidget.WidgetAdapterFactory.create(app, ids, config)
        assertTrue(widget is XPanelAstronautAdapter)
        widget.create()
        widget.refreshWidget(app, manager, ids, config)
        val drawn = shadowOf(manager).getViewFor(widgetId)

        NewAppWidgetManager.refreshDeviceStatus()
        // 600 ms of looper time runs main-thread posts delayed up to that long; a redraw scheduled
        // later than that would not be seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val redrawn = shadowOf(manager).getViewFor(widgetId)
        // Compares object identity, not view contents.
        assertNotSame(drawn, redrawn)

        // The root id comes from the R class of another module.
        redrawn.findViewById<View>(com.thorough.ttbz.R.id.rootView).performClick()
        assertEquals(WidgetDetailAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        widget.destroy()
    }
}
