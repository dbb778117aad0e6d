/*
 * Robolectric test that asks NewAppWidgetManager to pin a Clock_Simple_42 widget, takes the one id
 * the shadow AppWidgetManager bound to AppWidget42Provider, and delivers an update broadcast for
 * that id straight to the provider. Idling the main looper then runs the queued work, which must
 * throw an SQLiteException whose stack passes through the receiver, the record insert and table
 * creation. The view drawn by the update is then clicked to check that it starts
 * AppWidgetSelectAct.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.database.sqlite.SQLiteException
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.HiddenDbNameShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.WidgetConfig

/**
 * Job 47, pin to render: the launcher's answer to requestPinAppWidget reaches PinAppWidgetReceiver, whose Room record
 * stops where the database makes its tables (the SQL of AppWidgetDatabase_Impl.createAllTables is hidden); the pinned
 * widget keeps its provider's empty template, whose tap asks what the widget should show.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HiddenDbNameShadow::class])
class PinAppWidgetReceiverTest {
    @Test
    fun pinCallbackStopsAtTheHiddenTablesAndTheWidgetStaysEmpty() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        // Turns on pin support in the shadow manager, so the pin request can go on to bind a
        // widget instead of being refused.
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        assertTrue(NewAppWidgetManager.requestPinAppWidget(app, WidgetConfig(primaryId = 7, id = WidgetType.Clock_Simple_42.code)))
        // single() requires exactly one id bound to AppWidget42Provider; if the pin bound none, or
        // more than one, the test fails here.
        val widgetId = manager.getAppWidgetIds(ComponentName(app, AppWidget42Provider::class.java)).single()
        // The update is handed to onReceive directly, so the widget gets its view before any
        // queued main-thread work runs.
        AppWidget42Provider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)))

        // idle() runs the posted main-thread work; the exception thrown from that work comes out
        // of idle() and is caught by assertThrows.
        val stop = assertThrows(SQLiteException::class.java) { shadowOf(Looper.getMainLooper()).idle() }
        // Each frame is reduced to SimpleName.method, so the anonymous inner class shows as
        // AppWidgetDatabase_Impl$1; containsAll checks only that each frame is present, not their
        // order.
        val frames = stop.stackTrace.map { it.className.substringAfterLast('.') + "." + it.methodName }
        val path = listOf("AppWidgetDatabase_Impl\$1.createAllTables", "NewAppWidgetManager.insertWidgetRecord", "PinAppWidgetReceiver.onReceive")
        // The whole frame list is the failure message, so a mismatch prints the path the exception
        // actually took.
        assertTrue(frames.toString(), frames.containsAll(path))

        // The view drawn by the earlier update is clicked; its root's click intent starts an
        // activity, which the shadow application records.
        shadowOf(manager).getViewFor(widgetId).findViewById<View>(com.thorough.ttbz.R.id.rootView).performClick()
        // nextStartedActivity removes the oldest recorded start; if nothing was started it is null
        // and the !! below throws.
        val select = shadowOf(app).nextStartedActivity
        assertEquals(AppWidgetSelectAct::class.java.name, select.component!!.className)
    }
}
