package unnamed

/** What the user did on the landing-wallpaper preview. */
class ReportActions private constructor(private val value: String) {

    fun value(): String = value

    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun clickSetWallpaper(): ReportActions = ReportActions("click_set_wallpaper")

        @JvmStatic
        fun slideLanding(): ReportActions = ReportActions("slide_landing")
    }
}
