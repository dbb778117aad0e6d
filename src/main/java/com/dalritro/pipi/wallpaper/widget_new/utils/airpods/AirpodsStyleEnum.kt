package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

/** The styles of the earbuds pop-up: [widgetCode] matches the widget list, [resName] names the lottie image folder. */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String) {
    Xiao("airpods_xiao", "xiao"),
    Taikongren("airpods_taikongren", "taikongren")
}
