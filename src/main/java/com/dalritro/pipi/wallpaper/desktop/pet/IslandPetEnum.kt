package com.dalritro.pipi.wallpaper.desktop.pet

/** The pets of the desktop island; [Null] is "no pet". */
enum class IslandPetEnum(val petId: String, val petIconId: Int) {
    Null("", 0)
}
