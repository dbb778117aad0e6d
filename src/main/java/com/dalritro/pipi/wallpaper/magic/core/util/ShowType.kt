package com.dalritro.pipi.wallpaper.magic.core.util

/** Whether elements are shown for the preview or for the wallpaper itself. */
enum class ShowType {
    preview,
    wallpaper
}
