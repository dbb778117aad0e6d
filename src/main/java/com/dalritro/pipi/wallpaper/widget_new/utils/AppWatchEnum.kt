package com.dalritro.pipi.wallpaper.widget_new.utils

/** The dials of the iOS-style watch widget. */
enum class AppWatchEnum(val resName: String) {
    Default("widget_watch_dial_default");

    val resId: Int
        get() = resIdOf(resName, "drawable")
}
