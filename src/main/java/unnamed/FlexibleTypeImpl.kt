/*
 * Models a flexible type as a pair of bounds shown as (lower..upper). Nullability, annotation and
 * refinement changes are applied to both bounds, and the results are joined again through the type
 * factory or the constructor. Reading lowerBoundInitialized runs a one-time consistency check,
 * gated by a flag shared through the companion object. Rendering shows the raw range in debug mode
 * and otherwise hands both rendered bounds to the renderer's flexible form.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer

class FlexibleTypeImpl(
    lowerBound: Flow,
    upperBound: Flow
) : FlexibleType(lowerBound, upperBound), SubstitutableTypeVariable {

    /**
     * Set on the first pass, so the debug checks run at most once per instance even if
     * debugChecksEnabled stays on.
     */
    private var assertionsDone: Boolean = false

    // 调试开关打开时只执行一次的一致性检查，结果不使用
    private fun runAssertions() {
        if (debugChecksEnabled && !assertionsDone) {
            assertionsDone = true
            isFlexible(lowerBound)
            isFlexible(upperBound)
            lowerBound == upperBound
            FlexibleTypeVerifier.isSubtypeOf(lowerBound, upperBound)
        }
    }

    /**
     * Reading this property triggers the checks, so they run on first access, not at construction.
     */
    override val lowerBoundInitialized: Flow
        get() {
            runAssertions()
            return lowerBound
        }

    override fun toString(): String = "($lowerBound..$upperBound)"

    override fun withNullability(newNullabilityFlag: Boolean): ConfigBuilder {
        return KotlinTypeFactory.flexibleType(
            lowerBound.withNullability(newNullabilityFlag),
            upperBound.withNullability(newNullabilityFlag)
        )
    }

    override fun unwrapReplacement(replacement: BaseConfigBuilder): BaseConfigBuilder {
        val unwrappedType = replacement.unwrap()
        val simpleType: ConfigBuilder = when (unwrappedType) {
            is FlexibleType -> unwrappedType
            is Flow -> KotlinTypeFactory.flexibleType(unwrappedType, unwrappedType.withNullability(true))
        }
        return ReplacementWrapper.wrap(simpleType, unwrappedType)
    }

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): ConfigBuilder {
        return refineType(kotlinTypeRefiner)
    }

    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): FlexibleType {
        return FlexibleTypeImpl(
            kotlinTypeRefiner.refineType(lowerBound) as Flow,
            kotlinTypeRefiner.refineType(upperBound) as Flow
        )
    }

    override fun render(
        renderer: DescriptorRenderer,
        options: RenderOptions
    ): String {
        return if (options.debugMode) {
            "(${renderer.renderType(lowerBound)}..${renderer.renderType(upperBound)})"
        } else {
            renderer.renderFlexibleType(
                renderer.renderType(lowerBound),
                renderer.renderType(upperBound),
                this.builtIns
            )
        }
    }

    override fun replaceAnnotations(newAnnotations: Annotations): ConfigBuilder {
        return KotlinTypeFactory.flexibleType(
            lowerBound.replaceAnnotations(newAnnotations),
            upperBound.replaceAnnotations(newAnnotations)
        )
    }

    override val isDenotable: Boolean
        get() {
            val lowerDescriptor = lowerBound.constructor.declarationDescriptor
            // True only when the lower bound's declaration is a type parameter and both bounds
            // share one constructor, e.g. bounds T and T? built from the same parameter.
            return (lowerDescriptor is TypeParameterDescriptor) &&
                    lowerBound.constructor == upperBound.constructor
        }

    companion object {
        /**
         * Shared by all instances, and only read on the first lowerBoundInitialized access, so it
         * must be on before then for an instance to be checked.
         */
        @JvmField
        var debugChecksEnabled: Boolean = false
    }
}
