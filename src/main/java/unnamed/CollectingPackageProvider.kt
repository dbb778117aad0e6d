package unnamed

/** A [PackageProvider] that can add the fragments to a given collection and say cheaply if there are none. */
interface CollectingPackageProvider : PackageProvider {
    fun collectPackageFragments(fqName: AnnotationType, packageFragments: MutableCollection<Supertype>)

    fun isEmpty(fqName: AnnotationType): Boolean
}
