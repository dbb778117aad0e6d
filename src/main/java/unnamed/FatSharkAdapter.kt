/*
 * Redraws a fat shark widget by inflating its panel, styling it from the stored config, capturing
 * it as a bitmap and pushing that through RemoteViews; onRefresh stores the context and draws, and
 * device-status events redraw with the stored context.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The "fat shark" XPanel home-screen widget (2x2, 4x2, 4x4): draws the device panel with its
 * config's colors and opacity into the widget, and redraws when a device state changes.
 */
class FatSharkAdapter(appWidgetId: Int, widgetConfig: WidgetConfig) : BaseWidget(appWidgetId, widgetConfig) {

    private val logic = XPanelFatSharkLogic()
    private var context: Context? = null

    private fun refreshWidget() {
        // Event-bus redraws that arrive before the first onRefresh have no context and do nothing.
        val context = context ?: return
        val code = widgetInfo.code
        val panel = LayoutInflater.from(context).inflate(
            when (code) {
                WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
                WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
                else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
            }, null
        )
        // A widget without a parsable stored config uses the default for its code.
        val config = widgetInfo.parseConfig(XPanelConfig::class.java) ?: XPanelConfig.forWidgetCode(code)
        logic.collectTextViews(panel)
        logic.updateViews(panel, widgetInfo)
        logic.updateTextColors(config.textColor, widgetInfo)
        logic.updateBackgroundColor(panel, config.backgroundColor, widgetInfo)
        logic.applyBackground(panel, config.alpha)

        val remoteViews = createRemoteViews(context, when (code) {
            WidgetType.XPanel_Fat_Shark_42.code -> R.layout.layout_widget_custom_remote_temple_42
            WidgetType.XPanel_Fat_Shark_44.code -> R.layout.layout_widget_custom_remote_temple_44
            else -> R.layout.layout_widget_custom_remote_temple_22
        })
        // RemoteViews cannot carry the inflated panel, so it goes across as a rounded bitmap in
        // the bg image.
        remoteViews.setImageViewBitmap(R.id.bg, WidgetHelper.captureRoundedWidget(panel, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // Subscribed on the main thread, where the panel is inflated and drawn.
        refreshWidget()
    }

    override fun onRefresh(
        context: Context,
        manager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        widgetConfig: WidgetConfig
    ) {
        // Kept so later event-driven refreshes can redraw with it.
        this.context = context
        refreshWidget()
    }
}
