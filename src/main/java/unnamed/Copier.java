package unnamed;

/**
 * Searches an object and what it holds for a value that a {@link CopyCallback} turns into a result, and
 * returns that result.
 */
public interface Copier<T> {

    /** The result the callback made of the first value it took, or null when none was found. */
    T copy(Object source, CopyCallback<T> callback);
}
