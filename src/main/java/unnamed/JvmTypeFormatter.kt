package unnamed

/**
 * Writes a [JvmType] as a JVM type descriptor: `I` for a primitive, `Lpkg/Name;` for an object,
 * `[` before the element type of an array, `V` for a primitive type that is absent (void).
 */
object JvmTypeFormatter {

    fun format(type: JvmType): String = when (type) {
        is JvmType.ArrayType -> "[" + format(type.elementType)
        is JvmType.PrimitiveType -> type.primitiveType?.desc ?: "V"
        is JvmType.ObjectType -> "L" + type.internalName + ";"
    }
}
