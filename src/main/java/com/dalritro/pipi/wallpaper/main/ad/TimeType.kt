package com.dalritro.pipi.wallpaper.main.ad

/** The times the main-page ad logic stores; [typeName] is the store key. */
enum class TimeType(val typeName: String) {
    todayTime("main_ad_today_time"),
    adStartTime("main_ad_start_time")
}
