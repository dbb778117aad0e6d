package unnamed

/**
 * Tells the widget pages that a widget was added at [position] of a large widget: the position is the placed
 * widget's id that the widget select page handed on, so that page, waiting for [AppWidgetEvent], hears it.
 */
class WidgetAddEvent(val position: Int) : AppWidgetEvent(position)
