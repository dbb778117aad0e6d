package com.dalritro.pipi.wallpaper.base

/** What was just set, for the set-success dialogs and reports: [code] in the report, [info] in the event. */
enum class SetSuccessScene(val code: Int) {
    DYNAMIC_WALLPAPER(0),
    STATIC_WALLPAPER(1),
    MULTICLASS_WALLPAPER(2),
    TEXT_LOCK(3),
    DESKTOP_THEME(4),
    CHARGE_ANIM(5),
    DECORATE_WALLPAPER(6),
    MAGIC_WALLPAPER(7),
    GRAVITY_WALLPAPER(8),
    COUPING_WALLPAPER(9),
    TOUCH_WALLPAPER(10),
    TRANSPARENT_WALLPAPER(11),
    WALLPAPER_3D(12);

    val info: String
        get() = name.lowercase()
}
