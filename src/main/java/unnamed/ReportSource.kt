package unnamed

/** Where a reported event comes from (the page), as sent with the event. */
open class ReportSource protected constructor(private val value: String) {

    fun value(): String = value

    override fun toString(): String = value

    companion object {
        /** The preview page the user is on. */
        @JvmStatic
        fun current(): ReportSource = ReportSource("preview")
    }
}
