/*
 * Caller whose call always throws UnsupportedOperationException, while reporting no member, a void
 * return type and an empty parameter list.
 */
package unnamed

import java.lang.reflect.Type

object UnsupportedCaller: Caller<Void> {
    override fun call(args: Array<out Any?>): Any? {
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")
    }

    override val member: Void?
        get() = null

    override val returnType: Type = Void.TYPE

    override val parameterTypes: List<Type>
        get() = emptyList()
}
