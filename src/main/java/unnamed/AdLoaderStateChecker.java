package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * Tells whether a loader can no longer give its ad: it failed, expired, was destroyed or its ad is used up.
 */
public final class AdLoaderStateChecker {

    private AdLoaderStateChecker() {
    }

    public static boolean isUnavailable(AdLoader loader) {
        return loader == null
                || loader.isFailed()
                || loader.isExpired()
                || loader.isDestroyed()
                || loader.isConsumed()
                || !loader.isAvailable();
    }
}
