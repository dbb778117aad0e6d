package unnamed

/** What kind of event is reported (the user's action or the content's kind), as sent with the event. */
open class ReportActions protected constructor(private val value: String) {

    fun value(): String = value

    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun clickSetWallpaper(): ReportActions = ReportActions("click_set_wallpaper")

        @JvmStatic
        fun slideLanding(): ReportActions = ReportActions("slide_landing")
    }
}
