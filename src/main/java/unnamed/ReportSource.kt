package unnamed

/** Where a landing-wallpaper report comes from. */
class ReportSource private constructor(private val value: String) {

    fun value(): String = value

    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun current(): ReportSource = ReportSource("landing_preview")
    }
}
