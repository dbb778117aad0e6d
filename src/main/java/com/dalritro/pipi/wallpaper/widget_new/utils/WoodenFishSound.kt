package com.dalritro.pipi.wallpaper.widget_new.utils

/** The sounds the wooden fish widget can make: [soundName] is stored in the config, [resId] is the raw sound. */
enum class WoodenFishSound(val soundName: String, private val rawName: String) {
    Crisp("crisp", "wooden_fish_crisp");

    val resId: Int
        get() = resIdOf(rawName, "raw")
}
