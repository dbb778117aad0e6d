/*
 * One day's forecast entry with date, sky condition and its description, and that day's high and
 * low; all fields nullable.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class WeatherQueryDailyWeather(
    val date: String? = "",
    val skycon: String? = "",//天气类型

    val skyconDes: String? = "",//天气描述
    val temperatureMax: Int? = 0,//当天最高
    val temperatureMin: Int? = 0,//当天最低
)
