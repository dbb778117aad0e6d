package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/** A widget category in the widget list answer; [checkStatus] 1 marks the one shown first. */
@Keep
data class WidgetCategoryDto(
    val categoryCode: String? = "",
    val categoryName: String? = "",
    val checkStatus: Int = 0
)
