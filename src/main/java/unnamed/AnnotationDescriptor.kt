package unnamed

/** An annotation on a declaration, known by the qualified name of its class. */
interface AnnotationDescriptor {
    /** The qualified name of the annotation class, or null when the class cannot be resolved. */
    fun fqName(): FqName?
}
