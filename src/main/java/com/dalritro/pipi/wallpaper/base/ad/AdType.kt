package com.dalritro.pipi.wallpaper.base.ad

/** The form an ad position takes. */
enum class AdType {
    FULL,
    INSERT,
    FLOW,
    MOTIVATIONAL
}
