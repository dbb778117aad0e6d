/*
 * Builds placed home-screen widgets by hand and checks what they draw. Each widget gets a
 * WidgetConfig carrying a template code, a widget id from the shadow AppWidgetManager, and
 * AppWidgetIds tying both to the config's primary id; BaseWidget.WidgetAdapterFactory then picks
 * the renderer class. Every widget goes through create, refreshWidget, the checks and destroy, in
 * that order. The countdown test also feeds the same config to MemorialDayViewLogic on a freshly
 * inflated card to check the day count. The second test loops over two more templates, checking
 * the renderer class and the drawn background.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.DialViewAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.PictureShakeAvatarAdapter
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

/**
 * Job 47a, the memorial-day countdown: the placed widget (renderer made from its template code, as NewAppWidgetManager does
 * after its Room lookup) shows its drawn card and opens WidgetDetailAct; a yearly day already past this year counts to next year's.
 * A placed dial, and (job 47b) a placed shaking avatar, are drawn too.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class MemorialDayWidgetTest {
    /**
     * Returns a timestamp moved from now by the given days and years; negative values go into the
     * past, so (-3, years = -2) is three days before today, two years back.
     */
    private fun daysFromNow(days: Int, years: Int = 0) =
        Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days); add(Calendar.YEAR, years) }.timeInMillis

    @Test
    fun placedCountdownRendersAndCountsToTheNextDay() {
        val app = RuntimeEnvironment.getApplication()
        // The date is three days before today's day of the year, two years ago, so this year's
        // anniversary has already passed and the count must run to next year's.
        val memorial = MemorialDayConfig(memorialSetting = EditConfig.MemorialDaySetting(1, daysFromNow(-3, years = -2)))
        // primaryId 5 is the same number passed to AppWidgetIds below, which ties the placed
        // widget to this config.
        val config = WidgetConfig(primaryId = 5, id = WidgetType.Memorial_Love_22.code).apply { setConfigFromObject(memorial) }
        val manager = AppWidgetManager.getInstance(app)
        // The shadow manager creates a widget id with this layout, and getViewFor later returns
        // the views that the widget last pushed to that id.
        val widgetId = shadowOf(manager).createWidget(AppWidgetProvider::class.java, R.layout.layout_widget_custom_remote_temple_22)
        val ids = AppWidgetIds(widgetId, 5, 0L)
        val widget = BaseWidget.WidgetAdapterFactory.create(app, ids, config)
        assertTrue(widget is MemorialDayWidget)
        widget.create()
        widget.refreshWidget(app, manager, ids, config)

        val view = shadowOf(manager).getViewFor(widgetId)
        assertNotNull((view.findViewById<ImageView>(R.id.bg).drawable as BitmapDrawable).bitmap)
        // Clicking the root fires the intent set on it, so the next started activity must be
        // WidgetDetailAct.
        view.findViewById<View>(R.id.rootView).performClick()
        assertEquals(WidgetDetailAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        widget.destroy()

        val card = LayoutInflater.from(app).inflate(R.layout.view_widget_memorial_day_custom_22_1, null)
        val logic = MemorialDayViewLogic()
        logic.updateTexts(card, app, config.parseConfig(MemorialDayConfig::class.java)!!)
        val nextYear = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -3); add(Calendar.YEAR, 1) }
        // Milliseconds until the same calendar day next year, divided by 86,400,000 per day and
        // rounded to a whole day; when the day is 362 days away, for example, the result is 362.
        val expected = ((nextYear.timeInMillis - System.currentTimeMillis()) / 86_400_000.0).let { Math.round(it).toInt() }
        assertEquals(expected, logic.dayCount)
        assertEquals("$expected", card.findViewById<TextView>(R.id.tvDayNumber).text.toString())
    }

    @Test
    fun placedDialAndShakingAvatarRender() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        val templates = listOf(WidgetType.Clock_Dial_Simple to DialViewAdapter::class.java, WidgetType.Picture_Shake_Avatar_22 to PictureShakeAvatarAdapter::class.java)
        for ((template, renderer) in templates) {
            val config = WidgetConfig(primaryId = 8, id = template.code)
            val widgetId = shadowOf(manager).createWidget(AppWidgetProvider::class.java, R.layout.layout_widget_custom_remote_temple_22)
            val ids = AppWidgetIds(widgetId, 8, 0L)
            val widget = BaseWidget.WidgetAdapterFactory.create(app, ids, config)
            // javaClass is compared for equality, so the factory must return exactly the listed
            // class and not a subclass.
            assertEquals(renderer, widget.javaClass)
            widget.create()
            widget.refreshWidget(app, manager, ids, config)
            // Each pass creates its own widget id, so it reads only the views that its own widget
            // pushed.
            assertNotNull((shadowOf(manager).getViewFor(widgetId).findViewById<ImageView>(R.id.bg).drawable as BitmapDrawable).bitmap)
            widget.destroy()
        }
    }
}
