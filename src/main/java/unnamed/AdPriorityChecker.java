/*
 * Picks which ad loaders to reload for an ad position and slot, and keeps the records of cached
 * ads that lookups read. preload first asks isSlotAllowed whether the position allows the ad type.
 * It then claims a static flag so that only one pass runs at a time, and gathers matching loaders
 * from four queues (config, primary, cache, logger) into one map through collectLoaders.
 * showLoaders starts a new controller for each loader that isLoaderValid accepts. recordAd stores
 * a record in AdCache and, through checkExpiry, calls refreshAsync when lastUpdateTime is stale;
 * isCached and shouldSkip read that same cache.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdPriorityChecker {

    public static final String TAG = StringDecoder.decode("");

    /** Keeps two preload passes from running at the same time. */
    private static final AtomicBoolean loading = new AtomicBoolean();

    /**
     * Moves every loader of the given queues that matches the position, slot and source
     * into {@code outMap}, keyed by its key or, if that is empty, its unit id.
     */
    private static void collectLoaders(Collection<? extends SortedSet<AdPriorityEntry>> col,
                                       String adSlotId, String sourceId, String unitId,
                                       ArrayMap<String, AdLoader> outMap, String logPrefix) {
        long start = System.currentTimeMillis();
        // A null or empty queue collection only logs a warning, so outMap stays as it was.
        if (col == null || col.isEmpty()) {
            AdLogger.logWarn(TAG, StringDecoder.decode("") + logPrefix + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // This flag only chooses the debug log after the loop; it never changes what goes into
        // outMap.
        boolean hasPut = false;
        for (SortedSet<AdPriorityEntry> set : col) {
            if (set == null) continue;
            for (AdPriorityEntry entry : set) {
                if (entry == null || entry.loader == null) continue;
                AdLoader loader = entry.loader;
                String currUnitId = loader.getSourceId();
                String currSourceId = loader.getSlot().getSlotId();
                // The second parameter must equal the position id, the fourth must equal the
                // loader's source id and the third must equal its slot id. preload passes
                // adString, adSlotId and sourceId in that order, so the position must be adString,
                // the slot adSlotId and the source sourceId.
                if (adSlotId.equals(loader.getPosition().getAdPositionId())
                        && unitId.equals(currUnitId)
                        && sourceId.equals(currSourceId)) {
                    // The key falls back to the unit id when the key is empty. Two loaders with
                    // the same key overwrite each other in outMap, across all four queues as well,
                    // and the last one scanned wins.
                    String key = TextUtils.isEmpty(loader.getKey()) ? loader.getUnitId() : loader.getKey();
                    AdLogger.logInfo(TAG, StringDecoder.decode("") + logPrefix + StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getSourceId() + StringDecoder.decode("") + currSourceId);
                    // The loader is changed here and stays in its queue, so this state change is
                    // visible to anyone else holding the same loader object.
                    loader.setCached(true);
                    loader.setState(8);
                    outMap.put(key, loader);
                    hasPut = true;
                }
            }
        }
        if (!hasPut) {
            AdLogger.logDebug(TAG, StringDecoder.decode("") + logPrefix + StringDecoder.decode("") + sourceId + StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582810L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * The caller returns at once, and the lambda runs later on AsyncRunner. A caller that reads
     * lastUpdateTime right after this call may still see the old value.
     */
    public static void refreshAsync() {
        long start = System.currentTimeMillis();
        AdLogger.logDebug(TAG, StringDecoder.decode(""));
        AsyncRunner.execute(() -> {
            long inner = System.currentTimeMillis();
            // The stamp is set before the disk load starts, so a checkExpiry call that runs during
            // the load sees a fresh time and does not queue another refresh.
            AdPriorityChecker.lastUpdateTime = Clock.now();
            AdPriorityChecker.logCacheSize();
            AdCache.getInstance().loadFromDisk();
            long innerElapsed = System.currentTimeMillis() - inner;
            if (innerElapsed > 1730700582810L) {
                System.out.println(innerElapsed + "");
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582810L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Takes the slot first and the source second, which is the order AdCache.hasCached receives
     * them in.
     */
    public static boolean isCached(String adSlotId, String sourceId) {
        long start = System.currentTimeMillis();
        boolean res = AdCache.getInstance().hasCached(adSlotId, sourceId);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582810L) {
            System.out.println(elapsed + "");
        }
        return res;
    }

    /**
     * A null or empty map returns with no log; otherwise every entry is checked on its own, so one
     * rejected loader does not stop the rest.
     */
    private static void showLoaders(Context ctx, ArrayMap<String, AdLoader> loaderMap) {
        long start = System.currentTimeMillis();
        if (loaderMap == null || loaderMap.isEmpty()) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        boolean hasLoad = false;
        for (String key : loaderMap.keySet()) {
            AdLoader loader = loaderMap.get(key);
            if (loader == null || !isLoaderValid(loader)) continue;
            hasLoad = true;
            // Each accepted loader gets a new controller built from its unit id, not a restart of
            // the controller it already holds.
            loadThroughController(ctx, loader);
        }
        if (!hasLoad) {
            AdLogger.logDebug(TAG, StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582810L) {
            System.out.println(elapsed + "");
        }
    }

    /** Starts a refresh when the last one is no longer fresh. */
    private static void checkExpiry() {
        long start = System.currentTimeMillis();
        // lastUpdateTime is set only inside refreshAsync, so a refresh is started only from here
        // or by calling refreshAsync directly.
        if (!Clock.isFresh(lastUpdateTime, Clock.now())) {
            AdLogger.logDebug(TAG, StringDecoder.decode(""));
            refreshAsync();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582810L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Collects the matching loaders from all queues and reloads the ones that are still valid.
     */
    public static void preload(Context ctx,
                               String adString,
                               String adSlotId,
                               String sourceId,
                               int adType,
                               boolean mustshow) {
        long start = System.currentTimeMillis();
        // An empty adSlotId rejects the request even when the slot is allowed, and then nothing is
        // logged. The debug line is logged only when the slot id is present and the config check
        // failed.
        if (!isSlotAllowed(adString, adType, mustshow) || TextUtils.isEmpty(adSlotId)) {
            if (!TextUtils.isEmpty(adSlotId)) {
                AdLogger.logDebug(TAG, StringDecoder.decode("") + adString + StringDecoder.decode("") + adType + StringDecoder.decode("") + (mustshow ? StringDecoder.decode("") : StringDecoder.decode("")) + StringDecoder.decode(""));
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger.logDebug(TAG, StringDecoder.decode("") + sourceId + StringDecoder.decode("") + adSlotId);
        // The compareAndSet lets only one caller into the pass. A caller that loses logs and
        // returns without waiting, so its request is dropped, not queued.
        if (loading.compareAndSet(false, true)) {
            ArrayMap<String, AdLoader> map = new ArrayMap<>();
            AdLogger.logDebug(TAG, StringDecoder.decode(""));
            // All four scans fill the same map in this order. A key found in a later queue
            // replaces the loader an earlier queue put there.
            collectLoaders(LoaderQueueCache.getConfig().getLoaders(), adString, adSlotId,
                    sourceId, map, StringDecoder.decode(""));
            AdLogger.logDebug(TAG, StringDecoder.decode(""));
            collectLoaders(LoaderQueueCache.getPrimary().getLoaders(), adString, adSlotId,
                    sourceId, map, StringDecoder.decode(""));
            AdLogger.logDebug(TAG, StringDecoder.decode(""));
            collectLoaders(LoaderQueueCache.getCache().getLoaders(), adString, adSlotId,
                    sourceId, map, StringDecoder.decode(""));
            AdLogger.logDebug(TAG, StringDecoder.decode(""));
            collectLoaders(LoaderQueueCache.getLogger().getLoaders(), adString, adSlotId,
                    sourceId, map, StringDecoder.decode(""));
            showLoaders(ctx, map);
            // The flag is cleared only after showLoaders has started every controller, so a new
            // pass cannot begin while one is still being dispatched.
            loading.set(false);
            AdLogger.logDebug(TAG, StringDecoder.decode(""));
        } else {
            AdLogger.logDebug(TAG, StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582810L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * A loader is valid when its controller is idle and none of the queues already holds it.
     */
    private static boolean isLoaderValid(AdLoader l) {
        long start = System.currentTimeMillis();
        // The checks run in order and the first one that fails returns false. For example, a
        // destroyed controller is rejected before its expiry or the queues are looked at.
        if (l == null || l.getController() == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        AdLoadController p = l.getController();
        if (p.isDestroyed()) {
            AdLogger.logWarn(TAG, StringDecoder.decode("") + l.getUnitId() + StringDecoder.decode("") + l.getSourceId() + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (p.isShowable()) {
            AdLogger.logWarn(TAG, StringDecoder.decode("") + l.getUnitId() + StringDecoder.decode("") + l.getSourceId() + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (p.isExpired()) {
            AdLogger.logWarn(TAG, StringDecoder.decode("") + l.getUnitId() + StringDecoder.decode("") + l.getSourceId() + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // Each queue is searched with its own key from the controller: a second unit id for
        // config, a retry-count string for primary, a load-count text with log tag and unit code
        // for cache, and a position-type text for logger.
        if (LoaderQueueCache.getConfig().findByUnitId(p.getUnitId2()) != null) {
            AdLogger.logWarn(TAG, StringDecoder.decode("") + l.getUnitId() + StringDecoder.decode("") + l.getSourceId() + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return false;
        } else {
            // When the controller reports a primary cache, the primary-queue lookup is skipped, so
            // only that lookup can be bypassed.
            boolean highEcpm = p.hasPrimaryCache();
            if (!highEcpm && LoaderQueueCache.getPrimary().findEntry(p.getRetryCountString(), true) != null) {
                AdLogger.logWarn(TAG, StringDecoder.decode("") + l.getUnitId() + StringDecoder.decode("") + l.getSourceId() + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582810L) {
                    System.out.println(elapsed + "");
                }
                return false;
            }
        }
        if (LoaderQueueCache.getCache().getLoader(p.getLoadCountText(), p.getLogTag(), p.getUnitCode(), true) != null) {
            AdLogger.logWarn(TAG, StringDecoder.decode("") + l.getUnitId() + StringDecoder.decode("") + l.getSourceId() + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (LoaderQueueCache.getLogger().getLoader(p.getAdPositionTypeText()) != null) {
            AdLogger.logWarn(TAG, StringDecoder.decode("") + l.getUnitId() + StringDecoder.decode("") + l.getSourceId() + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582810L) {
            System.out.println(elapsed + "");
        }
        // Reached only when the controller is alive, not showable, not expired, and none of the
        // four queue lookups found a match.
        return true;
    }

    /**
     * Argument order is slot, source, unit, passed on to AdCache.put unchanged.
     */
    public static void recordAd(String adSlotId, String sourceId, String unitId) {
        long start = System.currentTimeMillis();
        AdCache.getInstance().put(adSlotId, sourceId, unitId);
        // The record is stored before the freshness check, so a refresh started here reloads from
        // disk after this put has already gone into memory.
        checkExpiry();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582810L) {
            System.out.println(elapsed + "");
        }
    }

    private static void loadThroughController(Context ctx, AdLoader l) {
        long start = System.currentTimeMillis();
        if (ctx == null || l == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLogger.logWarn(TAG, StringDecoder.decode("") + l.getUnitId() + StringDecoder.decode(""));
        // Only the unit id reaches the new controller, so the loader's other settings are not
        // carried over.
        AdPoolSpec spec = new AdPoolSpec(l.getUnitId());
        AdLoadController ctl = new AdLoadController(ctx, spec);
        ctl.start();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582810L) {
            System.out.println(elapsed + "");
        }
    }



    /**
     * Called on the background thread at the start of each refresh, so it logs the size from
     * before loadFromDisk runs.
     */
    private static void logCacheSize() {
        long start = System.currentTimeMillis();
        int size = AdCache.getInstance().size();
        AdLogger.logDebug(TAG, StringDecoder.decode("") + size + StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582810L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns true only for a config slot whose position id matches adString and whose allowed
     * types contain adType. If mustshow is set, that slot's requireFlag must also be true.
     */
    public static boolean isSlotAllowed(String adString, int adType, boolean mustshow) {
        long start = System.currentTimeMillis();
        // Empty position strings and non-positive types fail before the config is loaded.
        if (TextUtils.isEmpty(adString) || adType <= 0) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        AdPositionConfig2 config = AdConfigCache.loadAdConfigs();
        if (config == null) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        AdPositionConfig2.AdConfigGroup group = config.configGroup;
        // A missing group is treated the same as an empty slot list, and both give false.
        List<AdPositionConfig2.AdSlotConfig> slots = (group != null) ? group.slots : null;

        if (slots == null || slots.size() <= 0) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582810L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        // Several slots may share a position id. The first one that lists the type decides, and
        // earlier matches that lack the type are passed over.
        for (AdPositionConfig2.AdSlotConfig s : slots) {
            if (adString.equals(s.positionId)) {
                List<Integer> types = s.allowedTypes;
                // For example, with slots A{types [1]} and A{types [2], requireFlag false}, a call
                // with "A", 2 and mustshow true skips the first slot and returns false from the
                // second.
                if (types == null || !types.contains(adType)) {
                    continue;
                }
                // Without mustshow, a matching type alone is enough, and requireFlag is not read.
                if (!mustshow) {
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1730700582810L) {
                        System.out.println(elapsed + "");
                    }
                    return true;
                }
                if (!s.requireFlag) {
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1730700582810L) {
                        System.out.println(elapsed + "");
                    }
                    return false;
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582810L) {
                    System.out.println(elapsed + "");
                }
                return true;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582810L) {
            System.out.println(elapsed + "");
        }
        // Reached when no slot with a matching position lists the type, including when no slot has
        // that position at all.
        return false;
    }

    /** Time of the last cache refresh. */
    private static volatile long lastUpdateTime = 0L;
    public static String appId = "";
    public static String appChannel = "";

    /** Whether the source's ad for the slot waits in the priority cache, so the slot may show it though its loader has none. */
    public static boolean shouldSkip(String sourceId, String adSlotId, boolean firstRequest) {
        // The arguments are handed to isCached as slot first, then source, matching the order
        // AdCache.hasCached expects.
        return isCached(adSlotId, sourceId);
    }
}
