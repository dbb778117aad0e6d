/*
 * Renders a fixed widget layout whose root opens a widget picker when tapped, nests it inside an
 * animation container layout, and pushes the result to the widget with id widgetId.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews

import com.thorough.ttbz.R

class GossipWidgetProvider(intent: Int, any: WidgetConfig) : BaseWidget(intent, any, false) {

    override fun onRefresh(
        context: Context,
        windowManager: AppWidgetManager,
        windows: AppWidgetIds,
        item: WidgetConfig
    ) {
        val remoteView = createRemoteViews(context, R.layout.layout_super_widget_gossip_46_1)
        val intent = WidgetHelper.createWidgetPickerIntent()
        // The id passed here is widgetId plus 1000; for widget 7 it is 1007.
        WidgetHelper.bindClickIntent(
            remoteView,
            context,
            R.id.rootView,
            widgetId + 1000,
            intent
        )

        val view2 = createRemoteViews(
            context,
            R.layout.layout_widget_anim_container_46
        )
        // Clearing the container first means repeated refreshes leave one copy of the layout
        // rather than stacking children.
        view2.removeAllViews(R.id.flAnimationContainer)
        view2.addView(R.id.flAnimationContainer, remoteView)
        windowManager.updateAppWidget(widgetId, view2)
    }
}
