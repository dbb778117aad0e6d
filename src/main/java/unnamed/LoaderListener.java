package unnamed;

/** Tracks an ad load controller's loader requests. */
public interface LoaderListener {

    /** Records the loader taken for {@code key}. */
    default void putLoader(String key, com.yao.guang.adcore.ad.loader.AdLoader loader) {
    }
}
