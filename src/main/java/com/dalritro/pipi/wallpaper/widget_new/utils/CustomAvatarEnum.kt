package com.dalritro.pipi.wallpaper.widget_new.utils

/** The built-in avatars of the smart panel widget. */
enum class CustomAvatarEnum(val resName: String) {
    Default("widget_custom_avatar_default");

    val resId: Int
        get() = resIdOf(resName, "drawable")
}
