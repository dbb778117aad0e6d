package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * The loader configuration of an ad code: the priority entries its queue starts with and the
 * loader it picks for a source and ad type. A store that has no entries of its own starts empty.
 */
public interface LoaderConfig {

    default Set<AdPriorityEntry> createEntries(String key) {
        return new ConcurrentSkipListSet<>();
    }

    default AdLoader getLoader(String key, String source, int type) {
        return null;
    }

    Collection<? extends SortedSet<AdPriorityEntry>> getQueues();
}
