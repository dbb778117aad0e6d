package unnamed

/**
 * A function of two arguments.
 *
 * @param P1 the type of the first argument
 * @param P2 the type of the second argument
 */

fun interface BiFunction<P1, P2, R> : FunctionBase<R> {
    /**
     * Invokes the function.
     */

    operator fun invoke(p1: P1, p2: P2): R
}
