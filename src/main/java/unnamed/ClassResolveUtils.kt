/*
 * Walks up declaration parents to find the enclosing top-level classifier, and resolves a class by
 * fully qualified name, falling back to a nested-class lookup inside the parent class.
 */
package unnamed

fun ContextInfo.getContainingClass(): ClassifierDescriptor? {
    val parent = containingDeclaration
    if (parent == null || this is PackageDescriptor) {
        return null
    }

    // Recurses until the parent sits directly in a package, so a deeply nested member yields the
    // outermost class.
    if (!parent.isTopLevelDeclaration()) {
        return parent.getContainingClass()
    }

    return (parent as? ClassifierDescriptor)
}

fun ContextInfo.isTopLevelDeclaration() = containingDeclaration is PackageDescriptor


fun Declaration.findClassByFqName(
    fqName: FqName,
    lookupLocation: LookupLocation
): ClassDescriptor2? {
    if (fqName.isRoot)
        return null
    val scope = getMemberScope(fqName.parent()).memberScope
    val classifier = scope.getContributedClassifier(fqName.shortName(), lookupLocation)
    val result =
        when (classifier) {
            is ClassDescriptor2 -> classifier
            else -> findClassByFqName(fqName.parent(), lookupLocation)?.unsubstitutedMemberScope?.getContributedClassifier(fqName.shortName(), lookupLocation)
        }
    return result as? ClassDescriptor2
}
