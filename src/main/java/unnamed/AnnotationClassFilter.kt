package unnamed

object AnnotationClassFilter {
  val annotationClassIds: Set<ClassId> =
      listOf(
              JvmAnnotationNames.巼惽惽巼,
              JvmAnnotationNames.惽惽昰昰惽惽惽昰昰,
              JvmAnnotationNames.昰昰巼犭惽,
              JvmAnnotationNames.惽昰昰巼犭犭惽惽巼,
              JvmAnnotationNames.巼昰巼犭,
              JvmAnnotationNames.犭惽巼巼巼)
          .mapTo(LinkedHashSet()) { ClassId.topLevel(it) }

  val repeatableAnnotationId: ClassId = ClassId.topLevel(JvmAnnotationNames.REPEATABLE_ANNOTATION)

  fun isRepeatableAnnotated(klass: AnnotatedClass): Boolean {
    var result = false
    klass.visitAnnotations(
        object : AnnotatedClass.MemberVisitor {
          override fun visitAnnotation(
              classId: ClassId,
              source: MediaSource
          ): AnnotatedClass.AnnotationVisitor? {
            if (classId == JvmClassNames.classId) {
              result = true
            }
            return null
          }

          override fun visitEnd() {}
        },
        null)

    return result
  }
}
