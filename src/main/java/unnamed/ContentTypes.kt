package unnamed

/** The kind of wallpaper a behaviour report is about. */
class ContentTypes private constructor(private val value: String) {

    fun value(): String = value

    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun dynamicWallpaper(): ContentTypes = ContentTypes("dynamic")

        @JvmStatic
        fun staticWallpaper(): ContentTypes = ContentTypes("static")
    }
}
