package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

public interface LoaderRegistry extends LoaderConfig {

    String DEFAULT_TAG = StringDecoder.decode("");

    int getPriority(String tag, boolean whether);

    void putLoader(String tag, AdLoader loader);

    AdLoader getLoader(String tag);

    AdLoader getOrCreateLoader(String tag, boolean whether);

    void removeLoader(String tag);

    AdLoader getOrPutLoader(String tag, @Nullable AdLoader loader, boolean b, boolean whether);

    boolean hasLoader(String tag);

    void addLoader(String tag, AdLoader loader);

    AdLoader[] getLoaders(String tag, @Nullable AdLoader loader, boolean b);

    /** Every queue of loaders the store holds. */
    java.util.Collection<? extends java.util.SortedSet<AdPriorityEntry>> getQueues();

    /** Every queue of loaders the store holds. */
    java.util.Collection<? extends java.util.SortedSet<AdPriorityEntry>> getLoaders();

    /** The best loader of the queue of {@code tag}, taken out of the queue. */
    AdLoader pickLoader(String tag, AdLoader current, boolean strict);

    /** The loaders queued under {@code key}. */
    java.util.Set<AdPriorityEntry> getEntries(String key, boolean prune);

    /** The loader of {@code tag}, created when missing. */
    default AdLoader registerLoader(String tag, String unitCode, String unitId, boolean whether) {
        return getOrCreateLoader(tag, whether);
    }
}
