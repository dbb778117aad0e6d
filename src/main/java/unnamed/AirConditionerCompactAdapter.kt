package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The compact (2x2) air conditioner widget on the home screen: drawn as its edit page shows it, and drawn
 * again each time the air conditioner's state changes; a tap opens the widget's detail page.
 */
open class AirConditionerCompactAdapter(widgetId: Int, info: WidgetConfig) : BaseWidget(widgetId, info) {

    /** The remote layout the widget is drawn into. */
    protected open val remoteLayout: Int = R.layout.layout_widget_custom_remote_temple_22

    private var context: Context? = null

    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, ids: AppWidgetIds, searchItemBean: WidgetConfig) {
        this.context = context
        render(context, appWidgetManager)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStateChanged(state: AirConditionerWidgetState) {
        val ctx = context ?: return
        render(ctx, AppWidgetManager.getInstance(ctx))
    }

    private fun render(context: Context, appWidgetManager: AppWidgetManager) {
        val provider = WidgetViewFactory2.createEditProvider(widgetInfo) ?: return
        val view = provider.createView(context, FrameLayout(context))
        provider.onCreateContent(context)

        val remoteViews = createRemoteViews(context, remoteLayout)
        remoteViews.setImageViewBitmap(R.id.bg, WidgetHelper.captureWidgetBitmap(view, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
