/*
 * A constant value that holds null; its type, resolved against a module, is that module's built-in
 * nullable Nothing type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class NullableNothingTypeConstant : ConstantValue<Nothing?>(null) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.nullableNothingType
}
