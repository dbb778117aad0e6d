/*
 * Holds the current conditions from a weather query; every field is nullable with a default, so
 * readers must handle null as well as default values.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class WeatherQueryCurWeather(
    val temperature: Int? = 0,//摄氏度
    val apparentTemperature: Int? = 0,//实时体感温度
    val skycon: String? = "",//实时天气类型
    val skyconDes: String? = "",//天气描述
    val temperatureMax: Int? = 0,//当天最高
    val temperatureMin: Int? = 0,//当天最低
    val comfortLevel: String? =StringDecoder.decode(""),//舒适度
    val comfortDes: String? = ""//舒适度描述
)
