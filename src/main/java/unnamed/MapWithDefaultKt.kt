package unnamed

/**
 * Returns the value for the given [key] if the key is present in the map.
 * Note that, if the map implements [MapWithDefault], the lookup is delegated
 * to its `getOrImplicitDefault()` method.
 *
 * @throws NoSuchElementException when the map doesn't contain the requested [key]
 */
@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
@PublishedApi
@JvmName("getOrImplicitDefaultNullable")
internal fun <K, V> Map<K, V>.getOrImplicitDefaultNullable(key: K): @UnsafeVariance V {
    if (this is MapWithDefault) {
        return this.getOrImplicitDefault(key)
    }

    val value = get(key)
    if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    } else {
        return value as V
    }
}

/**
 * Returns new instance of [MutableMap] wrapping original [Map] together with the given [defaultValue] function.
 * If this map is already such a wrapper, its underlying map is wrapped instead.
 *
 * @see Map.withDefault independent method to be used for non-mutable [Map] instances.
 */
@JvmName("withDefaultMutable")
fun <K, V> MutableMap<K, V>.withDefaultMutable(defaultValue: (key: K) -> V): MutableMap<K, V> =
    when (this) {
        is MutableMapWithDefault -> this.map.withDefaultMutable(defaultValue)
        else -> MutableMapWithDefaultImpl(this, defaultValue)
    }

/**
 * Returns new instance of [Map] wrapping original map together with the given [defaultValue] function.
 * If this map is already such a wrapper, its underlying map is wrapped instead.
 */
fun <K, V> Map<K, V>.withDefault(defaultValue: (key: K) -> V): Map<K, V> =
    when (this) {
        is MapWithDefault -> this.map.withDefault(defaultValue)
        else -> MapWithDefaultImpl<K, V>(this, defaultValue)
    }
