package unnamed

/**
 * The result of a function that returns nothing.
 */
typealias UnitValue = Unit
