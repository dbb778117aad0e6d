package unnamed

/**
 * An event for the app's own event report: what it is about, where it came from, what kind it is,
 * and three details.
 */
interface ReportInfo {
    fun id(): String
    fun origin(): ReportSource
    fun category(): ReportActions
    fun position(): String
    fun title(): String
    fun target(): String
}
