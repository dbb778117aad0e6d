package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Something that takes part when an ad has loaded: it gets the loader (its source and price) and
 * answers through the load callback.
 */
public interface AdProvider {

    /** The kind of ad work this provider stands for. */
    int getAdType();

    /** Handles a loaded ad; the callback hears the result. */
    void loadAd(AdLoader adLoader, LoadCallback callback);

    /** Ties a callback to this provider ahead of the loads. */
    void bindCallback(LoadCallback callback);
}
