package com.dalritro.pipi.wallpaper.widget_new.utils

/** The special effects a widget can show; [effectName] is stored in the config. */
enum class SpecialEffects(val effectName: String, private val resName: String) {
    Cold("cold", "widget_effect_cold");

    val resId: Int
        get() = resIdOf(resName, "drawable")
}
