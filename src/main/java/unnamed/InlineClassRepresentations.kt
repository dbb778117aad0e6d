package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.InlineClassRepresentation
import kotlin.reflect.jvm.internal.impl.types.SimpleType

/** How this inline class stands for its one underlying value (its name and type), or null when it is no inline class. */
@Suppress("UNCHECKED_CAST")
fun ClassDescriptor2.inlineRepresentation(): InlineClassRepresentation<SimpleType>? =
    valueClassRepresentation as? InlineClassRepresentation<SimpleType>
