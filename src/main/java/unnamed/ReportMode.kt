package unnamed

/** How a wallpaper was set (the set-success scene), as reported with the set event. */
class ReportMode private constructor(private val value: String) {

    fun value(): String = value

    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun forCode0(): ReportMode = ReportMode("dynamic")

        @JvmStatic
        fun forCode1(): ReportMode = ReportMode("static")

        @JvmStatic
        fun forCode3(): ReportMode = ReportMode("text_lock")

        @JvmStatic
        fun forCode7(): ReportMode = ReportMode("magic")

        @JvmStatic
        fun forCode8(): ReportMode = ReportMode("gravity")

        @JvmStatic
        fun forOtherCode(): ReportMode = ReportMode("other")
    }
}
