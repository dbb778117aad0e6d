package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer

/**
 * A flexible type: any type from [lowerBound] to [upperBound] (e.g. a platform type, nullable or not).
 */
abstract class FlexibleType(val lowerBound: Flow, val upperBound: Flow) : ConfigBuilder() {

    /** The simple type that stands for this one where one is needed. */
    abstract val lowerBoundInitialized: Flow

    /** The built-in types of the bounds' module. */
    val builtIns: KotlinBuiltIns
        get() = lowerBoundInitialized.constructor.builtIns

    abstract fun withNullability(newNullabilityFlag: Boolean): ConfigBuilder

    abstract fun replaceAnnotations(newAnnotations: Annotations): ConfigBuilder

    abstract fun refine(kotlinTypeRefiner: KotlinTypeRefiner): ConfigBuilder

    abstract fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): FlexibleType

    abstract fun render(renderer: DescriptorRenderer, options: RenderOptions): String

    final override fun setEnabled(enabled: Boolean): ConfigBuilder = withNullability(enabled)

    final override fun withFilter(filter: TypeFilter): ConfigBuilder = replaceAnnotations(filter)

    final override fun withSort(sort: KotlinTypeRefinerSource): ConfigBuilder = refine(sort)
}

/** Whether [type] is flexible. */
fun isFlexible(type: BaseConfigBuilder): Boolean = type.unwrap() is FlexibleType
