/*
 * Map base that keeps AbstractMap's read logic but forces subclasses to implement put.
 */
package unnamed

import java.util.AbstractMap

@SinceKotlin("1.1")
abstract class DelegatingMap<K, V> : AbstractMap<K, V>(), MutableMap<K, V> {

    abstract override fun put(key: K, value: V): V?
}
