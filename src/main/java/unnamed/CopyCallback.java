package unnamed;

/** Tells a {@link Copier} what it looks for while it walks an object's fields and superclasses. */
public interface CopyCallback<T> {

    /** The result made of {@code value} seen as an instance of {@code type}; null when it is not what is wanted. */
    T copy(Object value, Class<?> type);

    /** Whether the walk skips {@code type} and what its instances hold. */
    boolean isExcluded(Class<?> type);
}
