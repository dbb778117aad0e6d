package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * Describe:组合配置
 */

@Keep
class ClockWeatherConfig(
    //自定义天气 经度 纬度
    var customArea: EditConfig.CustomAreaWeather = EditConfig.CustomAreaWeather(LocationBean.defaultLocation()),//选择器
):ClockCustomConfig()
