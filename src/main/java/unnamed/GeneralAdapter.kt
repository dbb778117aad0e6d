package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.dalritro.pipi.wallpaper.R

/**
 * The home-screen widget of the general widget types, which have no panel of their own: the
 * widget shows the plain widget frame and opens the widget's detail page when tapped.
 */
class GeneralAdapter(appWidgetId: Int, widgetConfig: WidgetConfig) : BaseWidget(appWidgetId, widgetConfig) {

    override fun onRefresh(
        context: Context,
        manager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        widgetConfig: WidgetConfig
    ) {
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        manager.updateAppWidget(widgetId, remoteViews)
    }
}
