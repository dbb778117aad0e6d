/*
 * Two Robolectric tests of the wooden-fish widget. The first test draws a Creativity_WoodenFish_22
 * renderer into a widget built from its own fish layout and reads the day's count from
 * WidgetEffectManager. It then captures the tap broadcast from a root click and feeds that
 * broadcast back to the renderer. It checks that the count rose by one, that the newest text shows
 * the config's clickText, and that the enlarge icon starts WoodenFishTappingAct. The second test
 * builds WidgetDetailAct, gives it a one-item widget list with the WoodenFish2_42 code, and clicks
 * the preview's background.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.StartApp
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFish2Preview42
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
import unnamed.AppWidgetIds
import unnamed.BaseWidget
import unnamed.WidgetConfig
import unnamed.WidgetEffectManager

/**
 * Job 47g: the placed wooden-fish widget (renderer made from its template code, as NewAppWidgetManager does after its Room lookup)
 * shows today's taps; a tap sends its provider the tap broadcast, which adds one to the count and shows the tap text; the enlarge icon opens WoodenFishTappingAct.
 * On the widget detail page (from a widget list record) its preview counts a tap.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartApp.HostBindShadow::class])
class WoodenFishAdapterTest {
    @Test
    fun aTapCountsAndShowsTheTapText() {
        val app = RuntimeEnvironment.getApplication()
        val manager = AppWidgetManager.getInstance(app)
        // Unlike the other renderer tests, the widget is built from the fish layout itself rather
        // than the generic template layout.
        val widgetId = shadowOf(manager).createWidget(AppWidgetProvider::class.java, R.layout.layout_widget_wooden_fish_22_1)
        val config = WidgetConfig(primaryId = 3, id = WidgetType.Creativity_WoodenFish_22.code)
        val ids = AppWidgetIds(widgetId, 3, 0L)
        val widget = BaseWidget.WidgetAdapterFactory.create(app, ids, config)
        assertTrue(widget is WoodenFishAdapter)
        widget.create()
        widget.refreshWidget(app, manager, ids, config)

        // The count is read first and the later check is relative to it. For example, 4 before the
        // tap must become 5 after it, whatever the day's count was when the test started.
        val before = WidgetEffectManager.todayClickCount()
        var view = shadowOf(manager).getViewFor(widgetId)
        // The drawn number must be the baseline written as plain decimal text.
        assertEquals("$before", view.findViewById<TextView>(R.id.tvTodayClick).text.toString())
        view.findViewById<View>(R.id.rootView).performClick()
        // last() takes the broadcast the root click just sent.
        val tap = shadowOf(app).broadcastIntents.last()
        assertEquals(ComponentName(app, AppWidget22Provider::class.java), tap.component)
        // The action must be TAP_ACTION, since the same intent is passed to the renderer's
        // onReceive next.
        assertEquals(WoodenFishAdapter.TAP_ACTION, tap.action)

        widget.onReceive(app, tap)
        assertEquals(before + 1, WidgetEffectManager.todayClickCount())
        // Looked up again, so the checks read whatever view the host holds after the renderer's
        // update.
        view = shadowOf(manager).getViewFor(widgetId)
        val texts = view.findViewById<ViewGroup>(R.id.flWoodenFishTextContainer)
        // The newest tap text is taken as the last child of the container, and tvWoodenFishText is
        // searched for inside that child.
        val tapText = texts.getChildAt(texts.childCount - 1).findViewById<TextView>(R.id.tvWoodenFishText)
        // No custom config was stored, so the expected text is the default config's clickText for
        // this widget code.
        assertEquals(WoodenFishConfig.forWidgetCode(config.code).clickText.text, tapText.text.toString())

        view.findViewById<View>(R.id.ivEnlarge).performClick()
        // Reads the start made by the enlarge click; the root click before it sent a broadcast,
        // not an activity start.
        assertEquals(WoodenFishTappingAct::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        widget.destroy()
    }

    @Test
    fun detailPagePreviewCountsATap() {
        val app = RuntimeEnvironment.getApplication()
        val page = Robolectric.buildActivity(WidgetDetailAct::class.java, Intent(app, WidgetDetailAct::class.java)).setup().get()
        // The list holds one WidgetInfoBean, and the only field set on it is widgetCode.
        page.onWidgetListLoaded(listOf(WidgetInfoBean().apply { widgetCode = WidgetType.Creativity_WoodenFish2_42.code }))
        // Idling lets main-thread work posted by the list handling run before the preview is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val preview = page.findViewById<View>(R.id.woodenFishPreview)
        assertTrue(preview is WoodenFish2Preview42)
        preview.findViewById<View>(R.id.ivBg).performClick()
        // No baseline is read here, so the check expects the preview's count to start at zero and
        // show 1 after one click.
        assertEquals("1", preview.findViewById<TextView>(R.id.tvTodayClick).text.toString())
    }
}
