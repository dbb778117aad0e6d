package unnamed

/** Visits declarations, taking a [D] along and giving back an [R]. */
interface DeclarationVisitor<R, D> {
    fun visit(declaration: Annotatable, data: D): R
}
