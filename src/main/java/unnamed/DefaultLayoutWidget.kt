/*
 * Widget that picks a default layout from the config category and adds a click that opens the
 * widget selection screen for this widget id and category. It then pushes the views through the
 * base class update, and its event bus is turned off.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

class DefaultLayoutWidget(widgetId: Int, searchItem: WidgetConfig) : BaseWidget(widgetId, searchItem, eventBusEnabled = false) {

    override fun onRefresh(context: Context, manager: AppWidgetManager, appWidgetIds: AppWidgetIds, searchItem: WidgetConfig) {
        // Branches are checked from top to bottom, so the first matching category wins, and any
        // category that matches none falls back to new_widget_default_2_2.
        val layoutId = when (searchItem.category) {
            StringDecoder.decode("") -> R.layout.new_widget_default_4_2
            StringDecoder.decode("") -> R.layout.new_widget_default_4_4
            StringDecoder.decode("") -> R.layout.new_widget_default_4_6
            StringDecoder.decode("") -> R.layout.new_widget_default_2_1
            StringDecoder.decode("") -> R.layout.new_widget_default_1_2
            else -> R.layout.new_widget_default_2_2// 默认的布局ID
        }

        val remoteViews = createRemoteViews(context, layoutId)
        val intent = AppWidgetSelectAct.createIntent(context, widgetId, searchItem.category)
        // Request code widgetId + 1000 gives each widget its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one, so a changed category
        // reaches the screen.
        remoteViews.setOnClickPendingIntent(R.id.rootView, PendingIntent.getActivity(context, (widgetId + 1000), intent, PendingIntent.FLAG_UPDATE_CURRENT))
        updateWidget(context, remoteViews)
    }
}
