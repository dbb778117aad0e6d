package unnamed

/**
 * Tells the widget lists that a widget of the size [ratio] (the widget's category) changed.
 */
class SizeSpec(val ratio: String)
