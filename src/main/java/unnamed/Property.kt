package unnamed

/**
 * Represents a readable property.
 */
public interface Property<T, out V> : ContinuationFrame<V>, Function1<T, V> {
    /**
     * Returns the value of the property for the given object.
     * @param receiver the object for which the value is requested.
     * @return the property value.
     */
    public fun get(receiver: T): V

    @SinceKotlin("1.1")
    public fun getDelegate(receiver: T): Any?

    /**
     * Represents the getter associated with this property.
     * @see get
     */
    public override val getter: Getter<T, V>

    /**
     * Represents a getter of this property.
     */
    public interface Getter<T, out V> : PropertyGetter<V>, Function1<T, V>
}
