package com.dalritro.pipi.wallpaper.widget_new.act

import android.appwidget.AppWidgetManager
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.HiddenDbNameShadow
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 49: an empty 2x2 widget placed on the home screen starts the widget service, and a tap on it opens AppWidgetSelectAct,
 * which lists what the widget can show (the extras' keys are hidden, so the title reads "" and the category page is chosen);
 * the category page's list that comes after the page is closed is taken without error.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class, HiddenDbNameShadow::class])
class AppWidgetSelectActTest {
    @Test
    fun tapOnAnEmptyWidgetOpensTheChoice() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        val widgetId = shadowOf(manager).createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2)
        assertEquals(WidgetService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        shadowOf(manager).getViewFor(widgetId).findViewById<View>(com.thorough.ttbz.R.id.rootView).performClick()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AppWidgetSelectAct::class.java.name, intent.component!!.className)

        val activity = Robolectric.buildActivity(AppWidgetSelectAct::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = activity.supportFragmentManager.findFragmentById(R.id.flContainer)
        assertTrue(shown is WidgetCategoryFragment && shown.isSuperWidgetPage)

        activity.findViewById<View>(R.id.close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aListAfterThePageIsClosedIsTakenWithoutError() {
        val controller = Robolectric.buildActivity(AppWidgetSelectAct::class.java).setup()
        val shown = controller.get().supportFragmentManager.findFragmentById(R.id.flContainer) as WidgetCategoryFragment
        controller.pause().stop().destroy()

        shown.onWidgetListLoaded(WidgetListDto())
    }
}
