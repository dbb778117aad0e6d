package unnamed

/** Where the detail page of a report was opened from. */
class SourceType private constructor(value: String) : ReportSource(value) {

    companion object {
        @JvmStatic
        fun getCurrentSource(): SourceType = SourceType("detail")
    }
}
