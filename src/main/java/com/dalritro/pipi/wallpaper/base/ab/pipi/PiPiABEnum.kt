package com.dalritro.pipi.wallpaper.base.ab.pipi

/** The A/B keys asked of the server; [All] asks for every one. */
enum class PiPiABEnum(val code: String) {
    All("all")
}
