package unnamed

/** An annotation argument that is an array: each element is an argument value of its own. */
class ArrayValue(name: DescriptorNode?, private val values: Array<*>) : ArgumentValue(name) {
    val elements: List<ArgumentValue>
        get() = values.map { ArgumentValue.create(it!!, null) }
}
