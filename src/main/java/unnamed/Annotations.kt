/*
 * Models an iterable set of annotation descriptors with lookup by fully qualified name. create
 * returns one shared empty instance when given an empty list.
 */
package unnamed

interface Annotations : Iterable<AnnotationDescriptor> {
  val isEmpty: Boolean
  /**
   * Linear scan that returns the first match, so with duplicate names the earliest wins; returns
   * null when none match.
   */
  fun findAnnotation(fqName: FqName): AnnotationDescriptor? {
    for (annotation in this) {
      if (annotation.fqName() == fqName) return annotation
    }
    return null
  }

  fun hasAnnotation(fqName: FqName) = findAnnotation(fqName) != null

  companion object {
    val empty: Annotations = object : Annotations {
      override val isEmpty: Boolean
        get() = true

      override fun findAnnotation(fqName: FqName): Nothing? = null

      override fun iterator(): Iterator<AnnotationDescriptor> = emptyList<AnnotationDescriptor>().iterator()
      override fun toString(): String = "EMPTY"
    }

    fun create(annotations: List<AnnotationDescriptor>): Annotations =
      if (annotations.isEmpty()) empty else AnnotationsImpl(annotations)
  }
}
