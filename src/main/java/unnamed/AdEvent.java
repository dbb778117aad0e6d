package unnamed;

/** Told the result of an ad event, such as a load from the ad cache ({@code null} when there is none). */
public interface AdEvent<T> {

    void onResult(T result);
}
