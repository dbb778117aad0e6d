/*
 * Adapts the inherited queue-backed loader cache to the loader-store interface. Most methods form
 * a queue key by prepending a decoded prefix to the given code, then hand off to one inherited
 * queue operation. Loads and lookups are built as request objects with AdRequestBuilder and passed
 * to acquireLoader or acquireLoaders. Registration, removal and configuration go to
 * registerLoader, removeLoader and addEntries, while checkLoader and dumpQueue read the inherited
 * queues map directly. All methods except getQueues and getLoaders() wrap their work in a
 * wall-clock timer that prints the elapsed milliseconds only above a fixed threshold.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public final class AdLoaderCache extends LoaderQueueCache implements AdLoaderStore {

    {
        // Runs for every instance after the superclass constructor, so each cache's inherited
        // logTag gets the decoded suffix appended once, and the debug log in checkLoader uses the
        // extended tag.
        logTag += StringDecoder.decode("");
    }

    @Override
    public void clearCache(String adCode) {
        // Elapsed time is taken around the queue call and printed only when it exceeds the fixed
        // threshold; the same pattern wraps the other timed methods below.
        long a = System.currentTimeMillis();
        // The key is built from the same decoded prefix that putLoader and putConfig use, so this
        // clears what those stored for the same code.
        clearQueue(StringDecoder.decode("") + adCode);
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
    }

    @Override
    public AdLoader[] getLoaders(String type, @Nullable String adCode, @Nullable String codeId, @Nullable AdLoader sloader, boolean cacheFirst) {
        long a = System.currentTimeMillis();
        // The load is always synchronous, and the caller's loader and cache-first flag are
        // forwarded; type, not adCode, becomes the queue key, while adCode only fills the ad slot.
        AdLoader[] ret = acquireLoaders(AdRequests.AdRequestBuilder.forAdCode(StringDecoder.decode("") + type)
                .setLoad(true)
                .setAdSlot(adCode)
                .setUnit(codeId)
                .setLoader(sloader)
                .setFromCache(cacheFirst)
                .setSync(true)
                .build());
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
        return ret;
    }

    public Set<AdPriorityEntry> getEntries2(String adCode, boolean isHintHigh) {
        long a = System.currentTimeMillis();
        // Only the key is adjusted; isHintHigh reaches the inherited getEntries unchanged.
        Set<AdPriorityEntry> ret = getEntries(StringDecoder.decode("") + adCode, isHintHigh);
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
        return ret;
    }

    @Override
    public String dumpQueue(String adCode) {
        long a = System.currentTimeMillis();
        // If no queue exists under the key, the result is just this initial header; otherwise the
        // key and then each entry's loader key, each followed by a separator, are appended.
        StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
        String key = StringDecoder.decode("") + adCode;
        ConcurrentSkipListSet<AdPriorityEntry> concurrentSkipListSet = queues.get(key);
        if (concurrentSkipListSet != null) {
            builder.append(StringDecoder.decode(""));
            builder.append(key);
            builder.append(StringDecoder.decode(""));
            // Iterates in the skip-list set's sorted order with a weakly consistent iterator, so
            // concurrent adds or removes during the dump do not throw.
            for (AdPriorityEntry entry : concurrentSkipListSet) {
                builder.append(entry.loader.getKey());
                builder.append(StringDecoder.decode(""));
            }
        }
        String ret = builder.toString();
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
        return ret;
    }

    @Override
    public boolean hasLoader(String adCode, @Nullable String adSlot, @Nullable String codeId) {
        long a = System.currentTimeMillis();
        boolean ret = hasLoaderForSlot(StringDecoder.decode("") + adCode, adSlot, codeId);
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
        return ret;
    }

    @Override
    public void addLoader(String adCode, AdLoader loader) {
        long a = System.currentTimeMillis();
        // The raw code is passed on because putLoader applies the prefix itself.
        putLoader(adCode, loader);
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
    }

    @Override
    public AdLoader getLoader(String adCode, String adSlotId, int highPrice) {
        long a = System.currentTimeMillis();
        // highPrice is forwarded unchanged to the inherited lookup.
        AdLoader ret = getAvailableLoader(StringDecoder.decode("") + adCode, adSlotId, highPrice);
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
        return ret;

    }

    public void putConfig(String adCode, LoaderConfig loaderConfig) {
        long a = System.currentTimeMillis();
        // createEntries receives the raw code, while the entries are stored under the prefixed
        // key.
        addEntries(StringDecoder.decode("") + adCode, loaderConfig.createEntries(adCode));
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
    }

    @Override
    public AdLoader getLoader(String cacheKey, @Nullable String adCode, @Nullable String codeId, boolean isSync) {
        long a = System.currentTimeMillis();
        // Unlike getLoaders, no loader or from-cache flag is set, sync follows the caller, and a
        // single loader is returned instead of an array.
        AdLoader ret = acquireLoader(AdRequests.AdRequestBuilder.forAdCode(StringDecoder.decode("") + cacheKey)
                .setLoad(true)
                .setAdSlot(adCode)
                .setUnit(codeId)
                .setSync(isSync)
                .build());
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
        return ret;
    }

    @Override
    public void putLoader(String cacheKey, AdLoader loader) {
        long a = System.currentTimeMillis();
        registerLoader(StringDecoder.decode("") + cacheKey, loader);
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
    }

    public Collection<? extends SortedSet<AdPriorityEntry>> getAllSets() {
        long a = System.currentTimeMillis();
        Collection<ConcurrentSkipListSet<AdPriorityEntry>> ret = getAllQueues();
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
        return ret;
    }

    @Override
    public boolean checkLoader(String type, String adCode) {
        long a = System.currentTimeMillis();
        // A null code skips every lookup and yields false.
        if (adCode != null) {
            String key = StringDecoder.decode("") + adCode;
            if (queues.containsKey(key)) {
                ConcurrentSkipListSet<AdPriorityEntry> adEntrySet = queues.get(key);
                Iterable<AdPriorityEntry> entries = adEntrySet;
                // Pruning replaces only the local reference, so the later steps read the pruned
                // set; an empty queue is not pruned.
                if (entries != null && !adEntrySet.isEmpty()) {
                    adEntrySet = pruneQueue(adEntrySet);
                    entries = adEntrySet;
                }
                if (AppCore.isDebugMode()) {
                    AdLogger.log(logTag, StringDecoder.decode("") + key + StringDecoder.decode("")+adEntrySet.toString());
                }
                // Idle loaders are dropped into a HashSet, so the loop below then visits entries
                // in no set order; the boolean result is the same either way.
                if (AdProdConfigLoader.getInstance().isRemoteBlocked()) {
                    // skip entries whose loader is idle
                    HashSet<AdPriorityEntry> filteredEntries = new HashSet<AdPriorityEntry>();
                    for(AdPriorityEntry entry : adEntrySet){
                        if(!isIdle(entry.loader)){
                            filteredEntries.add(entry);
                        }
                    }
                    entries = filteredEntries;
                }
                // Returns true on the first entry whose controller's getUnitId2 equals type, and
                // entries without a controller are skipped. Example: unit ids A and B with type B
                // gives true, while type C falls through to false.
                for (AdPriorityEntry entry : entries) {
                    AdLoadController controller = entry.loader.getController();
                    if (controller != null) {
                        String unitId2 = controller.getUnitId2();
                        if (unitId2.equals(type)) {
                            long e = System.currentTimeMillis();
                            if ((e-a)>1730700582791L) {
                                System.out.println((e-a)+ "");
                            }
                            return true;
                        }
                    }
                }
            }
        }
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
        return false;
    }

    public Set<AdPriorityEntry> getEntriesFor(String adCode) {
        long a = System.currentTimeMillis();
        Set<AdPriorityEntry> ret = peekEntries(StringDecoder.decode("") + adCode);
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
        return ret;
    }

    @Override
    public void replaceLoader(String adCode, AdLoader loader) {
        long a = System.currentTimeMillis();
        // The loader is reset before it is removed from the prefixed queue, and nothing is
        // inserted in its place here.
        loader.reset();
        removeLoader(StringDecoder.decode("") + adCode, loader);
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
    }

    @Override
    public AdLoader findLoader(String adCode, @Nullable String adSlotId, @Nullable String sdkCode) {
        long a = System.currentTimeMillis();
        // Passes false to setLoad and leaves loader, cache flag and sync unset, whereas loadAd
        // passes true and forwards all three.
        AdLoader ret = acquireLoader(AdRequests.AdRequestBuilder.forAdCode(StringDecoder.decode("") + adCode)
                .setLoad(false)
                .setAdSlot(adSlotId)
                .setUnit(sdkCode)
                .build());
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
        return ret;
    }

    @Override
    public AdLoader loadAd(String adCode, @Nullable String adSlotId, @Nullable String sdkCode, @Nullable AdLoader sloader, boolean isCacheHes, boolean isSync) {
        long a = System.currentTimeMillis();
        AdLoader ret = acquireLoader(AdRequests.AdRequestBuilder.forAdCode(StringDecoder.decode("") + adCode)
                .setLoad(true)
                .setAdSlot(adSlotId)
                .setUnit(sdkCode)
                .setLoader(sloader)
                .setFromCache(isCacheHes)
                .setSync(isSync)
                .build());
        long e = System.currentTimeMillis();
        if ((e-a)>1730700582791L) {
            System.out.println((e-a)+ "");
        }
        return ret;
    }

    @Override
    public Collection<? extends SortedSet<AdPriorityEntry>> getQueues() {
        // Returns the same collection as getAllSets, but untimed; getLoaders() below does the
        // same.
        return getAllQueues();
    }

    @Override
    public Collection<? extends SortedSet<AdPriorityEntry>> getLoaders() {
        return getAllQueues();
    }
}
