/*
 * Pairs a source string with a widget code as an immutable value.
 */
package unnamed

data class WidgetSource(
        val source: String,
        val widgetCode: String
)
