package unnamed

import java.lang.reflect.Type

/** The argument layouts of callers. */
object ParameterTypes {
    /** An instance member with no parameters of its own: the only argument is the receiver. */
    @JvmStatic
    fun parameterTypesOf(declaringClass: Class<*>): List<Type> = listOf(declaringClass)
}
