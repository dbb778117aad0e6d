package unnamed

/** What the user did with a wallpaper, as reported with a behaviour event. */
class ActionTypes private constructor(value: String) : ReportActions(value) {

    companion object {
        @JvmStatic
        fun like(): ActionTypes = ActionTypes("like")

        @JvmStatic
        fun download(): ActionTypes = ActionTypes("download")

        @JvmStatic
        fun setWallpaper(): ActionTypes = ActionTypes("set_wallpaper")
    }
}
