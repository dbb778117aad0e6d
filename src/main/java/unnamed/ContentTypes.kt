package unnamed

/** The kind of wallpaper a behaviour report is about. */
class ContentTypes private constructor(value: String) : ReportActions(value) {

    companion object {
        @JvmStatic
        fun dynamicWallpaper(): ContentTypes = ContentTypes("dynamic")

        @JvmStatic
        fun staticWallpaper(): ContentTypes = ContentTypes("static")
    }
}
