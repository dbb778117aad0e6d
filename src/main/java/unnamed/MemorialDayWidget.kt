/*
 * Renders a memorial-day home-screen widget in five steps. It inflates an ordinary view, styles it
 * from the stored or default config, captures it as a rounded bitmap, places that bitmap in
 * RemoteViews and pushes the views to the widget manager. onRefresh records the context and
 * triggers the render. The EventBus handler re-renders on matching device status changes, but only
 * after onRefresh has stored a context, because refreshWidget returns early without one.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemorialDayWidget(id: Int, info: WidgetConfig) : BaseWidget(id, info) {
    /**
     * Set by onRefresh and kept for later event-driven refreshes; it stays null until the first
     * onRefresh call.
     */
    private var context: Context? = null
    private val viewLogic = MemorialDayViewLogic()

    private fun refreshWidget() {
        val context = this@MemorialDayWidget.context ?: return

        // 1. Load config
        var config = widgetInfo.parseConfig(MemorialDayConfig::class.java)
        // When no stored config parses, a config built from the widget code is used instead, so
        // the steps below always have one.
        if (config == null) {
            config = MemorialDayConfig.createByCode(widgetInfo.id)
        }

        // 2. Inflate View
        val defaultConfig = MemorialDayConfig.createByCode(widgetInfo.id)
        val inflater = LayoutInflater.from(context)
        // The _22 codes share one view layout and the _42 codes share another; any other code
        // falls back to the _22 layout.
        val view = when (widgetInfo.id) {
            WidgetType.Memorial_Cute_Rabbit_22.code,
            WidgetType.Memorial_Love_22.code -> inflater.inflate(R.layout.view_widget_memorial_day_custom_22_1, null)
            WidgetType.Memorial_Cute_Rabbit_42.code,
            WidgetType.Memorial_Love_42.code,
            WidgetType.Memorial_Birthday_42.code -> inflater.inflate(R.layout.view_widget_memorial_day_custom_42_1, null)
            else -> inflater.inflate(R.layout.view_widget_memorial_day_custom_22_1, null)
        }

        // 3. Update View Logic
        viewLogic.updateTexts(view, context, config)
        // Only the background step receives the default config alongside the loaded one.
        viewLogic.updateBackground(view, context, config, defaultConfig)
        viewLogic.updateTextColor(view, context, config)
        viewLogic.updateAlpha(view, context, config)

        // 4. Capture Bitmap
        val bitmap = WidgetHelper.captureRoundedWidget(view, widgetInfo)

        // 5. Update RemoteViews
        val layoutId = when (widgetInfo.id) {
            // This choice mirrors the view layout choice above, so the captured bitmap goes into
            // the remote layout of the same size family; unknown codes again fall back to _22.
            WidgetType.Memorial_Cute_Rabbit_22.code,
            WidgetType.Memorial_Love_22.code -> R.layout.layout_widget_custom_remote_temple_22
            WidgetType.Memorial_Cute_Rabbit_42.code,
            WidgetType.Memorial_Love_42.code,
            WidgetType.Memorial_Birthday_42.code -> R.layout.layout_widget_custom_remote_temple_42
            else -> R.layout.layout_widget_custom_remote_temple_22
        }

        val views = createRemoteViews(context, layoutId)
        views.setImageViewBitmap(R.id.bg, bitmap)
        // A click on the root view fires whatever createPendingIntent builds for this widgetId.
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))

        // 6. Push Update
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Only this widget's id is updated; other instances keep their current views.
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    override fun onRefresh(
        context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: AppWidgetIds, widgetShownInfo: WidgetConfig
    ) {
        // The context is stored before refreshing, because refreshWidget and later event refreshes
        // read it from the field.
        this@MemorialDayWidget.context = context
        refreshWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        val changes = event.getStatusList()
        for (change in changes) {
            // Each entry that equals the decoded value triggers its own refresh, so two matching
            // entries in one event render the widget twice.
            if (change == StringDecoder.decode("")) {
                refreshWidget()
            }
        }
    }
}
