package unnamed

import java.lang.annotation.Annotation

/** An annotation argument that is itself an annotation. */
class AnnotationValue(name: DescriptorNode?, val annotation: Annotation) : ArgumentValue(name)
