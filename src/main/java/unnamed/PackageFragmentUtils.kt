/*
 * Chooses between a provider's collecting calls and its list-returning call. A
 * CollectingPackageProvider is asked directly; for any other provider, the fragment list is built
 * first and then copied or tested.
 */
package unnamed

/** Package fragment look-ups that use a provider's cheaper calls where it has them. */
object PackageFragmentUtils {
    @JvmStatic
    fun collectPackageFragments(provider: PackageProvider, fqName: AnnotationType, packageFragments: MutableCollection<Supertype>) {
        // Fragments are appended to packageFragments, and anything it already holds is kept.
        if (provider is CollectingPackageProvider) {
            provider.collectPackageFragments(fqName, packageFragments)
        } else {
            packageFragments.addAll(provider.getPackageFragments(fqName))
        }
    }

    @JvmStatic
    fun isEmpty(provider: PackageProvider, fqName: AnnotationType): Boolean =
        if (provider is CollectingPackageProvider) provider.isEmpty(fqName)
        else provider.getPackageFragments(fqName).isEmpty()
}
