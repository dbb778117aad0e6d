package unnamed

/** An annotation argument that is an enum entry. */
class EnumValue(name: DescriptorNode?, private val value: Enum<*>) : ArgumentValue(name) {
    /** The class that declares the entry. */
    val enumClass: Class<*>
        get() = value.declaringClass

    /** The entry's name. */
    val entryName: DescriptorNode
        get() = DescriptorNode.identifier(value.name)
}
