package unnamed

/**
 * Hook for adjusting a computed type per class id; the nested identity object returns the type
 * unchanged.
 */
interface ComputedTypeTransformer {
    fun transformComputedType(classId: ClassId, computedType: KotlinType): KotlinType

    object IdentityTransformer : ComputedTypeTransformer {
        override fun transformComputedType(classId: ClassId, computedType: KotlinType): KotlinType {
            return computedType
        }
    }
}
