package unnamed

import java.lang.reflect.Type

object UnsupportedCaller: Caller {
    override fun call(args: Array<Any?>): Any? {
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")
    }

    override val member: Void?
        get() = null

    override val returnType: Type = Void.TYPE

    override val typeParameters: List<Type>
        get() = emptyList()
}
