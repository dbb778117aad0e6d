package unnamed;

/** Told of the outcome of an image compression that an {@link ImageCompressConfig} describes. */
public interface CompressCallback {
}
