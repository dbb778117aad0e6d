package unnamed

/**
 * Tells the widget pages that the launcher pinned a widget of [type] as [appWidgetId].
 */
class WidgetPinnedEvent(val type: Int, val appWidgetId: Int)
