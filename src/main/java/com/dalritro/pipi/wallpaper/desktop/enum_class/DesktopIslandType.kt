package com.dalritro.pipi.wallpaper.desktop.enum_class

/** What the desktop island shows. */
enum class DesktopIslandType {
    DATE,
    CHARGE
}
