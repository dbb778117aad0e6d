package unnamed

/** A declaration: it may stand for an original one and sits in a containing declaration. */
interface Annotatable {
    /** The declaration this one was made from (e.g. by substitution), or null when it is the original. */
    fun getOriginal(): Annotatable?

    /** The declaration that contains this one, or null at the top. */
    fun getConfig(): Annotatable?

    fun <R, D> accept(visitor: DeclarationVisitor<R, D>, data: D): R
}
