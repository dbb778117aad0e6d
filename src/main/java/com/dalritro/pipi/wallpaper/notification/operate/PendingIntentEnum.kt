package com.dalritro.pipi.wallpaper.notification.operate

/** The buttons of the wallpaper notification; [id] is the intent extra and request code. */
enum class PendingIntentEnum(val id: Int) {
    SwitchPreview(1),
    TimeSwitchPreview(2),
    Sound(3),
    LayoutBackground(4)
}
