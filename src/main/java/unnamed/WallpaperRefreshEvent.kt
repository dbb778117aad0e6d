package unnamed

/** EventBus message without payload. */
class WallpaperRefreshEvent
