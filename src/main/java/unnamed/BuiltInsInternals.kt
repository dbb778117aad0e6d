package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.types.DynamicTypesKt
import kotlin.reflect.jvm.internal.impl.types.TypeUtils

/** Checks of Kotlin types against the built-in classes. */
object BuiltInsInternals {
    /** Whether [type] is a built-in class that has no supertypes (Any, Nothing). */
    @JvmStatic
    fun isSpecialClassWithNoSupertypes(type: KotlinType): Boolean {
        val descriptor = type.constructor.declarationDescriptor as? ClassDescriptor2 ?: return false
        return KotlinBuiltIns.isSpecialClassWithNoSupertypes(descriptor)
    }

    @JvmStatic
    fun isDynamic(type: KotlinType): Boolean = DynamicTypesKt.isDynamic(type)
}

/** Whether this type is a type parameter none of whose upper bounds is nullable. */
val KotlinType.isTypeParameterWithNonNullableUpperBound: Boolean
    get() = TypeUtils.isTypeParameter(this) && !TypeUtils.hasNullableSuperType(this)

fun KotlinType.isNullableType(): Boolean = TypeUtils.isNullableType(this)
