/*
 * Defines a coroutine context key for an element subtype that also matches its base key;
 * matchesKey compares identities, and tryCast narrows an element through the supplied function.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

@SinceKotlin("1.3")
@ExperimentalStdlibApi
public abstract class AbstractCoroutineKey<B : CoroutineContext.Element, E : B>(
    baseKey: CoroutineContext.Key<B>,
    private val safeCast: (CoroutineContext.Element) -> E?,
) : CoroutineContext.Key<E> {

    /**
     * Chained keys collapse to the root base key.
     */
    private val baseKey: CoroutineContext.Key<*> =
        when (baseKey) {
            is AbstractCoroutineKey<*, *> -> baseKey.baseKey
            else -> baseKey
        }

    /**
     * @suppress
     */
    public fun matchesKey(key: CoroutineContext.Key<*>): Boolean =
        key === this || this.baseKey === key

    internal fun tryCast(element: CoroutineContext.Element): E? =
        this.safeCast(element)
}
