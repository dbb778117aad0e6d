/*
 * Wraps a named annotation argument value, with a factory that picks the subclass that matches the
 * runtime kind of the value.
 */
package unnamed

import java.lang.annotation.Annotation
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectClassUtilKt

sealed class ArgumentValue(private val name: DescriptorNode?) : Nameable {
    override fun getName(): DescriptorNode? = name

    companion object Factory {

        fun create(value: Any, name: DescriptorNode?): ArgumentValue {
            return when {
                // The enum test runs first, so enum entries, including specialized entry classes,
                // become EnumValue; anything not an annotation, array or class falls through to
                // ConstantValue2.
                ReflectClassUtilKt.isEnumClassOrSpecializedEnumEntryClass(value.javaClass) -> EnumValue(name, value as Enum<*>)
                value is Annotation -> AnnotationValue(name, value)
                value is Array<*> -> ArrayValue(name, value)
                value is Class<*> -> ClassDescriptorImpl(name, value)
                else -> ConstantValue2(name, value)
            }
        }
    }
}
