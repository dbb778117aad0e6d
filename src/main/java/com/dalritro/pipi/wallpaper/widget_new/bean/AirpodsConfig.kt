/*
 * Pairs a widget code with a custom name, both taking defaults when omitted.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

@Keep
data class AirpodsConfig(val widgetCode: String = "", val customName: String = "")
