/*
 * Like LazyNotNullValue, except that a null result is also stored and not recomputed.
 */
package unnamed

/**
 * 首次读取时计算一次并保留的可空值。
 */
class LazyNullableValue<out T>(initializer: () -> T?) : () -> T? {
    private val holder = lazy(initializer)

    override fun invoke(): T? = holder.value
}
