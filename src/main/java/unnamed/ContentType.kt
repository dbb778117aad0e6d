package unnamed

/** The kind of wallpaper a detail-page report is about. */
class ContentType private constructor(value: String) : ReportActions(value) {

    companion object {
        @JvmStatic
        fun getDynamicType(): ContentType = ContentType("dynamic")

        @JvmStatic
        fun getStaticType(): ContentType = ContentType("static")
    }
}
