package com.dalritro.pipi.wallpaper.detail.view

/** What the detail pager is used for: plain wallpapers or choosing a text-lock background. */
enum class AdapterMode {
    COMMON,
    TEXT_LOCK
}
