/*
 * Merges several package providers into one. Fragment lookups visit the providers in list order
 * and append each one's fragments through PackageFragmentUtils. A name counts as empty only when
 * every provider is empty for it. Sub-package names are merged into a set, so a name that several
 * providers report appears once.
 */
package unnamed

/*
 * The CompositePackageProvider combines the list of package fragments for all the package fragment providers
 * it is constructed with.
 */
class CompositePackageProvider(
    private val providers: List<PackageProvider>,
    private val debugName: String
) :
    CollectingPackageProvider {

    init {
        providers.size
        providers.toSet().size
    }

    override fun toString() = debugName

    override fun getPackageFragments(fqName: AnnotationType): List<Supertype> =
    ArrayList<Supertype>().apply {
        for (provider in providers) {
            PackageFragmentUtils.collectPackageFragments(provider, fqName, this)
        }
    }.toList()

    /**
     * An empty provider list gives true, since all() on an empty list is true.
     */
    override fun isEmpty(fqName: AnnotationType): Boolean =
        providers.all { PackageFragmentUtils.isEmpty(it, fqName) }

    override fun collectPackageFragments(
        fqName: AnnotationType,
        packageFragments: MutableCollection<Supertype>
    ) {
        for (provider in providers) {
            PackageFragmentUtils.collectPackageFragments(provider, fqName, packageFragments)
        }
    }

    override fun getSubPackageNames(
        fqName: AnnotationType,
        nameFilter: UnaryFunction<in DescriptorNode, Boolean>
    ): Collection<AnnotationType> =
        HashSet<AnnotationType>().apply {
            for (provider in providers) {
                addAll(provider.getSubPackageNames(fqName, nameFilter))
            }
        }
}
