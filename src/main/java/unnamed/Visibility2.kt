/*
 * Abstract visibility whose comparison, public check and text all delegate to typeInfo, while
 * subclasses supply the name, the normalization and the visible-from check.
 */
package unnamed

abstract class Visibility2 {
    abstract val name: String

    /**
     * 按 [typeInfo] 与 [visibility] 比较，结果可能为 null
     */
    fun compareTo(visibility: Visibility2): Int? {
        return typeInfo.compareTo(visibility.typeInfo)
    }

    abstract fun normalize(): Visibility2

    abstract fun isVisibleFrom(
        from: ModuleInfo?,
        descriptor: DescriptorInfo,
        element: Annotatable,
    ): Boolean

    fun isPublic(): Boolean {
        return typeInfo.isPublic()
    }

    abstract val typeInfo: TypeInfo

    /**
     * Because this is final, every subclass prints as its typeInfo rather than its name.
     */
    final override fun toString(): String {
        return typeInfo.toString()
    }
}
