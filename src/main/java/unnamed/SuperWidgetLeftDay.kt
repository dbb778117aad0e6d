/*
 * Shows the days left in the current year on a home-screen widget. A layout is inflated and its
 * text is set from MyAppWidgetHelper. The view is drawn to a bitmap at the widget's size and
 * placed into RemoteViews, with a click that opens the widget picker intent. onRefresh stores the
 * context and renders, and the EventBus handler re-renders on matching status changes once a
 * context exists. The click PendingIntent uses widgetId + 1000 as its request code, so each widget
 * id gets its own intent, and FLAG_UPDATE_CURRENT replaces the extras of an existing one.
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
 * 超级小部件
 * 今年剩余天数
 */
class SuperWidgetLeftDay(id: Int, info: WidgetConfig) : BaseWidget(id, info) {
    private var context: Context? = null

    private fun refreshWidget() {
        // Without a stored context nothing happens, so events that arrive before the first
        // onRefresh are dropped.
        context?.let { context ->
            // 使用布局
            val itemView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_yangyangyang_46_1, null)
            itemView.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.getRemainingDaysInYear().toString()
            val rv = createRemoteViews(context, R.layout.layout_super_widget_yangyangyang_46_1)

            val helper = WidgetHelper
            val size = helper.getWidgetSize(context, widgetInfo)
            // The view is drawn at the first two values returned by getWidgetSize, so the bitmap
            // follows the widget's size for this config.
            val bitmap = helper.viewToBitmap(itemView, size[0], size[1])
            rv.setImageViewBitmap(R.id.ivBg, bitmap)
            // 点击事件带上自己的 widgetId 以区分概念
            rv.setOnClickPendingIntent(
                R.id.rootView,
                PendingIntent.getActivity(
                    context,
                    widgetId + 1000,
                    helper.createWidgetPickerIntent(),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )

            // 刷新小部件
            val appWidgetManager = AppWidgetManager.getInstance(context)
            appWidgetManager.updateAppWidget(widgetId, rv)
        }
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: AppWidgetIds, // 当前实例的appWidgetId
        widgetShownInfo: WidgetConfig            // 当前展示的组件的详细信息
    ) {
        this.context = context
        refreshWidget()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(changes: DeviceStatusEvent) {
        for (tempChange in changes.getStatusList()) {
            when (tempChange) {
                // Each matching entry triggers a separate refresh; all other statuses are ignored.
                StringDecoder.decode("") -> refreshWidget()
                else -> {}
            }
        }
    }
}
