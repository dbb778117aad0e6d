package unnamed

/**
 * Tells the widget pages that a widget was added at [position] of a large widget.
 */
class WidgetAddEvent(val position: Int)
