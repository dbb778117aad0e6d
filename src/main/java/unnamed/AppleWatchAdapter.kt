package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType

/**
 * The iOS-style watch widgets on the home screen (the colour panel and the watch dial): drawn as
 * their edit page shows them; a tap opens the widget's detail page.
 */
class AppleWatchAdapter(widgetId: Int, info: WidgetConfig) : BaseWidget(widgetId, info, false) {

    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, ids: AppWidgetIds, searchItemBean: WidgetConfig) {
        val provider = WidgetViewFactory2.createEditProvider(widgetInfo) ?: return
        val view = provider.createView(context, FrameLayout(context))
        provider.onCreateContent(context)

        val templateLayout = when (widgetInfo.id) {
            WidgetType.XPanel_Apple_Color_42.code -> R.layout.layout_widget_custom_remote_temple_42
            else -> R.layout.layout_widget_custom_remote_temple_22
        }
        val remoteViews = createRemoteViews(context, templateLayout)
        remoteViews.setImageViewBitmap(R.id.bg, WidgetHelper.captureWidgetBitmap(view, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
