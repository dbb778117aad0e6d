package unnamed

/** EventBus message: the number of wallpapers in the multi-wallpaper set changed. */
class WallpaperCountEvent(val count: Int)
