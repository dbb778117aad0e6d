package com.dalritro.pipi.wallpaper.base.ab

/** The state of a cached config. */
enum class LoadState {
    DEFAULT,
    LOADING,
    LOADED
}
