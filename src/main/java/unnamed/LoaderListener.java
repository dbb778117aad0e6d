package unnamed;

/** Tracks an ad load controller's loader requests. */
public interface LoaderListener {
}
