package com.dalritro.pipi.wallpaper.base

/** How the app earns: in-app ads or in-app purchase. */
enum class AppMode {
    IAA,
    IAP
}
