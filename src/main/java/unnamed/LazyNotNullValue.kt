/*
 * Calling it runs the initializer on first use; later calls return the stored value.
 */
package unnamed

/**
 * 首次读取时计算一次并保留的非空值。
 */
class LazyNotNullValue<out T>(initializer: () -> T) : () -> T {
    private val holder = lazy(initializer)

    override fun invoke(): T = holder.value
}
