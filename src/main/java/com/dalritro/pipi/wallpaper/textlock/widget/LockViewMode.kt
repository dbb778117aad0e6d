package com.dalritro.pipi.wallpaper.textlock.widget

/** What the text lock view is doing: taking cell texts, drawing the pattern, unlocking, or shut. */
enum class LockViewMode {
    INPUT_TEXT,
    DRAW_LINE,
    UNLOCK,
    CLOSE
}
