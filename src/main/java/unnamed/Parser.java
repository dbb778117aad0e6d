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
}
