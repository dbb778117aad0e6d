package com.dalritro.pipi.wallpaper.base.enum_class

/** Where a payment was started. */
enum class PayScene {
    PAY_VIEW,
    PAY_DIALOG,
    PAY_FAILED_DETAIN_DIALOG,
    SINGLE_PAY;

    val info: String
        get() = name.lowercase()
}
