package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/** The answer of the widget detail request. */
@Keep
data class WidgetDetailInfoDto(
    val widgetInfoList: List<WidgetInfoBean>? = emptyList()
)
