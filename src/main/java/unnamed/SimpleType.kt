package unnamed

import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * A substitution of types: it gives the projection that replaces a type, and may filter the
 * annotations and approximate the top-level type of what it substitutes.
 */
abstract class SimpleType {
    /** The projection that replaces [key], or null to keep it. */
    abstract fun getProjection(key: KotlinType): TypeProjection?

    /** Whether this substitution replaces nothing. */
    open fun isTrivial(): Boolean = false

    open fun isError(): Boolean = false

    open fun isDynamic(): Boolean = false

    open fun replaceAnnotations(annotations: Annotations): Annotations = annotations

    open fun approximateTopLevelType(topLevelType: KotlinType, position: Variance): KotlinType = topLevelType
}
