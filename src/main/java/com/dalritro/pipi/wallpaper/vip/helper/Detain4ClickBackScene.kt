package com.dalritro.pipi.wallpaper.vip.helper

/** How a VIP page was left, for the detain logic. */
enum class Detain4ClickBackScene {
    CLOSE,
    PAY_SUCCESSFUL,
    PAY_FAIL
}
