/*
 * Implements Parser on top of LoaderQueueCache. Adding a loader registers it in the queue for its
 * key. A look-up by unit id builds a request that leaves the found loader in its queue.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.SortedSet;

/**
 * Parser的队列实现：加载器按单元ID入队，查找时只看不取。
 */
public final class ParserImpl extends LoaderQueueCache implements Parser {

    public ParserImpl() {
    }

    /**
     * @param logTag   日志标签后缀
     * @param disabled 为true时不做队列裁剪
     */
    public ParserImpl(String logTag, boolean disabled) {
        super(logTag);
        this.disabled = disabled;
    }

    @Override
    public void addLoader(String key, AdLoader loader) {
        registerLoader(key, loader);
    }

    @Override
    public AdLoader findByUnitId(String unitId) {
        // The request takes nothing from the queue, names no current loader and is not strict.
        // Repeated calls can therefore return the same loader.
        return acquireLoader(AdRequests.AdRequestBuilder
                .forQueue(unitId)
                .takeFromQueue(false)
                .currentLoader(null)
                .strict(false).build());
    }

    @Override
    public Collection<? extends SortedSet<AdPriorityEntry>> getLoaders() {
        // getLoaders and getQueues both return the same collection of queues.
        return getAllQueues();
    }

    @Override
    public Collection<? extends SortedSet<AdPriorityEntry>> getQueues() {
        return getAllQueues();
    }
}
