package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

/** The classifier this scope holds under [name], a name of this layer. */
fun MemberScope.getContributedClassifier(name: Name, location: LookupLocation): ClassifierDescriptor? =
    getContributedClassifier(
        if (name.isSpecial) kotlin.reflect.jvm.internal.impl.name.Name.special(name.asString())
        else kotlin.reflect.jvm.internal.impl.name.Name.identifier(name.asString()),
        location
    )
