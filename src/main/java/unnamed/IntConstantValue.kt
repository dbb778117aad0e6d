package unnamed

class IntConstantValue(value: Int) : ConstantValue<Int>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        val intType = module.builtIns.intType
        return intType
    }

}
