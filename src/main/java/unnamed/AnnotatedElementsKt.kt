package unnamed

import kotlin.reflect.KClass

/**
 * Returns the first annotation of type [T] on this element, or `null` if there is none.
 */
@SinceKotlin("1.1")
inline fun <reified T: Annotation> Annotatable2.findAnnotation(): T? = annotations.firstOrNull { it is T } as T?

/**
 * Returns the annotations of class [klass] on this element. If there are none directly,
 * the ones held in the `value` of its repeatable container annotation are returned.
 *
 * @see findAnnotations
 */
@ExperimentalStdlibApi
@SinceKotlin("1.5")
@Suppress("UNCHECKED_CAST")
fun <T: Annotation> Annotatable2.findAnnotationsByClass(klass: KClass<T>): List<T> {
    val result = annotations.filterIsInstance(klass.java)
    if (result.isNotEmpty()) return result

    val containerClass = JavaClassCache.containerClassOf(klass.java) ?: return emptyList()

    val container = annotations.firstOrNull { it.annotationType() == containerClass }
            ?: return emptyList()

    return (container.javaClass.getMethod("value")
            .invoke(container) as Array<T>)
            .asList()
}

/**
 * Returns the annotations of type [T] on this element.

  @see findAnnotationsByClass
 */
@ExperimentalStdlibApi
@SinceKotlin("1.5")
inline fun <reified T: Annotation> Annotatable2.findAnnotations(): List<T> = findAnnotationsByClass(T::class)

/**
 * Returns whether annotation [T] is annotated on this element.
 */
@SinceKotlin("1.4")
inline fun <reified T: Annotation> Annotatable2.hasAnnotation(): Boolean = findAnnotation<T>() != null
