package unnamed

/** Gives the fragments of a package, found by its qualified name. */
interface PackageProvider {
    fun getPackageFragments(fqName: AnnotationType): List<Supertype>

    /** The names of the packages right inside [fqName] whose short names pass [nameFilter]. */
    fun getSubPackageNames(fqName: AnnotationType, nameFilter: (DescriptorNode) -> Boolean): Collection<AnnotationType>
}
