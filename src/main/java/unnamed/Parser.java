package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.SortedSet;

/**
 * 按广告单元ID存取的加载器队列
 */
public interface Parser extends LoaderConfig {

    void addLoader(String key, AdLoader loader);

    AdLoader findByUnitId(String unitId);

    Collection<? extends SortedSet<AdPriorityEntry>> getLoaders();

    Collection<? extends SortedSet<AdPriorityEntry>> getQueues();

    /** The best loader of the queue of {@code key} and the runner-up, both taken out of the queue. */
    AdLoader[] pickLoaders(String key, AdLoader current, boolean strict);

    /** The best loader of the queue of {@code key}; taken out of the queue when {@code take}. */
    AdLoader pickLoader(String key, AdLoader current, boolean strict, boolean take);

    /** The loaders queued under {@code key}. */
    java.util.Set<AdPriorityEntry> getEntries(String key, boolean prune);

    /** Hands {@code listener} the best loader queued under {@code key}. */
    default void register(String key, LoaderListener listener) {
        AdLoader loader = pickLoader(key, null, false, false);
        if (loader != null) {
            listener.putLoader(key, loader);
        }
    }
}
