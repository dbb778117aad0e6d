package unnamed

/**
 * A function of any number of arguments: the common supertype of [BiFunction], TriFunction and
 * QuadFunction.
 *
 * @param R the type of the result
 */
interface FunctionBase<out R> : Function<R>
