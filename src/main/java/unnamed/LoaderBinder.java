package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** Binds a loader that leaves the queue to the one that stands in for it. */
public final class LoaderBinder {

    private LoaderBinder() {
    }

    /** {@code loader} shows itself when ready, else {@code fallback}. */
    public static void showAd(AdLoader loader, AdLoader fallback) {
        if (loader != null) {
            loader.showWith(fallback);
        }
    }
}
