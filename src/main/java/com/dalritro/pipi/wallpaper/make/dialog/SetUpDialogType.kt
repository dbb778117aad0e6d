package com.dalritro.pipi.wallpaper.make.dialog

/** The outcome a made wallpaper's set-up dialog reports. */
enum class SetUpDialogType {
    success,
    failure
}
