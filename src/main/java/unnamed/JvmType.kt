/*
 * Models JVM types as a closed hierarchy of primitives, object types by internal name, and arrays
 * wrapping any element type, so nesting gives multi-dimensional arrays; toString defers to
 * JvmTypeFormatter.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType

sealed class JvmType {

    override fun toString() = JvmTypeFormatter.format(this)
    class PrimitiveType(val primitiveType: JvmPrimitiveType?) : JvmType()
    class ObjectType(val internalName: String) : JvmType()
    class ArrayType(val elementType: JvmType) : JvmType()

    /**
     * These are plain classes, so == compares identity: a newly built PrimitiveType(INT) does not
     * equal intType.
     */
    companion object TypeFactory {
        val booleanType: PrimitiveType = PrimitiveType(JvmPrimitiveType.BOOLEAN)
        val charType: PrimitiveType = PrimitiveType(JvmPrimitiveType.CHAR)
        val byteType: PrimitiveType = PrimitiveType(JvmPrimitiveType.BYTE)
        val shortType: PrimitiveType = PrimitiveType(JvmPrimitiveType.SHORT)
        val intType: PrimitiveType = PrimitiveType(JvmPrimitiveType.INT)
        val floatType: PrimitiveType = PrimitiveType(JvmPrimitiveType.FLOAT)
        val longType: PrimitiveType = PrimitiveType(JvmPrimitiveType.LONG)
        val doubleType: PrimitiveType = PrimitiveType(JvmPrimitiveType.DOUBLE)

    }
}
