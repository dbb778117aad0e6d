/*
 * Draws a home-screen weather widget by inflating an ordinary preview layout, filling it with
 * weather for this widget id, capturing it as a bitmap and putting that bitmap into a remote-views
 * template. onRefresh draws at once with the cached weather and then asks for fresh weather. When
 * the answer for this widget id arrives, the callback draws again with the context that onRefresh
 * saved. onStop cancels the pending request. Settings are read again on every draw, so colour or
 * alpha changes show on the next one.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherQueryManager
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic

/**
 * The simple weather widget on the home screen: the weather of the place the user chose, redrawn
 * when the weather of that place comes.
 */
class SimpleWeatherAdapter(widgetId: Int, info: WidgetConfig) : BaseWidget(widgetId, info, false) {

    private var context: Context? = null

    private val weatherCallback = object : WeatherQueryManager.ResultCallback {
        override fun onResult(locationId: Int, weather: WeatherFetcher.WeatherResult) {
            // The request is keyed by this widget's id, so an answer for any other id is dropped;
            // before onRefresh has saved a context there is nothing to draw with.
            if (locationId != widgetId) return
            val ctx = context ?: return
            render(ctx, AppWidgetManager.getInstance(ctx), weather)
        }
    }

    override fun onRefresh(context: Context, appWidgetManager: AppWidgetManager, ids: AppWidgetIds, searchItemBean: WidgetConfig) {
        this.context = context
        val config = config()
        // The cached result may be null; it is drawn first so the widget is not left empty while
        // the request runs.
        render(context, appWidgetManager, WeatherQueryManager.INSTANCE.getWeather(widgetId))
        WeatherQueryManager.INSTANCE.request(widgetId, config.customArea.locationBean, config.customArea.dailyNum, weatherCallback)
    }

    override fun onStop() {
        WeatherQueryManager.INSTANCE.cancelRequest(widgetId)
    }

    private fun config(): XPanelSimpleWeatherConfig =
        widgetInfo.parseConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.forWidgetCode(widgetInfo.id)

    private fun render(context: Context, appWidgetManager: AppWidgetManager, weather: WeatherFetcher.WeatherResult?) {
        val config = config()
        val (panelLayout, templateLayout) = when (widgetInfo.id) {
            WidgetType.XPanel_Simple_Weather_42.code -> R.layout.layout_widget_simple_weather_42_1_preview to R.layout.layout_widget_custom_remote_temple_42
            else -> R.layout.layout_widget_simple_weather_22_1_preview to R.layout.layout_widget_custom_remote_temple_22
        }
        val view = LayoutInflater.from(context).inflate(panelLayout, null)
        val logic = XPanelSimpleWeatherLogic()
        logic.collectTextViews(view)
        logic.bindWeather(view, widgetInfo, weather)
        logic.updateTextColor(config.textColor, widgetInfo)
        logic.updateBackgroundColor(view, config.backgroundColor, widgetInfo)
        logic.updateBackground(view, config.alpha)

        val remoteViews = createRemoteViews(context, templateLayout)
        remoteViews.setImageViewBitmap(R.id.bg, WidgetHelper.captureWidgetBitmap(view, widgetInfo))
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
