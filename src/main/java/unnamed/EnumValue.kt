package unnamed

/** An annotation argument that is an enum entry. */
class EnumValue(name: DescriptorNode?, val value: Enum<*>) : ArgumentValue(name)
