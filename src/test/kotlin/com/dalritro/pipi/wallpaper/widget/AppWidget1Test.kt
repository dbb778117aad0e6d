/*
 * Places an AppWidget1 through the shadow AppWidgetManager after fake storage stats are registered
 * for the external storage directory. The inflated widget view is then read: its storage text and
 * progress bar must follow those stats, and a click on its root view must start
 * MyLauncherActivity.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.os.Environment
import android.text.format.Formatter
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.HostProviderUpdateShadow
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs

/** Job 51: a placed legacy system-info widget (AppWidget1) shows the free and used storage, and its tap opens the launcher screen. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HostProviderUpdateShadow::class])
class AppWidget1Test {
    @Test
    fun placedWidgetShowsStorageAndOpensTheApp() {
        val app = RuntimeEnvironment.getApplication()
        // 1000 blocks in total, 250 free and 250 available. The used share is (1000 - 250) / 1000
        // = 75%, which the bar must show.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250)
        val manager = AppWidgetManager.getInstance(app)

        val widgetId = shadowOf(manager).createWidget(AppWidget1::class.java, R.layout.app_widget1)
        val view = shadowOf(manager).getViewFor(widgetId)
        // The expected text comes from the same Formatter call on 250 blocks of
        // ShadowStatFs.BLOCK_SIZE, so the check does not hang on locale or unit wording.
        assertEquals(Formatter.formatFileSize(app, 250L * ShadowStatFs.BLOCK_SIZE), view.findViewById<TextView>(R.id.tvStorageNum).text.toString())
        assertEquals(75, view.findViewById<ProgressBar>(R.id.pbStorage).progress)

        view.findViewById<View>(R.id.rootView).performClick()
        // The click's intent is read from the application's shadow, since the widget starts the
        // activity from the app context.
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
