/*
 * Immutable air-conditioner control values with defaults. The temperature range of 16 to 30 is a
 * lint annotation and is not checked at runtime.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.IntRange
import androidx.annotation.Keep

@Keep
data class AirConditionerWidgetState(
    val state: Boolean = true,
    val mode: Int = 1,
    val windSpeed: Int = 3,
    @IntRange(from = 16, to = 30) val temperature: Int = 26,
    val windDirection: Int = 1,
)
