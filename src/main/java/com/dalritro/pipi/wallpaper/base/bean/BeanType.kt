package com.dalritro.pipi.wallpaper.base.bean

/** The kind of content a bean holds. */
enum class BeanType(val code: Int) {
    NONE(-1),
    WALLPAPER_DYNAMIC(0),
    WALLPAPER_STATIC(1),
    THEME(2)
}
