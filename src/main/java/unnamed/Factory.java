package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.SortedSet;

/**
 * 主加载器队列：按key存放、取出和移除加载器
 */
public interface Factory extends LoaderConfig {

    void addLoader(String key, AdLoader loader);

    /**
     * 从key对应的队列中取出一个加载器
     *
     * @param checkReady 只取已就绪的
     */
    AdLoader addLoader(String key, boolean checkReady);

    AdLoader findEntry(String key, boolean checkReady);

    void removeLoader(String key, AdLoader loader);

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
