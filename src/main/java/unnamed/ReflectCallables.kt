package unnamed

import java.lang.reflect.Member
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaMethod

/** The names the reflection helpers give to the library's callable kinds. */
typealias ud4<R> = KCallable<R>
typealias PropertyCallable<V> = KMutableProperty<V>
typealias ContinuationFrame<V> = KProperty<V>
typealias PropertyGetter<V> = KProperty.Getter<V>
typealias FunctionCallable<R> = KFunction<R>

/** The synthetic `name$default` method that fills in a function's default arguments, if it has one. */
internal val KFunction<*>.defaultArgumentsMember: Member?
    get() {
        val method = javaMethod ?: return null
        return method.declaringClass.declaredMethods.firstOrNull { it.name == method.name + "\$default" }
    }

typealias PropertyRef<V> = KProperty<V>
