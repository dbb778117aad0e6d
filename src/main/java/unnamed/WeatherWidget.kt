/*
 * Renders a weather widget by inflating a view, binding any cached weather for this widget id,
 * capturing it as a bitmap and pushing it with click targets through RemoteViews. onRefresh stores
 * the context, draws at once with whatever is cached, then asks WeatherQueryManager for fresh
 * data; the listener redraws when a result arrives for this widget. A device status event carrying
 * all three watched types also redraws. Until onRefresh runs, renderWeather returns early because
 * the context is null.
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
 * 天气组件
 */
class WeatherWidget(widgetId: Int, info: WidgetConfig) : BaseWidget(widgetId, info) {

    private var context: Context? = null

    private val viewBinder = SimpleMoonNightViewBinder()

    private val weatherListener = object : WeatherQueryManager.ResultCallback {
        override fun onResult(widgetId: Int, result: WeatherFetcher.WeatherResult) {
            // Results for any other widget id are ignored.
            if (this@WeatherWidget.widgetId != widgetId) return
            renderWeather()
        }
    }

    override fun onRefresh(context: Context, manager: AppWidgetManager, widgetIds: AppWidgetIds, info: WidgetConfig) {
        this.context = context

        // Drawing before the request shows cached weather, or none, without waiting for the query.
        renderWeather()

        WeatherQueryManager.INSTANCE.request(widgetId, null, 4, weatherListener)
    }

    private fun renderWeather() {
        val context = context ?: return
        val layoutId = R.layout.view_super_widget_simple_moonnight_46_1
        // A new view is inflated on every render, while the single viewBinder is reused and
        // re-initialised against it.
        val view = LayoutInflater.from(context).inflate(layoutId, null)

        val weatherViewBinder = viewBinder
        weatherViewBinder.initViews(view)

        val weatherResult = WeatherQueryManager.INSTANCE.getWeather(widgetId)
        // With nothing cached, the view is captured unbound and shows the layout's own content.
        if (weatherResult != null) {
            weatherViewBinder.bindWeather(view, weatherResult)
        }

        val rv = createRemoteViews(context, R.layout.layout_super_widget_simple_moonnight_46_1)
        val bitmap = WidgetHelper.captureWidgetBitmap(view, widgetInfo)
        rv.setImageViewBitmap(R.id.ivBg, bitmap)

        // Each icon uses widgetId as its request code, and the root uses widgetId + 1000, so
        // widget 5 gives 5 and 1005.
        WidgetHelper.apply {
            bindClickIntent(rv, context, R.id.ivTel, widgetId, getLaunchUriIntent())
            bindClickIntent(rv, context, R.id.ivSms, widgetId, getUriLaunchIntent())
            bindClickIntent(rv, context, R.id.ivWechat, widgetId, getComponentActionIntent())
            bindClickIntent(rv, context, R.id.ivAlipay, widgetId, getBrowserIntent())
            bindClickIntent(
                rv, context, R.id.ivWangyiyun, widgetId,
                createLaunchIntent(AppEnum.WANG_YI_YUN_YIN_YUE.appPackage)
            )
            bindClickIntent(
                rv, context, R.id.ivKuaishou, widgetId,
                createLaunchIntent(AppEnum.KUAI_SHOU.appPackage)
            )
            bindClickIntent(
                rv, context, R.id.ivDouyin, widgetId,
                createLaunchIntent(AppEnum.DOU_YIN.appPackage)
            )
            // 根布局点击使用单独的请求码
            bindClickIntent(rv, context, R.id.rootView, widgetId + 1000, createWidgetPickerIntent())
        }

        val widgetManager = AppWidgetManager.getInstance(context)
        widgetManager.updateAppWidget(widgetId, rv)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        val actions = event.changedTypes()
        // containsAll needs all three types in the same event; any one of them alone does not
        // trigger a redraw.
        if (actions.containsAll(
                listOf(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
            )
        ) {
            renderWeather()
        }
    }

}
