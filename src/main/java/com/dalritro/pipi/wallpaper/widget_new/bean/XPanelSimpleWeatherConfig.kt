/*
 * Defines the default settings for the simple-weather XPanel widget. These are an area-weather
 * setting seeded from LocationBean.defaultLocation(), plus the text, background and alpha settings
 * that XPanelConfig stores.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringDecoder

/**
 * The default text colour is white and alpha is 100. The background colour comes from a decoded
 * string.
 */
@Keep
class XPanelSimpleWeatherConfig(
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(
        LocationBean.defaultLocation()
    ),
    textColor: ColorBean = ColorBean(Color.WHITE),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createByColor(StringDecoder.decode("")),
    alpha: Int = 100,
) : XPanelConfig(textColor, backgroundColor, alpha) {

    companion object {
        /**
         * Only the Simple_Weather_42 code gets a customised area setting. Every other code uses
         * the constructor defaults.
         */
        fun forWidgetCode(code: String): XPanelSimpleWeatherConfig {
            if (code == WidgetType.XPanel_Simple_Weather_42.code) {
                // Passing 4 as the extra argument to CustomAreaWeather is the only difference from
                // the default config.
                return XPanelSimpleWeatherConfig(
                    EditConfig.CustomAreaWeather(LocationBean.defaultLocation(), 4)
                )
            }
            return XPanelSimpleWeatherConfig()
        }
    }
}
