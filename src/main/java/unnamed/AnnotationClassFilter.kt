/*
 * Supplies a fixed set of class ids for common JVM annotations, and a check of whether a compiled
 * Kotlin class carries the repeatable-container meta-annotation; the check passes the class's
 * annotations through a visitor that sets one local flag.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.load.java.JvmAbi
import kotlin.reflect.jvm.internal.impl.load.java.JvmAnnotationNames
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass

object AnnotationClassFilter {
  /**
   * LinkedHashSet keeps the six ids in the order listed.
   */
  val annotationClassIds: Set<ClassId> =
      listOf(
              JvmAnnotationNames.METADATA_FQ_NAME,
              JvmAnnotationNames.JETBRAINS_NOT_NULL_ANNOTATION,
              JvmAnnotationNames.JETBRAINS_NULLABLE_ANNOTATION,
              JvmAnnotationNames.TARGET_ANNOTATION,
              JvmAnnotationNames.RETENTION_ANNOTATION,
              JvmAnnotationNames.DOCUMENTED_ANNOTATION)
          .mapTo(LinkedHashSet()) { ClassId.topLevel(it) }

  val repeatableAnnotationId: ClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

  fun isRepeatableAnnotated(klass: KotlinJvmBinaryClass): Boolean {
    var result = false
    klass.loadClassAnnotations(
        object : KotlinJvmBinaryClass.AnnotationVisitor {
          override fun visitAnnotation(
              classId: ClassId,
              source: SourceElement
          ): KotlinJvmBinaryClass.AnnotationArgumentVisitor? {
            // Matches JvmAbi's container meta-annotation, not repeatableAnnotationId.
            if (classId == JvmAbi.INSTANCE.getREPEATABLE_ANNOTATION_CONTAINER_META_ANNOTATION()) {
              result = true
            }
            // Returning null means the annotation's arguments are not visited.
            return null
          }

          override fun visitEnd() {}
        },
        null)

    // Stays false when no visited annotation matches.
    return result
  }
}
