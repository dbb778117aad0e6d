package unnamed

/** EventBus message: the result of setting the multi-wallpaper set (a set result, so theme pages hear it too). */
open class SetWallpaperResultEvent(isSuccess: Boolean) : SetResultEvent(isSuccess)
