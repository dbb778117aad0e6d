package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** Where a widget view is drawn. */
enum class WidgetProviderScene {
    WIDGET_DETAIL
}
