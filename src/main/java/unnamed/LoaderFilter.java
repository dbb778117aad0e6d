package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/** Tells which loaders a filtering queue pass skips. */
public final class LoaderFilter {

    private LoaderFilter() {
    }

    /** A missing loader, or one left out of the queue (excluded or blocked). */
    public static boolean isBlocked(AdLoader loader) {
        return loader == null || loader.isExcluded();
    }
}
