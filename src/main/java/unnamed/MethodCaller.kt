/*
 * Wraps a reflective Method behind the Caller interface. One subclass invokes it on a fixed
 * receiver, and the other takes the receiver as the first argument. member always reports null,
 * while returnType copies the wrapped method's return type.
 */
package unnamed

import java.lang.reflect.Method
import java.lang.reflect.Type

sealed class MethodCaller(
    private val unboxMethod: Method, override val parameterTypes: List<Type>
) : Caller<Method> {

    override val member: Method?
        get() = null

    override val returnType: Type = unboxMethod.returnType

    fun invokeMethod(instance: Any?, args: Array<out Any?>) =
        unboxMethod.invoke(instance, *args)

    /**
     * 绑定接收者的方法调用代理器
     */
    class BoundMethodCaller(unboxMethod: Method, private val boundReceiver: Any?) :
        MethodCaller(unboxMethod, listOf()), BoundCaller {
        // There is no receiver slot, so args go unchanged to the bound receiver.
        override fun call(args: Array<out Any?>): Any? {
            checkArguments(args)
            return invokeMethod(boundReceiver, args)
        }
    }

    /**
     * 成员方法调用代理器
     */
    class InstanceMethodCaller(unboxMethod: Method) :
        MethodCaller(unboxMethod, ParameterTypes.parameterTypesOf(unboxMethod.declaringClass)) {
        override fun call(args: Array<out Any?>): Any? {
            checkArguments(args)
            // Example: args [obj, 5, 6] invokes the method on obj with [5, 6]; a one-element args
            // passes an empty array.
            val instance = args[0]
            return invokeMethod(
                instance, if (args.size <= 1) emptyArray() else args.copyOfRange(1, args.size)
            )
        }
    }
}
