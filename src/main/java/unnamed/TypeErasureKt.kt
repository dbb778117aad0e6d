package unnamed

import kotlin.SinceKotlin
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

@SinceKotlin("1.1")
val KType.jvmErasureOfType: KClass<*>
    get() = classifier?.jvmErasure()
        ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: " + this)

/** For a type parameter, the erasure is taken from its first class bound that is neither an interface nor an annotation. */
fun KClassifier.jvmErasure(): KClass<*> =
    when (this) {
        is KClass<*> -> this
        is KTypeParameter -> {
            val bounds = upperBounds
            val representativeBound = bounds.firstOrNull {
                val boundClass = (it.classifier as? KClass<*>)?.java
                boundClass != null && !boundClass.isInterface && !boundClass.isAnnotation
            } ?: bounds.firstOrNull()
            representativeBound?.jvmErasureOfType ?: Any::class
        }
        else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: " + this)
    }
