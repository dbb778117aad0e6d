/*
 * Robolectric test covering three parts of the stack widget. It places StackWidgetProvider with
 * test_widget_layout and asks GirdWidgetService for its RemoteViews factory. It then sends the
 * provider its toast action. The factory must report 10 items and the right text for item 3, and
 * the toast must show that position.
 */
package com.dalritro.pipi.wallpaper.widget_new.test

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.FrameLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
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

/** Job 52: the stack widget lists its items through GirdWidgetService, and a tap on an item shows its position. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class StackWidgetTest {
    /**
     * A getter, so each use reads the application of the test now running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun placedWidgetListsItemsAndATapShowsThePosition() {
        val widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(StackWidgetProvider::class.java, R.layout.test_widget_layout)
        assertNotNull(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.stack_view))

        val service = Robolectric.buildService(GirdWidgetService::class.java).create().get()
        // The widget id goes to the factory as an intent extra.
        val factory = service.onGetViewFactory(Intent().putExtra("", widgetId))
        // onCreate runs before count and getViewAt, the order in which the RemoteViewsFactory is
        // normally called.
        factory.onCreate()
        assertEquals(10, factory.count)
        // apply() inflates the item RemoteViews into a real view under a FrameLayout parent, so
        // its text can be read; position 3 gives "3!".
        val item = factory.getViewAt(3).apply(app, FrameLayout(app))
        assertEquals("3!", item.findViewById<TextView>(R.id.widget_item).text.toString())

        StackWidgetProvider().onReceive(app, Intent(StackWidgetProvider.toastAction).putExtra(StackWidgetProvider.extraPosition, 3))
        // The toast shows the position alone, without the "!" that the item text adds.
        assertEquals("3", ShadowToast.getTextOfLatestToast())
    }
}
