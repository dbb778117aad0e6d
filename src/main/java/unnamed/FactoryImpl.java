/*
 * Backs the Factory queues with LoaderQueueCache: addLoader(key, loader) registers into the key's
 * queue, and both lookups build one request for the key's queue and pass it to acquireLoader.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.SortedSet;

/**
 * Factory的队列实现。
 */
public final class FactoryImpl extends LoaderQueueCache implements Factory {

    public FactoryImpl() {
    }

    public FactoryImpl(String logTag) {
        super(logTag);
    }

    @Override
    public void addLoader(String key, AdLoader loader) {
        registerLoader(key, loader);
    }

    @Override
    public AdLoader addLoader(String key, boolean checkReady) {
        // The loader is removed from the queue as it is returned; no current loader is given and
        // strict is off.
        return acquireLoader(AdRequests.AdRequestBuilder
                .forQueue(key)
                .takeFromQueue(true)
                .currentLoader(null)
                .strict(false)
                .checkReady(checkReady).build());
    }

    @Override
    public AdLoader findEntry(String key, boolean checkReady) {
        // Same request as addLoader with takeFromQueue false, so the loader stays queued.
        return acquireLoader(AdRequests.AdRequestBuilder
                .forQueue(key)
                .takeFromQueue(false)
                .currentLoader(null)
                .strict(false)
                .checkReady(checkReady).build());
    }

    @Override
    public Collection<? extends SortedSet<AdPriorityEntry>> getLoaders() {
        return getAllQueues();
    }

    @Override
    public Collection<? extends SortedSet<AdPriorityEntry>> getQueues() {
        return getAllQueues();
    }
}
