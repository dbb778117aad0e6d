package unnamed

/**
 * EventBus message: the video wallpaper service, already the live wallpaper, took the wallpaper it was handed.
 * That is the result of the set that handed it, so a set page waiting for [SetWallpaperResultEvent] hears it.
 */
class WallpaperRefreshEvent : SetWallpaperResultEvent(true)
