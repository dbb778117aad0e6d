/*
 * Describes an annotation's source, class id and arguments; deprecated and repeatable default to
 * false.
 */
package unnamed

interface AnnotationInfo : AnnotatedElement {
    val source: AdSourceConfig?

    val fqName: ClassId?

    val arguments: Collection<Nameable>

    val isDeprecated: Boolean
        get() = false

    val isRepeatable: Boolean
        get() = false
}
