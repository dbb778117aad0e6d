package unnamed

/** Gives the type that an annotation argument of class type names. */
object ClassTypeResolver {
    /** The type that [klass] stands for. */
    @JvmStatic
    fun resolve(klass: Class<*>): AdType2 = ClassType(klass)

    data class ClassType(val klass: Class<*>) : AdType2
}
