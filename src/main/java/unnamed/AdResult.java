package unnamed;

/** Receives the result of an asynchronous ad-layer step (a list of ads, a written file ...), or {@code null}. */
public interface AdResult<T> {

    void onResult(T result);
}
