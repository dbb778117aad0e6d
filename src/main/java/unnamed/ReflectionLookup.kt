package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.javaConstructor
import kotlin.reflect.jvm.javaField
import kotlin.reflect.jvm.javaGetter
import kotlin.reflect.jvm.javaMethod
import kotlin.reflect.jvm.javaSetter

/** Finds the JVM members that stand behind a Kotlin callable. */
object ReflectionLookup {
    /** The backing field of [property], or null if it has none. */
    @JvmStatic
    fun findField(property: KProperty<*>): Field? = property.javaField

    /** The getter method of [property], or null if it has none (e.g. a private property read from its field). */
    @JvmStatic
    fun findGetterMethod(property: KProperty<*>): Method? = property.javaGetter

    /** The setter method of [property], or null if it has none. */
    @JvmStatic
    fun findSetterMethod(property: KMutableProperty<*>): Method? = property.javaSetter

    /** The method of [function], or null if it is a constructor or has no method. */
    @JvmStatic
    fun findMethod(function: KFunction<*>): Method? = function.javaMethod

    /** The constructor of [function], or null if it is not a constructor. */
    @JvmStatic
    fun findConstructor(function: KFunction<*>): Constructor<*>? = function.javaConstructor
}
