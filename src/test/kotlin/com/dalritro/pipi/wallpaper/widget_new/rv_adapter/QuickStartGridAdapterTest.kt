/*
 * Robolectric test that registers a launchable activity in the shadow package manager, configures
 * a Quick_Start_Grid_22 widget whose app list holds only that package, and draws it through the
 * adapter factory into a shadow-hosted widget. Each click is checked by the activity it starts:
 * the first cell must launch the registered component, and the root must launch WidgetDetailAct.
 * Each nextStartedActivity call consumes one recorded start, so every click must be followed by
 * its own assertion, in the same order.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.IntentFilter
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import org.junit.Assert.assertEquals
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

/**
 * Job 47c: a placed quick-start grid (renderer made from its template code, as NewAppWidgetManager does after its Room lookup)
 * starts the chosen app from its first cell, and a tap elsewhere opens the template in WidgetDetailAct.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class QuickStartGridAdapterTest {
    @Test
    fun firstCellStartsTheChosenApp() {
        val app = RuntimeEnvironment.getApplication()
        val mail = ComponentName("org.example.mail", "org.example.mail.Main")
        // Without this the shadow package manager knows no component for org.example.mail, and a
        // launch lookup for that package finds nothing.
        shadowOf(app.packageManager).addActivityIfNotPresent(mail)
        // The launcher action and category are hidden strings (""), and the code asks for them so.
        shadowOf(app.packageManager).addIntentFilterForActivity(mail, IntentFilter("").apply { addCategory("") })

        val config = WidgetConfig(primaryId = 4, id = WidgetType.Quick_Start_Grid_22.code)
        // createForCode gives the default grid config for this code; its appList is replaced with
        // a single entry (package and label) before the object is stored in config.
        config.setConfigFromObject(QuickStartGridConfig.createForCode(config.code).apply {
            appList = mutableListOf(QuickStartApp4DbBean("org.example.mail", "Mail"))
        })
        val manager = AppWidgetManager.getInstance(app)
        val widgetId = shadowOf(manager).createWidget(AppWidgetProvider::class.java, R.layout.layout_widget_custom_remote_temple_22)
        // The second argument matches the config's primaryId, 4.
        val ids = AppWidgetIds(widgetId, 4, 0L)
        val widget = BaseWidget.WidgetAdapterFactory.create(app, ids, config)
        assertTrue(widget is QuickStartGridAdapter)
        widget.create()
        widget.refreshWidget(app, manager, ids, config)

        val view = shadowOf(manager).getViewFor(widgetId)
        // tvIndex1 is the first cell; it must start exactly the registered component, not just any
        // activity of the package.
        view.findViewById<View>(R.id.tvIndex1).performClick()
        assertEquals(mail, shadowOf(app).nextStartedActivity.component)
        // The root id comes from the R class of another module, not from this app's R.
        view.findViewById<View>(com.thorough.ttbz.R.id.rootView).performClick()
        assertEquals(WidgetDetailAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        widget.destroy()
    }
}
