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
}
