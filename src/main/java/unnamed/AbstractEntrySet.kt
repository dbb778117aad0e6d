/*
 * Entry set whose contains always delegates to the subclass's containsEntryElement; remove keeps
 * the inherited implementation.
 */
package unnamed

abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    final override fun contains(element: E): Boolean = containsEntryElement(element)

    override fun remove(element: E): Boolean = super.remove(element)

    abstract fun containsEntryElement(entry: Map.Entry<K, V>): Boolean
}
