package com.dalritro.pipi.wallpaper.base.message

/** How the app was opened. */
enum class OpenScene {
    COMMON
}
