package com.dalritro.pipi.wallpaper.base

/** The look of the app: the plain "nature" screens or the full ones. */
enum class AppStyle {
    NATURAL_MODE,
    NO_NATURAL_MODE
}
