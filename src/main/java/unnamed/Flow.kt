package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

/**
 * A simple (not flexible) type: a type constructor with its arguments, marked nullable or not,
 * carrying annotations.
 */
abstract class Flow : ConfigBuilder() {
    abstract val annotations: Annotations

    abstract val constructor: TypeConstructor

    /** Whether the type is marked nullable. */
    abstract val isDelegateInner: Boolean

    abstract val memberScope: MemberScope

    /** The type arguments. */
    abstract val supertypes: List<TypeProjection>

    abstract fun withNullability(nullable: Boolean): Flow

    abstract fun replaceAnnotations(newAnnotations: Annotations): Flow

    abstract fun refineType(kotlinTypeRefiner: KotlinTypeRefinerSource): Flow

    /** This type refined, as the unwrapped type it is. */
    abstract fun inout(e: KotlinTypeRefinerSource): ConfigBuilder

    final override fun setEnabled(enabled: Boolean): ConfigBuilder = withNullability(enabled)

    final override fun withFilter(filter: TypeFilter): ConfigBuilder = replaceAnnotations(filter)

    final override fun withSort(sort: KotlinTypeRefinerSource): ConfigBuilder = inout(sort)

    override fun toString(): String = render { it.toString() }

    internal fun render(argument: (TypeProjection) -> String): String = buildString {
        append(constructor)
        if (supertypes.isNotEmpty()) supertypes.joinTo(this, ", ", "<", ">", transform = argument)
        if (isDelegateInner) append('?')
    }
}

/** Renders a simple type of this layer: its constructor, its arguments as this renderer renders them, and '?' when nullable. */
fun DescriptorRenderer.renderType(type: Flow): String = type.render { renderTypeProjection(it) }

/** Refines [type] with this refiner: the type refines its parts with it. */
fun KotlinTypeRefinerSource.refineType(type: Flow): Flow = type.refineType(this)
