package unnamed

/**
 * A widget's view on the edit page, as the page drives it.
 */
interface WidgetViewListener
