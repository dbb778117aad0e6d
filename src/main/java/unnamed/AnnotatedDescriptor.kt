package unnamed

/** A declaration of the descriptor layer that carries annotations. */
abstract class AnnotatedDescriptor(val annotations: Annotations) : BaseDescriptor
