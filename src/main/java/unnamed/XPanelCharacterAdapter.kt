/*
 * Redraws a battery character widget on the home screen. onRefresh builds the character's view
 * off-screen, fills it with the battery state and the stored colours, and captures it as a bitmap.
 * pushPicture then sends that bitmap to the launcher inside one fixed template layout.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

/**
 * The battery character widgets (pill, panda, strange face, expressions, milk-tea bear) on the
 * home screen: the character shows the battery, in the colours the user picked.
 */
class XPanelCharacterAdapter(widgetId: Int, info: WidgetConfig) : BaseWidget(widgetId, info, false) {

    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, ids: AppWidgetIds, searchItemBean: WidgetConfig) {
        // When parseConfig gives null, the widget uses the defaults that
        // BatteryCustomConfig.create gives for this widget's id.
        val config = widgetInfo.parseConfig(BatteryCustomConfig::class.java) ?: BatteryCustomConfig.create(widgetInfo.id)
        val logic = BatteryViewLogic(widgetInfo)
        val view = logic.inflateView(context, widgetInfo)
        // The battery status, colours and transparency are all set before the capture at the end,
        // because the bitmap records the view only as it stands at that moment.
        logic.updateBatteryStatus()
        logic.updateTextColor(config.textColor)
        logic.updateBackgroundColor(config.backgroundColor)
        logic.updateBackgroundLevel(config.alpha)
        pushPicture(context, appWidgetManager, WidgetHelper.captureWidgetBitmap(view, widgetInfo))
    }

    private fun pushPicture(context: Context, appWidgetManager: AppWidgetManager, picture: android.graphics.Bitmap) {
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        remoteViews.setImageViewBitmap(R.id.bg, picture)
        // A tap on the widget's root fires the pending intent built for this widget id.
        // updateAppWidget then replaces whatever views the widget showed before.
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
