package com.dalritro.pipi.wallpaper.base.utils.media

/** The kind of media a download saves to the gallery. */
enum class MediaTyeInfo {
    IMAGE,
    VIDEO
}
