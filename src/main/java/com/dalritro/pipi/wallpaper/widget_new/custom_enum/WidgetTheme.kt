package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** The two colour themes of a widget. */
enum class WidgetTheme {
    THEME1,
    THEME2
}
