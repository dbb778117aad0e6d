package com.dalritro.pipi.wallpaper.vip.dialog

/** The single-purchase pay sheet: the place it was opened from. */
object SinglePayDialog {
    enum class Scene {
        DEFAULT
    }
}
