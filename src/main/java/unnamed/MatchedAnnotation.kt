package unnamed

/**
 * The answer of an annotation set that only says whether it holds one annotation: it stands for
 * that annotation, whose class it does not know.
 */
class MatchedAnnotation private constructor() : ValueSource {
    override fun fqName(): FqName? = null

    override fun toString(): String = "[MatchedAnnotation]"

    companion object {
        @JvmField
        val OF = MatchedAnnotation()
    }
}
