package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.PictureScrollEditProvider

/**
 * The scrolling photo widget on the home screen: drawn as its preview on the edit page draws it, with the photos,
 * border and colours the user chose, then handed to the launcher as a picture.
 */
class ScrollPictureAdapter(widgetId: Int, info: WidgetConfig) : BaseWidget(widgetId, info, false) {

    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, ids: AppWidgetIds, searchItemBean: WidgetConfig) {
        val provider = PictureScrollEditProvider(widgetInfo)
        val view = provider.createView(context, FrameLayout(context))
        provider.onCreateContent(context)

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_42)
        remoteViews.setImageViewBitmap(R.id.bg, WidgetHelper.captureRoundedWidget(view, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
