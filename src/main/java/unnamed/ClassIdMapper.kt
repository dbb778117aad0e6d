package unnamed

/** Turns class ids into the binary class names a class loader takes. */
object ClassIdMapper {
    /** `pkg.Outer$Inner` for the class id `pkg/Outer.Inner`. */
    @JvmStatic
    fun toClassName(classId: ClassId): String {
        val className = classId.relativeClassName.asString().replace('.', '$')
        return if (classId.packageFqName.isRoot) className else classId.packageFqName.asString() + "." + className
    }
}
