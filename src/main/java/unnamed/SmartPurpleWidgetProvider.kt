/*
 * Renders a home-screen widget as one bitmap. refreshWidget inflates an ordinary view, fills it
 * with cached weather, captures it as the ivBg image of a RemoteViews, wires the app-launch clicks
 * and pushes the update. onRefresh stores the Context that refreshWidget needs and then requests
 * weather. The weather listener and the event-bus handler both call refreshWidget again, so
 * neither draws anything until onRefresh has run at least once.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater

import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 智能紫色小组件
 */
class SmartPurpleWidgetProvider(
    widgetId: Int,
    widgetConfig: WidgetConfig
) : BaseWidget(widgetId, widgetConfig) {

    private val viewBinder = SmartPurpleViewBinder()
    /**
     * Set by onRefresh so that later callbacks, which get no Context of their own, can redraw. It
     * is null until then.
     */
    private var context: Context? = null

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        widgetConfig: WidgetConfig
    ) {
        this.context = context

        // Draws at once with whatever weather is already cached, before the request below returns.
        refreshWidget()

        // 刷新天气
        WeatherQueryManager.INSTANCE.request(widgetId, null, 3, weatherUpdateListener)
    }

    /**
     * 刷新小组件
     */
    private fun refreshWidget() {
        // Returns without drawing if onRefresh has not yet stored a Context.
        val context = context ?: return

        // 渲染视图
        val rootView = LayoutInflater.from(context).inflate(
            R.layout.view_super_widget_smart_purple_46_1,
            null
        )

        // 绑定视图数据
        viewBinder.run {
            bind(rootView)
            // 天气数据
            WeatherQueryManager.INSTANCE.getWeather(widgetId)?.let {
                // Skipped when no weather is cached for this widget, so the view keeps only what
                // bind set.
                bindWeather(
                    weatherView = rootView,
                    weatherResult = it
                )
            }
        }

        // The inflated rootView is never attached to these RemoteViews. Only its captured bitmap
        // reaches the widget, through ivBg.
        val views = createRemoteViews(context, R.layout.layout_super_widget_smart_purple_46_1)

        // 背景图片
        views.setImageViewBitmap(
            R.id.ivBg,
            WidgetHelper.captureWidgetBitmap(rootView, this.widgetInfo)
        )

        // 设置点击事件
        WidgetHelper.run {
            bindClickIntent(views, context, R.id.ivTaobao, widgetId, createLaunchIntent(AppEnum.TAO_BAO.appPackage))
            bindClickIntent(views, context, R.id.ivWangyiyun, widgetId, createLaunchIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage))
            bindClickIntent(views, context, R.id.ivTel, widgetId, getLaunchUriIntent())
            bindClickIntent(views, context, R.id.ivWeibo, widgetId, createLaunchIntent(AppEnum.WEI_BO.appPackage))
            bindClickIntent(views, context, R.id.ivXiaohongshu, widgetId, createLaunchIntent(AppEnum.XIAO_HONG_SHU.appPackage))
            bindClickIntent(views, context, R.id.ivSms, widgetId, getUriLaunchIntent())
            bindClickIntent(views, context, R.id.ivWechat, widgetId, getComponentActionIntent())
            bindClickIntent(views, context, R.id.ivAlipay, widgetId, getBrowserIntent())
            bindClickIntent(views, context, R.id.ivAlbum, widgetId, getGalleryIntent())
            bindClickIntent(views, context, R.id.ivDouyin, widgetId, createLaunchIntent(AppEnum.DOU_YIN.appPackage))
            // The whole-widget click passes widgetId + 1000 (1005 for widget 5), whereas every
            // icon above passes widgetId itself.
            bindClickIntent(views, context, R.id.rootView, widgetId + 1000, createWidgetPickerIntent())
        }

        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Must come after all the bindings above, since it pushes this RemoteViews as built so
        // far.
        appWidgetManager.updateAppWidget(widgetId, views)
    }

    /**************↓↓↓↓↓↓ 消息总线事件 ↓↓↓↓↓↓**************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ds: DeviceStatusEvent) {
        // Redraws only when the event's statuses contain every entry of this list. Extra statuses
        // in the event do not prevent it.
        if (ds.statuses.containsAll(
                listOf(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
                )
            )) {
            refreshWidget()
        }
    }

    /**************↓↓↓↓↓↓ 数据监听器 ↓↓↓↓↓↓**************/

    /**
     * 天气更新监听
     */
    private val weatherUpdateListener: WeatherQueryManager.ResultCallback =
        object : WeatherQueryManager.ResultCallback {
            override fun onResult(id: Int, result: WeatherFetcher.WeatherResult) {
                // 避免更新不相关的小组件
                if (this@SmartPurpleWidgetProvider.widgetId != id) {
                    // Results for other widget ids are ignored here, so one widget's weather never
                    // triggers another's redraw.
                    return
                }

                // 刷新小组件
                refreshWidget()
            }
        }

}
