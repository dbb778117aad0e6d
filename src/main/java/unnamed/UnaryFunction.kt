package unnamed

/**
 * A function of one argument.
 */
typealias UnaryFunction<T, R> = (T) -> R
