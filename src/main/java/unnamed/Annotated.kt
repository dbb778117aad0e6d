/*
 * Returns the first held annotation whose qualified name, as a string, equals the requested type's
 * string, or null if none match.
 */
package unnamed

interface Annotated : AnnotationHolder {
    override fun findAnnotation(fqName: AnnotationType): AnnotationInfo? {
        for (annotation in annotations) {
            if (annotation.fqName?.asSingleFqName()?.asString() == fqName.asString()) {
                return annotation
            }
        }
        return null
    }
}
