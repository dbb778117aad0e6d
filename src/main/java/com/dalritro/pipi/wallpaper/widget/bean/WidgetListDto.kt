/*
 * Data holder pairing an optional list of widget categories with an optional list of widget info
 * entries.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

@Keep
data class WidgetListDto(
    val widgetCategoryList : List<WidgetCategoryDto>? = emptyList(),
    val widgetInfoList: List<WidgetInfoDto>? = emptyList()
)
