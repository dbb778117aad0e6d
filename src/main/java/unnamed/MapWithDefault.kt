/*
 * Wraps a map together with a function that supplies values for absent keys. Reads, writes,
 * equality and printing all go straight to the wrapped map. Only getOrImplicitDefault consults the
 * function, through the shared valueOrDefault helper, and it returns the function's result without
 * storing it. The mutable wrapper writes through to the map it holds, so a change made through
 * either one shows in both.
 */
package unnamed

/** A read-only map that answers a missing key with a value made by its default function. */
internal interface MapWithDefault<K, out V> : Map<K, V> {
    val map: Map<K, V>
    fun getOrImplicitDefault(key: K): V
}

/** A mutable map that answers a missing key with a value made by its default function. */
internal interface MutableMapWithDefault<K, V> : MutableMap<K, V>, MapWithDefault<K, V> {
    override val map: MutableMap<K, V>
}

/**
 * The cast is needed because get returns V?, yet a stored null is still a real value when V is
 * nullable.
 */
@Suppress("UNCHECKED_CAST")
private inline fun <K, V> Map<K, V>.valueOrDefault(key: K, default: (K) -> V): V {
    val value = get(key)
    // The default runs only when the key is absent. For {a=null}, key a gives null, while key b
    // gives default(b). The containsKey lookup happens only when get returned null.
    return if (value == null && !containsKey(key)) default(key) else value as V
}

internal class MapWithDefaultImpl<K, out V>(
    override val map: Map<K, V>,
    private val default: (key: K) -> V
) : MapWithDefault<K, V> {
    /**
     * Equality and hash come from the wrapped map, so a wrapper equals a plain map with the same
     * entries.
     */
    override fun equals(other: Any?): Boolean = map == other
    override fun hashCode(): Int = map.hashCode()
    override fun toString(): String = map.toString()
    override val size: Int get() = map.size
    override fun isEmpty(): Boolean = map.isEmpty()
    override fun containsKey(key: K): Boolean = map.containsKey(key)
    override fun containsValue(value: @UnsafeVariance V): Boolean = map.containsValue(value)
    /**
     * Plain get ignores the default function and returns null for an absent key.
     */
    override fun get(key: K): V? = map[key]
    override val keys: Set<K> get() = map.keys
    override val values: Collection<V> get() = map.values
    override val entries: Set<Map.Entry<K, V>> get() = map.entries
    override fun getOrImplicitDefault(key: K): V = map.valueOrDefault(key, default)
}

internal class MutableMapWithDefaultImpl<K, V>(
    override val map: MutableMap<K, V>,
    private val default: (key: K) -> V
) : MutableMapWithDefault<K, V> {
    override fun equals(other: Any?): Boolean = map == other
    override fun hashCode(): Int = map.hashCode()
    override fun toString(): String = map.toString()
    override val size: Int get() = map.size
    override fun isEmpty(): Boolean = map.isEmpty()
    override fun containsKey(key: K): Boolean = map.containsKey(key)
    override fun containsValue(value: V): Boolean = map.containsValue(value)
    override fun get(key: K): V? = map[key]
    override val keys: MutableSet<K> get() = map.keys
    override val values: MutableCollection<V> get() = map.values
    override val entries: MutableSet<MutableMap.MutableEntry<K, V>> get() = map.entries
    override fun put(key: K, value: V): V? = map.put(key, value)
    override fun remove(key: K): V? = map.remove(key)
    override fun putAll(from: Map<out K, V>) = map.putAll(from)
    override fun clear() = map.clear()
    override fun getOrImplicitDefault(key: K): V = map.valueOrDefault(key, default)
}
