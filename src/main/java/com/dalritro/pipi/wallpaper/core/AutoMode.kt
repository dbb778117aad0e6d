package com.dalritro.pipi.wallpaper.core

/** When the multi-wallpaper set moves on to its next wallpaper. [des] is the key the mode list shows. */
enum class AutoMode(val des: String, val intervalMillis: Long) {
    DOUBLE_CLICK("double_click", 0L),
    ONE_HOUR("one_hour", 60 * 60 * 1000L),
    SIX_HOUR("six_hour", 6 * 60 * 60 * 1000L),
    TEN_HOUR("ten_hour", 10 * 60 * 60 * 1000L)
}
