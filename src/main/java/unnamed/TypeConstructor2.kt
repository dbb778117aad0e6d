/*
 * Declares a contract, generic in the descriptor result T, for finding descriptors, merging and
 * recording KotlinTypes and reading class names.
 */
package unnamed

interface TypeConstructor2<T> {

    fun findDescriptor(classDescriptor: ClassDescriptor2): T?

    fun commonSupertype(types: Collection<KotlinType>): KotlinType
    fun recordType(kotlinType: KotlinType, classDescriptor: ClassDescriptor2)
    fun getClassName(classDescriptor: ClassDescriptor2): String?
    fun getSimpleName(classDescriptor: ClassDescriptor2): String? = null
    /**
     * Default returns null, so implementers that don't override it report no substituted type.
     */
    fun getSubstitutedType(kotlinType: KotlinType): KotlinType? = null

}
