package unnamed

/** Where a pet event comes from, as reported with the event. */
class EventSource private constructor(private val value: String) {

    fun value(): String = value

    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun pageSource(): EventSource = EventSource("page")
    }
}
