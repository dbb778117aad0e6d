/*
 * Defines a tree node with child declarations, capability lookup, scoped searches, an ancestry
 * test and visibility.
 */
package unnamed

interface Declaration : Annotatable {

    val children: List<Declaration>

    fun <T> getCapability(key: DeclarationKey<T>): T?

    fun getMemberScope(type: AnnotationType): ClassifierDescriptorBase

    fun findDeclarations(type: AnnotationType, filter: pb4<in DescriptorNode?, Boolean>): Collection<AnnotationType>

    infix fun isAncestorOf(another: Declaration): Boolean

    val visibility: Visibility

    /**
     * Double dispatch: passes this node and data to the visitor's visit and returns its result.
     */
    override fun <R, D> accept(visitor: DeclarationVisitor<R, D>, data: D): R {
        return visitor.visit(this, data)
    }

    /**
     * By default there is no original to return.
     */
    override fun getOriginal(): Annotatable? {
        return null
    }
}
