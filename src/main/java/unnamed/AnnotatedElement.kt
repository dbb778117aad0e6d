package unnamed

/** An element of the Java model (a class, member or annotation) as the descriptor layer reads it. */
interface AnnotatedElement
