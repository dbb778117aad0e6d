package unnamed

/** EventBus message: the result of setting the multi-wallpaper set. */
class SetWallpaperResultEvent(val isSuccess: Boolean)
