package unnamed

/** Posted on the event bus when a home-screen widget with this id has been placed or set up. */
open class AppWidgetEvent(val widgetId: Int)
