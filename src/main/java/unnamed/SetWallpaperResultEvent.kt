package unnamed

/** EventBus message: the result of setting the multi-wallpaper set. */
open class SetWallpaperResultEvent(val isSuccess: Boolean)
