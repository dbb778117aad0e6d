/*
 * Adapts the LoaderRegistry interface onto the inherited LoaderQueueCache, which keeps
 * ConcurrentSkipListSets of AdPriorityEntry under string keys. Most public methods put a decoded
 * prefix in front of the caller's queue key and forward to one base-class method, so callers pass
 * bare keys and the base sees prefixed ones. The fetch methods do not call the base directly: they
 * describe the request with AdRequests.AdRequestBuilder and hand it to acquireLoader or
 * acquireLoaders, varying only the builder flags. putLoader2 and addLoader show the one place
 * where the order of calls matters: the prefix is added in addLoader, after the loader is told it
 * is cached.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 广告加载器缓存，用于管理广告加载器的缓存
 */
public final class AdLoaderCache2 extends LoaderQueueCache implements LoaderRegistry {

    /**
     * Returns whatever countLoaders reports for the prefixed key, with z forwarded unchanged, so
     * the result's meaning is set by the base class.
     */
    @Override
    public int getPriority(String queueKey, boolean z) {
        
         long startTime = System.currentTimeMillis();
        int result = countLoaders(StringDecoder.decode("") + queueKey, z);
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
    
    @Override
    public void putLoader(String queueKey, AdLoader adLoader) {
        
         long startTime = System.currentTimeMillis();
        removeLoader(StringDecoder.decode("") + queueKey, adLoader);
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
    }
    
    /**
     * Hands back the set from getEntries for the prefixed key; nothing here copies it, so callers
     * see whatever object the base returns.
     */
    public Set<AdPriorityEntry> getLoaders(String queueKey, boolean z) {
        
         long startTime = System.currentTimeMillis();
        Set<AdPriorityEntry> result = getEntries(StringDecoder.decode("") + queueKey, z);
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
    
    /**
     * Builds a text listing of one queue: opening text, then, only if the prefixed key has a
     * queue, a header with that key and one describe() line per loader. For a key with no queue
     * the result is just the opening text.
     */
    @Override
    public String dumpQueue(String queueKey) {
        
         long startTime = System.currentTimeMillis();
        String prefixedKey = StringDecoder.decode("") + queueKey;
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        // Reads the inherited queues map directly instead of going through a base helper, so the
        // lookup must use the prefixed key just as the base methods do.
        ConcurrentSkipListSet<AdPriorityEntry> queue = queues.get(prefixedKey);
        
        if (queue != null) {
            builder.append(StringDecoder.decode(""))
                   .append(prefixedKey)
                   .append(StringDecoder.decode(""));
            // A ConcurrentSkipListSet iterates in its sorted order and without locking, so the
            // listing follows entry priority order and may miss entries changed during the loop.
            for (AdPriorityEntry entry : queue) {
                builder.append(entry.loader.describe())
                       .append(StringDecoder.decode(""));
            }
        }
        
        String result = builder.toString();
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }
    
    /**
     * Passes the bare key to addLoader, which then calls onCached and adds the prefix; handing it
     * an already prefixed key would prefix it twice.
     */
    public void putLoader2(String queueKey, AdLoader adLoader) {
        
         long startTime = System.currentTimeMillis();
        addLoader(queueKey, adLoader);
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Forwards to getAvailableLoader with the prefixed key, while adUnitId and priority pass
     * through untouched.
     */
    public AdLoader createLoader(String queueKey, String adUnitId, int priority) {
        
         long startTime = System.currentTimeMillis();
        AdLoader result = getAvailableLoader(StringDecoder.decode("") + queueKey, adUnitId, priority);
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Uses the base's default setup and then appends a decoded suffix to the inherited logTag, so
     * loggers created this way carry a longer tag than those from the prefix constructor.
     */
    public AdLoaderCache2() {
        this.logTag += StringDecoder.decode("");
    }

    /**
     * Gives cachePrefix to the base and leaves logTag as the base sets it.
     */
    public AdLoaderCache2(String cachePrefix) {
        super(cachePrefix);
    }

    /**
     * The base receives the prefixed key, but createEntries is given the bare key, so any key that
     * config stores inside the entries stays unprefixed; a null config throws before anything is
     * added.
     */
    public void setConfig(String queueKey, LoaderConfig config) {
        
         long startTime = System.currentTimeMillis();
        addEntries(StringDecoder.decode("") + queueKey, config.createEntries(queueKey));
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Asks for a loader with takeFromQueue false, no current loader and strict off, leaving
     * checkReady at the builder's default.
     */
    @Override
    public AdLoader getLoader(String queueKey) {
        
         long startTime = System.currentTimeMillis();
        AdLoader result = acquireLoader(AdRequests.AdRequestBuilder
                .forQueue(StringDecoder.decode("") + queueKey)
                .takeFromQueue(false)
                .currentLoader(null)
                .strict(false).build());
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Returns the base's getAllQueues collection as is, widened to SortedSet.
     */
    public Collection<? extends SortedSet<AdPriorityEntry>> getAllLoaderSets() {
        
         long startTime = System.currentTimeMillis();
        Collection<ConcurrentSkipListSet<AdPriorityEntry>> result = getAllQueues();
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Same request as getLoader except that takeFromQueue is true and z sets checkReady.
     */
    @Override
    public AdLoader getOrCreateLoader(String queueKey, boolean z) {
        
         long startTime = System.currentTimeMillis();
        AdLoader result = acquireLoader(AdRequests.AdRequestBuilder
                .forQueue(StringDecoder.decode("") + queueKey)
                .takeFromQueue(true)
                .currentLoader(null)
                .strict(false)
                .checkReady(z).build());
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Calls clearQueue on the prefixed key, acting on the whole queue rather than on one loader.
     */
    @Override
    public void removeLoader(String queueKey) {
        
         long startTime = System.currentTimeMillis();
        clearQueue(StringDecoder.decode("") + queueKey);
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * The fullest single-loader request: the caller's loader, which may be null, goes in as
     * currentLoader, z sets strict and z2 sets checkReady, with takeFromQueue fixed to true.
     */
    @Override
    public AdLoader getOrPutLoader(String queueKey, @Nullable AdLoader adLoader, boolean z, boolean z2) {
        
         long startTime = System.currentTimeMillis();
        AdLoader result = acquireLoader(AdRequests.AdRequestBuilder
                .forQueue(StringDecoder.decode("") + queueKey)
                .takeFromQueue(true)
                .currentLoader(adLoader)
                .strict(z)
                .checkReady(z2).build());
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Only positive values act: i = 3 logs a line and asks the AdPreloadManager singleton to
     * preload position "3"; zero or negative values do nothing.
     */
    @Override
    public void idleTick(int i) {
        
         long startTime = System.currentTimeMillis();
        if (i > 0) {
            AdLogger.debug(this.logTag, StringDecoder.decode("") + i + StringDecoder.decode(""));
            AdPreloadManager.getInstance().preloadPosition(String.valueOf(i), "");
        }
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Forwards the prefixed key to hasLoaderForKey.
     */
    @Override
    public boolean hasLoader(String queueKey) {
        
         long startTime = System.currentTimeMillis();
        boolean result = hasLoaderForKey(StringDecoder.decode("") + queueKey);
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * onCached runs before registerLoader, so a null loader throws before anything is stored, and
     * a loader is already marked cached when it enters the queue.
     */
    @Override
    public void addLoader(String queueKey, AdLoader adLoader) {
        
         long startTime = System.currentTimeMillis();
        adLoader.onCached();
        registerLoader(StringDecoder.decode("") + queueKey, adLoader);
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    /**
     * Forwards the prefixed key to peekEntries and returns its set unchanged.
     */
    public Set<AdPriorityEntry> getLoadersByKey(String queueKey) {
        
         long startTime = System.currentTimeMillis();
        Set<AdPriorityEntry> result = peekEntries(StringDecoder.decode("") + queueKey);
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Multi-loader request: filter and listener are null, takeFromQueue and checkReady are fixed
     * to true, and only the current loader and strict come from the caller.
     */
    @Override
    public AdLoader[] getLoaders(String str, @Nullable AdLoader adLoader, boolean z) {
        
         long startTime = System.currentTimeMillis();
        AdLoader[] result = acquireLoaders(AdRequests.AdRequestBuilder
                .forQueue(StringDecoder.decode("") + str)
                .takeFromQueue(true)
                .filter(null)
                .listener(null)
                .currentLoader(adLoader)
                .strict(z)
                .checkReady(true).build());
        
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1730700582795L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    /**
     * Returns the same getAllQueues collection as getLoaders() and getAllLoaderSets.
     */
    @Override
    public Collection<? extends SortedSet<AdPriorityEntry>> getQueues() {
        return getAllQueues();
    }

    @Override
    public Collection<? extends SortedSet<AdPriorityEntry>> getLoaders() {
        return getAllQueues();
    }
}
