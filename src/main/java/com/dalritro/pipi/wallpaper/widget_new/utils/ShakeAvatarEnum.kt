package com.dalritro.pipi.wallpaper.widget_new.utils

/** The built-in avatars of the shaking avatar widget. */
enum class ShakeAvatarEnum(val resName: String) {
    Type1("widget_shake_avatar_1");

    val resId: Int
        get() = resIdOf(resName, "drawable")

    /** The picture shown for this avatar in the editor's avatar list. */
    val previewResId: Int
        get() = resId
}
