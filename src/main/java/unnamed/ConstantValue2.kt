/*
 * Holds a fixed value and returns it as text through toString.
 */
package unnamed

class ConstantValue2(node: DescriptorNode?, value: Any) : ArgumentValue(node), ValueProvider {
    private val value: Any = value
    override fun getValue(): String = value.toString()

}
