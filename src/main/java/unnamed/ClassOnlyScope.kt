/*
 * Wraps a MemberScope and exposes only its classifiers: single lookups keep a ClassDescriptor2 or
 * a MediaStateProvider, and bulk listings narrow the kind filter to classifiers before delegating.
 * Name sets and lookup recording pass straight through to the wrapped scope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class ClassOnlyScope(private val workerScope: MemberScope) : ClassifierScopeBase() {
    override fun toString(): String {
        val text = "Classes from $workerScope"
        return text
    }

    override fun getContributedClassifier(
        name: Name,
        location: LookupLocation
    ): ClassifierDescriptor? {
        // The wrapped scope may return any classifier, and the checks below narrow it.
        val classifier = workerScope.getContributedClassifier(name, location)
        var result: ClassifierDescriptor? = null
        if (classifier != null) {
            val classDescriptor: ClassDescriptor2?
            if (classifier is ClassDescriptor2) {
                classDescriptor = classifier
            } else {
                classDescriptor = null
            }


            // A ClassDescriptor2 is returned as is; otherwise the classifier is kept only if it is
            // a MediaStateProvider, so any other kind gives null.
            if (classDescriptor == null) {
                if (classifier is MediaStateProvider) {
                    result = classifier
                }
            } else result = classDescriptor


        }
        return result
    }

    override fun getFunctionNames(): Set<Name> {
            val names = workerScope.functionNames
            return names
        }
    override fun getVariableNames(): Set<Name> {
            val names = workerScope.variableNames
            return names
        }

    override fun recordLookup(name: Name, location: LookupLocation) {
        workerScope.recordLookup(name, location)
    }

    override fun getContributedDescriptors(
        kindFilter: DescriptorKindFilter,
        nameFilter: (Name) -> Boolean
    ): List<ClassifierDescriptor> {
        // Keep only classifier kinds; nothing to return if the filter excludes them
        val restrictedFilter = kindFilter.restrictedToKindsOrNull(DescriptorKindFilter.Companion.getCLASSIFIERS_MASK())
        // restrictedToKindsOrNull gives null when the requested kinds and the classifier mask
        // share nothing, for example a filter asking only for functions.
        if (restrictedFilter == null) {
            return emptyList()
        } else {
            val iterable = workerScope.getContributedDescriptors(restrictedFilter, nameFilter)
            val list = ArrayList<BaseConfig2>()
            // Only descriptors that are BaseConfig2 are kept; all others from the wrapped scope
            // are dropped.
            for (descriptor in iterable) {
                if (descriptor is BaseConfig2) {
                    list.add(descriptor)
                }
            }
            return list
        }
    }

    /**
     * May be null, passed through unchanged from the wrapped scope.
     */
    override fun getClassifierNames(): Set<Name>? {
            val names = workerScope.classifierNames
            return names
        }
}
