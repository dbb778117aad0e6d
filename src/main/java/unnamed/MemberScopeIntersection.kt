package unnamed

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

// Collects the classifier names of all scopes, or null as soon as one scope cannot list them
internal fun Iterable<MemberScope>.intersectNames(): Set<Name>? {
    val result = HashSet<Name>()
    for (scope in this) {
        val names = scope.getClassifierNames() ?: return null
        result.addAll(names)
    }
    return result
}
