package com.dalritro.pipi.wallpaper.base.enum_class

/** A function that needs a permission or a payment first. */
enum class FunctionScene(val code: Int) {
    SET_MULTICLASS_WALLPAPER(1)
}
