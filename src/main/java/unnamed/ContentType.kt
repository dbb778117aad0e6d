package unnamed

/** The kind of wallpaper a detail-page report is about. */
class ContentType private constructor(private val value: String) {

    fun value(): String = value

    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun getDynamicType(): ContentType = ContentType("dynamic")

        @JvmStatic
        fun getStaticType(): ContentType = ContentType("static")
    }
}
