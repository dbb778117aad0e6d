/*
 * Refreshes one large widget by rendering an off-screen view, holding the year's remaining day
 * count, into a bitmap and handing it with a tap action to the launcher.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import android.widget.TextView
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * The large widget "colorful" on the home screen: its view, drawn into a picture for the launcher;
 * a tap opens the widget picker.
 */
class SuperColorfulAdapter(widgetId: Int, info: WidgetConfig) : BaseWidget(widgetId, info, false) {

    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, ids: AppWidgetIds, searchItemBean: WidgetConfig) {
        val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_colorful_46_1, null)
        // The safe call leaves a layout without tvLeftDay blank rather than throwing; the text has
        // to be in place before viewToBitmap draws the view.
        view.findViewById<TextView>(R.id.tvLeftDay)?.text = MyAppWidgetHelper.getRemainingDaysInYear().toString()
        val size = WidgetHelper.getWidgetSize(context, widgetInfo)
        val remoteViews = createRemoteViews(context, R.layout.layout_super_widget_colorful_46_1)
        remoteViews.setImageViewBitmap(R.id.ivBg, WidgetHelper.viewToBitmap(view, size[0], size[1]))
        // widgetId + 1000 as request code keeps the PendingIntents of different widgets apart,
        // since two with equal intent and code would be one shared object.
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            PendingIntent.getActivity(
                context,
                widgetId + 1000,
                WidgetHelper.createWidgetPickerIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
