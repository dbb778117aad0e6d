package unnamed

/** An annotation argument that is an array. */
class ArrayValue(name: DescriptorNode?, val values: Array<*>) : ArgumentValue(name)
