package unnamed

/** Gives the type that an annotation argument of class type names. */
object ClassTypeResolver {
    /** The type of [klass]: an array class names its element type one level down. */
    @JvmStatic
    fun resolve(klass: Class<*>): AdType2 = ClassType(klass)

    data class ClassType(val klass: Class<*>) : AdType2 {
        val isArray: Boolean
            get() = klass.isArray

        val componentType: ClassType?
            get() = klass.componentType?.let { ClassType(it) }
    }
}
