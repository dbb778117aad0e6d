/*
 * Renders a worker calendar app widget in a large or small layout by inflating an ordinary View,
 * styling it with CalendarWorkerViewLogic, capturing it as a rounded bitmap and pushing that
 * bitmap into RemoteViews. onRefresh and the EventBus handler both choose the variant by comparing
 * widgetInfo.id with WidgetType.Calendar_Worker_42.code. Each update stores the inflated view in
 * the view field, whose context the event handler reuses, so events arriving before the first
 * update do nothing. Text colors come from the parsed WorkerCalendarConfig, with the default
 * config used when parsing yields null.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WorkerCalendarWidget(appWidgetId: Int, widgetInfo: WidgetConfig) :
    BaseWidget(appWidgetId, widgetInfo) {
    /**
     * Last inflated view; null until the first update, and read only to obtain a Context in
     * onDeviceStatusChangeMsg.
     */
    private var view: View? = null
    /**
     * One logic instance serves both layouts; collectTextViews is called on each freshly inflated
     * view before it is styled.
     */
    private val viewLogic = CalendarWorkerViewLogic()
    private fun updateLargeWidget(
        context: Context,
        manager: AppWidgetManager,
        widgetInfo: WidgetConfig
    ) {
        // Inflated with a null parent, so the view is never attached to a window and only serves
        // as the source of the bitmap.
        val mView = LayoutInflater.from(context).inflate(
            R.layout.view_widget_worker_calendar_42, null
        )
        // 绑定控件 生成rv
        viewLogic.run {
            this.collectTextViews(mView)
            // The config is parsed from the class's widgetInfo property, not the parameter; a null
            // result falls back to createDefault so configInfo is never null.
            val configInfo =
                this@WorkerCalendarWidget.widgetInfo.parseConfig<WorkerCalendarConfig>(WorkerCalendarConfig::class.java)
                    ?: WorkerCalendarConfig.createDefault()

            updateWeekView(context, mView)
            // 设置字色
            updateTextColor(
                mView,
                this@WorkerCalendarWidget.widgetInfo,
                configInfo.textColor,
                WorkerCalendarConfig.createDefault().textColor
            )
        }
        view = mView
        // 设置背景并刷新
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_42)
        // The first two entries of size are passed as the bitmap dimensions.
        val size = WidgetHelper.getWidgetSize(context, widgetInfo)
        remoteViews.setImageViewBitmap(
            R.id.ivBg,
            WidgetHelper.captureRoundedBitmap(mView, size[0], size[1])
        )
        // 跳转
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        // updateAppWidget replaces the widget's whole RemoteViews, so background and click intent
        // are set again on every call.
        manager.updateAppWidget(widgetId, remoteViews)
    }

    private fun updateSmallWidget(
        context: Context,
        manager: AppWidgetManager,
        widgetInfo: WidgetConfig
    ) {
        // 加载一个 View，用以填充控件
        val mView = LayoutInflater.from(context).inflate(
            R.layout.view_widget_worker_calendar_22, null
        )
        // run returns configInfo so the color parsed here is reused below for the two text clocks.
        val config = viewLogic.run {
            this.collectTextViews(mView)
            val configInfo =
                this@WorkerCalendarWidget.widgetInfo.parseConfig<WorkerCalendarConfig>(WorkerCalendarConfig::class.java)
                    ?: WorkerCalendarConfig.createDefault()
            updateTitleLayout(context, mView)
            // 更新文本颜色
            updateTextColor(
                mView,
                this@WorkerCalendarWidget.widgetInfo,
                configInfo.textColor,
                WorkerCalendarConfig.createDefault().textColor
            )
            configInfo
        }
        view = mView

        val remoteViews = createRemoteViews(context, R.layout.layout_widget_worker_calendar_22)
        val size = WidgetHelper.getWidgetSize(context, widgetInfo)
        // Captured after the title layout and text colors are applied to mView, so the bitmap
        // shows the styled view.
        val bitmap = WidgetHelper.captureRoundedBitmap(mView, size[0], size[1])

        val textColor = resolveTextColor(config.textColor)
        remoteViews.setTextColor(R.id.textClock1, textColor)
        remoteViews.setTextColor(R.id.textClock2, textColor)

        remoteViews.setImageViewBitmap(R.id.ivBg, bitmap)
        remoteViews.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        manager.updateAppWidget(widgetId, remoteViews)
    }

    /**
     * A disabled bean yields Color.BLACK; otherwise the bean's own color is used.
     */
    private fun resolveTextColor(colorBean: ColorBean): Int {
        return if (colorBean.disable) {
            Color.BLACK
        } else {
            colorBean.color
        }
    }

    override fun onRefresh(
        context: Context,
        manager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        widgetInfo: WidgetConfig
    ) {
        // Only Calendar_Worker_42 gets the large layout; every other id, including unknown ones,
        // falls to the small layout.
        if (widgetInfo.id == WidgetType.Calendar_Worker_42.code) {
            updateLargeWidget(context, manager, widgetInfo)
        } else {
            updateSmallWidget(context, manager, widgetInfo)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ds: DeviceStatusEvent) {
        // Only actions containing the decoded marker trigger a redraw; any other action is
        // ignored.
        if (ds.action.contains(StringDecoder.decode(""))) {
            val context = view?.context ?: return

            val manager = AppWidgetManager.getInstance(context)

            // Same branching as onRefresh, but on the widgetInfo property instead of a passed-in
            // config.
            if (widgetInfo.id == WidgetType.Calendar_Worker_42.code) {
                updateLargeWidget(context, manager, widgetInfo)
            } else {
                updateSmallWidget(context, manager, widgetInfo)
            }
        }
    }
}
