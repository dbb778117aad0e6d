package unnamed

import java.lang.reflect.Type

/** Calls a reflected member ([member]) with an argument array laid out as [parameterTypes] says. */
interface Caller<out M> {
    val member: M?

    val returnType: Type

    val parameterTypes: List<Type>

    fun call(args: Array<out Any?>): Any?

    fun checkArguments(args: Array<out Any?>) {
        if (args.size != parameterTypes.size) {
            throw IllegalArgumentException("Callable expects ${parameterTypes.size} arguments, but ${args.size} were provided.")
        }
    }
}
