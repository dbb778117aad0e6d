/*
 * Produces a V from an owner object and a property reference.
 */
package unnamed

interface ValueResolver<in T, out V> {
    fun resolve(thisRef: T, property: PropertyRef<*>): V
}
