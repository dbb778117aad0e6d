package unnamed

class ConstantValue2(node: DescriptorNode?, value: Any) : ArgumentValue(node, null), ValueProvider {
    override val value: Any = value

}
