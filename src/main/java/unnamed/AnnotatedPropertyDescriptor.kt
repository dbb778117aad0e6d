package unnamed

class AnnotatedPropertyDescriptor(
        annotations: AnnotationSet,
        private val correspondingProperty: PropertyDescriptor
) : BaseDescriptor(annotations), AdListener4 {

}
