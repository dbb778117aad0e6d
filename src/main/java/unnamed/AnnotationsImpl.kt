package unnamed

/** An [Annotations] that holds a fixed list. */
class AnnotationsImpl(private val annotations: List<AnnotationDescriptor>) : Annotations {
    override val isEmpty: Boolean
        get() = annotations.isEmpty()

    override fun iterator(): Iterator<AnnotationDescriptor> = annotations.iterator()

    override fun toString(): String = annotations.toString()
}
