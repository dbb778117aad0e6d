package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil

/** Checks Kotlin types for equality and subtyping, refining them with [kotlinTypeRefiner] first. */
interface TypeCheckerProvider {
    val kotlinTypeRefiner: KotlinTypeRefiner

    /** Decides overriding between members with this checker's refiner. */
    val overridingUtil: OverridingUtil

    fun equalTypes(a: KotlinType, b: KotlinType): Boolean

    fun isSubtype(subtype: KotlinType, supertype: KotlinType): Boolean
}
