/*
 * Widget that draws the days left in the year into an inflated view and turns that view into a
 * bitmap sized to the widget. It shows the bitmap as the background, with a click that opens a
 * widget picker. onRefresh stores the context so that device status events on the main thread can
 * redraw later. Until the first refresh, those events do nothing.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 显示剩余天数的小组件，收到设备状态变化消息时刷新
 */
class DeviceStatusWidget(widgetId: Int, searchItem: WidgetConfig) : BaseWidget(widgetId, searchItem) {

    /**
     * Stays null until onRefresh runs, and updateWidget skips all work while it is null.
     */
    private var context: Context? = null
    override fun onRefresh(iContext: Context, manager: AppWidgetManager, appWidgetIds: AppWidgetIds, searchItem: WidgetConfig) {
        this.context = iContext
        updateWidget()
    }

    private fun updateWidget() {
        context?.let {
            // The view is never attached to a window; it exists only to be drawn into a bitmap.
            val view = LayoutInflater.from(context).inflate(R.layout.view_super_widget_weiniwu_46_1, null)
            val tvLeftDay = view.findViewById<TextView>(R.id.tvLeftDay)
            tvLeftDay.text = "${MyAppWidgetHelper.getRemainingDaysInYear()}"

            /**重构RemoteView*/
            val remoteViews = createRemoteViews(it, R.layout.layout_super_widget_weiniwu_46_1)
            /**修改背景*/
            val wh = WidgetHelper.getWidgetSize(it, widgetInfo)
            // wh holds the widget's width and then its height, and these become the bitmap's size.
            val targetBitmap = WidgetHelper.viewToBitmap(view, wh[0], wh[1])
            remoteViews.setImageViewBitmap(R.id.ivBg, targetBitmap)
            /**点击事件*/
            val pendingIntent = PendingIntent.getActivity(it, (widgetId + 1000), WidgetHelper.createWidgetPickerIntent(), PendingIntent.FLAG_UPDATE_CURRENT)
            remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent);

            // Pushes the views for this one widget id straight through AppWidgetManager.
            AppWidgetManager.getInstance(it).updateAppWidget(widgetId, remoteViews)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ds: DeviceStatusEvent) {
        // Each key in the event that matches the expected scene triggers a full redraw, so
        // repeated matching keys redraw more than once.
        for (scene in ds.getStatusKeys()) {
            when (scene) {
               StringDecoder.decode("")-> updateWidget()
            }
        }
    }
}
