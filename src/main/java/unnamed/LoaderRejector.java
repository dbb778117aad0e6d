package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.ConcurrentSkipListSet;

/** Decides on loaders around a queue change: duplicates are turned away, waiting loaders get their turn. */
public final class LoaderRejector {

    private LoaderRejector() {
    }

    /** Whether {@code other} is the same ad (same source and ad id) as {@code loader}. */
    public static boolean isSameAd(String tag, AdLoader loader, AdLoader other) {
        if (loader == null || other == null) {
            return false;
        }
        if (loader == other) {
            return true;
        }
        boolean same = TextUtils.equals(loader.getAdId(), other.getAdId())
                && TextUtils.equals(loader.sourceId, other.sourceId);
        if (same) {
            AdLogger.d(tag, "same ad:", loader.getAdId());
        }
        return same;
    }

    /** After the queue changed, the loaders that waited on it start loading. */
    public static void requestLoad(ConcurrentSkipListSet<AdPriorityEntry> queue, boolean added) {
        if (queue == null) {
            return;
        }
        for (AdPriorityEntry entry : queue) {
            AdLoader loader = entry.loader;
            if (loader != null && loader.queueWait) {
                loader.queueWait = false;
                AdLogger.d(null, added ? "queue grew, loading:" : "queue shrank, loading:", loader.getAdId());
                loader.load();
            }
        }
    }
}
