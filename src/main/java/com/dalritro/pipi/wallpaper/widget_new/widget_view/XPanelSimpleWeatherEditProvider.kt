/*
 * Backs the edit screen of a simple weather widget by keeping one lazily loaded config object and
 * driving the preview through XPanelSimpleWeatherLogic. When content is created, each stored
 * setting is replayed through the same override setters that handle later edits. Each setter
 * writes its value into the config before updating the preview, so getKey's JSON and
 * getEditConfigs always reflect the latest edit. onShow reports an analytics event built from the
 * location source, the city and the current unlock info.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSimpleWeatherConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.weather.WeatherFetcher
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelSimpleWeatherLogic
import unnamed.BaseWidgetView
import unnamed.SensorsEventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfig

class XPanelSimpleWeatherEditProvider(widgetConfig: WidgetConfig) : BaseWidgetView(widgetConfig) {
    /**
     * If the store yields no parsed config, a fresh one is built for this widget's store id. Being
     * lazy, it is first loaded during onCreateContent.
     */
    private val config: XPanelSimpleWeatherConfig by lazy {
        store.parseConfig(XPanelSimpleWeatherConfig::class.java) ?: XPanelSimpleWeatherConfig.forWidgetCode(store.id)
    }

    private val logic = XPanelSimpleWeatherLogic()

    override fun onCreateContent(context: Context) {
        // Text views are collected from the inflated root before the three setters below re-apply
        // the stored text colour, background and alpha.
        logic.collectTextViews(rootView)
        onBackgroundColorChosen(config.backgroundColor)
        onIndexChanged(config.alpha)
        onColorSelected(config.textColor)
    }

    override fun onColorSelected(bean: ColorBean) {
        super.onColorSelected(bean)
        config.textColor = bean
        logic.updateTextColor(bean, store)
    }

    override fun onShow() {
        super.onShow()
        // Location sources 1, 2 and 3 each get their own label, and any other source value gets
        // the fallback label.
        val autoSwitch = when (config.customArea.locationBean.source) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else ->StringDecoder.decode("")
        }
        // The option and widgetMode fields fall back to an empty string when there is no unlock
        // info or its weak reference has been cleared.
        SensorsEventTracker.track2(
            StringDecoder.decode(""),
            SensorsEventTracker.buildEventJson(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                cityName = config.customArea.locationBean.city,
                option = WidgetDetailAct.currentUnlockInfo?.unlockWay ?: "",
                widgetMode = WidgetDetailAct.currentUnlockInfo?.weakAct?.get()?.buildDisplayName() ?: "",
                content = autoSwitch,
                widgetId = store.id
            )
        )
    }

    /**
     * The key is the whole config as JSON, so any edited field changes it.
     */
    override fun getKey(): String {
        return GsonUtils.toJson(config)
    }

    override fun resolveIndex(s: String): Int {
        // Only the exact 42 code selects the 42 preview layout. Any other string, including an
        // unknown code, gets the 22 layout.
        return if (s == WidgetType.XPanel_Simple_Weather_42.code) {
            R.layout.layout_widget_simple_weather_42_1_preview
        } else {
            R.layout.layout_widget_simple_weather_22_1_preview
        }
    }

    override fun onWeatherFetched(weather: WeatherFetcher.WeatherResult?) {
        super.onWeatherFetched(weather)
        // A null weather result is passed through unchanged, so bindWeather decides how the
        // preview looks without data.
        logic.bindWeather(rootView, store, weather)
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        super.onBackgroundColorChosen(choose)
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, store)
    }

    override fun onIndexChanged(i: Int) {
        super.onIndexChanged(i)
        config.alpha = i
        logic.updateBackground(rootView, i)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            config.customArea,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun getColumnCount(): Int {
        // The preview's column count follows the number of daily entries set in the custom area.
        return config.customArea.dailyNum
    }
}
