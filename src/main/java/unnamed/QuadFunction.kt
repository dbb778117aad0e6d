package unnamed

/**
 * Represents a function with four parameters.
 *
 * @param P1 the type of the first argument
 * @param P2 the type of the second argument
 * @param P3 the type of the third argument
 * @param P4 the type of the fourth argument
 * @param R the return type
 */
public interface QuadFunction<in P1, in P2, in P3, in P4, out R> : FunctionBase<R> {
    /**
     * Invokes the function with the specified arguments.
     * */
    public operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
