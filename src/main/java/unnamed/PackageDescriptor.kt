/*
 * Descriptor with a source file, container and flags. Its supertypes are also PackageDescriptors,
 * and copies can drop the parent or be rebound to a new context. isExternal defaults to false.
 */
package unnamed

interface PackageDescriptor : BaseDescriptor, TypedDescriptor {
    val sourceFile: KotlinType?

    override val supertypes: Collection<PackageDescriptor>

    val container: ContainerDescriptor

    val flags: Int

    fun copyWithoutParent(): PackageDescriptor
    fun withContext(context: ContainerDescriptor, typeParameters: DescriptorNode, name: Int): PackageDescriptor
    fun isSealed(): Boolean
    fun isAbstract(): Boolean
    fun isInline() :Boolean

    val isExternal: Boolean
        get() = false
}
