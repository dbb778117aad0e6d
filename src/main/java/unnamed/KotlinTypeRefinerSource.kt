package unnamed

/**
 * The refiner of Kotlin types that kotlin-reflect's resolver (OverridingUtil, the type checker) takes.
 */
typealias KotlinTypeRefinerSource = kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
