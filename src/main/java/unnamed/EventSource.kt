package unnamed

/** Where a pet event comes from, as reported with the event. */
class EventSource private constructor(value: String) : ReportSource(value) {

    companion object {
        @JvmStatic
        fun pageSource(): EventSource = EventSource("page")
    }
}
