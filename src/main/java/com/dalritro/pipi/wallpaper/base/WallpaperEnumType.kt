package com.dalritro.pipi.wallpaper.base

/** The kinds of wallpaper; [id] is the type id the lists and the store use. */
enum class WallpaperEnumType(val id: Int) {
    AllWallpaper(-1),
    VideoWallpaper(0),
    ImageWallpaper(1),
    ChargeWallpaper(2),
    DimensionalWallpaper(3),
    DecorateWallpaper(4),
    CouplingWallpaper(5),
    CameraWallpaper(6),
    MagicWallpaper(7),
    LandingWallpaper(8),
    ThemeWallpaper(9)
}
