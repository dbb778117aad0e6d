package com.dalritro.pipi.wallpaper.textlock.widget

/** How the text lock's cells look; [code] is the value of the view's plv_textLockStyle attribute. */
enum class TextLockStyle(val code: Int) {
    NORMAL(0),
    RESET(1)
}
