package unnamed

import java.util.concurrent.ConcurrentHashMap

/** Remembers, for each repeatable annotation class, the class of the container that holds its repeats. */
object JavaClassCache {
    private val containers = ConcurrentHashMap<Class<*>, Any>()
    private val none = Any()

    /**
     * The container class of the repeatable annotation [annotationClass]: the one Java's @Repeatable
     * names, or else the nested `Container` class that Kotlin makes for a repeatable annotation;
     * null if it is not repeatable.
     */
    @JvmStatic
    fun containerClassOf(annotationClass: Class<*>): Class<*>? {
        val found = containers.getOrPut(annotationClass) { findContainer(annotationClass) ?: none }
        return if (found === none) null else found as Class<*>
    }

    private fun findContainer(annotationClass: Class<*>): Class<*>? {
        annotationClass.getAnnotation(java.lang.annotation.Repeatable::class.java)?.let { return it.value.java }
        return annotationClass.declaredClasses.firstOrNull { it.simpleName == "Container" && it.isAnnotation }
    }
}
