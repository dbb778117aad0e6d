/*
 * Pairs an annotation set with a property descriptor and adds no members of its own.
 */
package unnamed

class AnnotatedPropertyDescriptor(
        annotations: Annotations,
        private val correspondingProperty: PropertyDescriptor
) : AnnotatedDescriptor(annotations), AdListener4 {

}
