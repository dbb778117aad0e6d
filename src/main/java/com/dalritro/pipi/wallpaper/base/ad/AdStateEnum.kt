package com.dalritro.pipi.wallpaper.base.ad

/** The life of one ad load. */
enum class AdStateEnum {
    INITIAL,
    LOADED,
    LOAD_FAILED,
    SHOWED,
    SHOW_FAILED,
    CLOSE,
    FINISH
}
