/*
 * Mutable record: optional payload, label and priority, all with defaults.
 */
package unnamed

data class ContentItem(
    var payload: ExecInfo? = null,
    var label: String = "",
    var priority: Int = 0,
)
