package com.dalritro.pipi.wallpaper.core

/** What the video wallpaper service plays: one wallpaper, or the saved multi-wallpaper set in turn. */
enum class WallpaperMode {
    SINGLE,
    MULTICLASS
}
