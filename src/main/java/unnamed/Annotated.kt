package unnamed

interface Annotated : AnnotationHolder {
    override fun findAnnotation(fqName: AnnotationType): AnnotationInfo? {
        for (annotation in annotations) {
            if (annotation.fqName?.toFqName() == fqName) {
                return annotation
            }
        }
        return null
    }
}
