package unnamed

/** EventBus message: a wallpaper was set ([isSet]); [getType] tells how (2: a couple wallpaper). */
class SetWallpaperEvent(private val set: Boolean, private val type: Int = 0) {
    fun isSet(): Boolean = set

    fun getType(): Int = type
}
