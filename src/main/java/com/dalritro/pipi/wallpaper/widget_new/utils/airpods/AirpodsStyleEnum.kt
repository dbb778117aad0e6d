package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.dalritro.pipi.wallpaper.widget_new.utils.resIdOf

/** The styles of the earbuds pop-up: [widgetCode] matches the widget list, [resName] names the lottie image folder. */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String) {
    Xiao("airpods_xiao", "xiao"),
    Taikongren("airpods_taikongren", "taikongren");

    /** The cover picture of the style (0 when there is none). */
    val resId: Int
        get() = resIdOf("img_airpods_style_$resName", "mipmap")
}
