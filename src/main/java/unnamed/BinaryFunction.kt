package unnamed

/** A function of two arguments. */
fun interface BinaryFunction<in P1, in P2, out R> {
    fun invoke(p1: P1, p2: P2): R
}
