package unnamed

/** An annotation that supplies a value to the declaration it marks. */
interface ValueSource : AnnotationDescriptor
