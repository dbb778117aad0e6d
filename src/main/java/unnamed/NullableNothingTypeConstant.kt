package unnamed

class NullableNothingTypeConstant : ConstantValue<Nothing?>(null) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.nullableNothingType
}
