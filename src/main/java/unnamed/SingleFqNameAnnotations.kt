/*
 * Annotation set that matches exactly one given type: a lookup for that type returns
 * MatchedAnnotation.OF and any other returns null. It reports itself non-empty, yet iterating it
 * yields nothing.
 */
package unnamed

class SingleFqNameAnnotations(private val fqNameToMatch: AnnotationType) : Annotations {
    override fun findAnnotation(fqName: AnnotationType): MatchedAnnotation? = MatchedAnnotation.OF.takeIf { fqName == fqNameToMatch }

    override val isEmpty: Boolean get() = false

    override fun iterator(): Iterator<ValueSource> = emptyList<ValueSource>().iterator()
}
