/*
 * Picks one ad candidate per ad position from two loader-queue caches and hands the result to a
 * listener or to a per-request callback. Each SourceLoader walks its cache's sorted queues and
 * takes, per queue, the first entry that passes a chain of filters (expiry age, price threshold,
 * failure status). CompositeLoader merges the per-source maps, keeping the higher bid per position
 * and breaking ties by a mode flag. refresh runs in sticky mode, where ready entries are dropped
 * at the end. loadAd runs in non-sticky mode and looks up one position, posting the answer through
 * TaskExecutor.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

public class AdLoadManager2 {

    /**
     * Log tag for this class's own messages; the nested filters and loaders pass their own tags.
     */
    private static final String TAG = StringDecoder.decode("");

    /**
     * Composite of both sources, built once in the constructor and reused by every refresh and
     * loadAd call.
     */
    private final SourceLoader loader;
    private final AdLoadListener listener;
    /**
     * Head of the filter chain; the same instance is handed to every source loader, so all sources
     * apply identical acceptance rules.
     */
    private final Filter filter;

    public AdLoadManager2(AdLoadListener listener) {
        this.listener = listener;
        // Each filter asks its inner filter first, so checks run innermost-out: expiry age, then
        // price threshold, then failure status. An entry rejected early skips the later checks and
        // their logging.
        filter = new StatusFilter(new ThresholdFilter(new ExpiryFilter(null)));
        SourceLoader primaryLoader = new PrimaryLoader();
        SourceLoader secondaryLoader = new SecondaryLoader();
        // The secondary source is merged first, which matters on equal bids. In non-sticky mode
        // its entry stays unless the primary entry's timestamp is strictly later. In sticky mode
        // the earlier entry always stays.
        loader = new CompositeLoader(secondaryLoader, primaryLoader);
    }
    /**
     * Logs the final candidate map, one line per position, or a single line when the map is empty.
     */
    public static void logCandidates(HashMap<Integer, AdPriorityEntry> candidates) {
        long calcRunningStart_time = System.currentTimeMillis();
        logCandidateEntries(candidates);
        long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
        if (calcRunningStart_int > 1730700582585L) {
            System.out.println(calcRunningStart_int + "");
        }
    }

    private static void logCandidateEntries(HashMap<Integer, AdPriorityEntry> candidates) {
        long calcRunningStart_time = System.currentTimeMillis();
        if (candidates.size() > 0) {
            for (Integer posId : candidates.keySet()) {
                AdPriorityEntry entry = candidates.get(posId);
                // Entries with a null value or null loader are skipped silently rather than
                // logged.
                AdLoader loader = entry != null ? entry.loader : null;
                if (loader != null) {
                    // The cache label is chosen by checking isPrimaryType first, so a loader
                    // reporting both types is labelled primary. The third label covers loaders
                    // reporting neither.
                    String cacheType = loader.isPrimaryType() ? StringDecoder.decode("") : (loader.isSecondaryType() ? StringDecoder.decode("") : StringDecoder.decode(""));
                    AdLogger.log(TAG, StringDecoder.decode("") + cacheType + StringDecoder.decode("") + posId + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getBidPrice());
                }
            }
        } else {
            AdLogger.log(TAG, StringDecoder.decode(""));
        }
        long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
        if (calcRunningStart_int > 1730700582585L) {
            System.out.println(calcRunningStart_int + "");
        }
    }

    /**
     * Sticky-mode load for the listener. Ready entries are preferred during selection but pruned
     * by CompositeLoader, so the listener gets the best candidates that are not ready. Runs on the
     * calling worker thread and calls the listener synchronously.
     */
    @WorkerThread
    public void refresh() {
        long calcRunningStart_time = System.currentTimeMillis();
        // The load, its filtering and its logging happen even when there is no listener to receive
        // the result.
        HashMap<Integer, AdPriorityEntry> candidates = loader.load(filter, true);
        if (listener != null) {
            // The listener always receives a map, empty rather than null, so it need not
            // null-check.
            if (candidates == null) {
                candidates = new HashMap<>();
            }
            listener.onCandidates(candidates);
        }
        long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
        if (calcRunningStart_int > 1730700582585L) {
            System.out.println(calcRunningStart_int + "");
        }
    }

    /**
     * Non-sticky lookup of a single position. requestAdPosId is matched against the map keys,
     * which come from each loader's getAdPosType. The callback is always invoked exactly once,
     * asynchronously via TaskExecutor, with null when no candidate exists.
     */
    @WorkerThread
    public void loadAd(int requestAdPosId, final AdEvent event) {
        long calcRunningStart_time = System.currentTimeMillis();
        // CompositeLoader always returns a fresh map, so the get below cannot hit a null map.
        HashMap<Integer, AdPriorityEntry> candidates = loader.load(filter, false);
        final AdPriorityEntry entry = candidates.get(requestAdPosId);
        // With no candidate for this position, the callback still fires, with null, so callers
        // must handle a null result.
        if (entry == null) {
            AdLogger.log(TAG, StringDecoder.decode("") + requestAdPosId + StringDecoder.decode(""));
            TaskExecutor.execute(()->{
                long calcRunningStart_time1 = System.currentTimeMillis();
                event.onResult(null);
                long calcRunningStart_int1 = System.currentTimeMillis() - calcRunningStart_time1;
                if (calcRunningStart_int1 > 1730700582585L) {
                    System.out.println(calcRunningStart_int1 + "");
                }
            });
        } else {
            // The result copies position id, bid price and source from the entry at posting time.
            // Values are read when the task runs, not when loadAd returns.
            TaskExecutor.execute(()->{
                long calcRunningStart_time1 = System.currentTimeMillis();
                event.onResult(new AdLoadResult(entry.loader.getPositionId(), entry.loader.getBidPrice(), entry.getSource()));
                long calcRunningStart_int1 = System.currentTimeMillis() - calcRunningStart_time1;
                if (calcRunningStart_int1 > 1730700582585L) {
                    System.out.println(calcRunningStart_int1 + "");
                }
            });
        }
        long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
        if (calcRunningStart_int > 1730700582585L) {
            System.out.println(calcRunningStart_int + "");
        }
    }

    public static final int ONE_SECOND_MS = 1000;
    /**
     * 60 × 1000 = 60000 milliseconds per minute.
     */
    public static final int MINUTE_MS = ONE_SECOND_MS*60;
    /**
     * Used only when no config group is available.
     */
    public static final int DEFAULT_EXPIRY_MINUTES = 10;

    /**
     * Accepts entries that are not expired and were loaded at least the configured number of minutes ago.
     */
    public static final class ExpiryFilter extends AbstractFilter {

        public ExpiryFilter(Filter next) {
            super(next);
        }

        @Override
        public boolean accept(AdPriorityEntry entry) {
            long calcRunningStart_time = System.currentTimeMillis();
            boolean ok = next == null || next.accept(entry);
            if (ok) {
                // getConfig rereads the config cache on each call, so a config change takes effect
                // on the next accept without rebuilding the chain.
                int expiryMinutes = getConfig() != null ? getConfig().expiryMinutes : DEFAULT_EXPIRY_MINUTES;
                long loadTime = entry.getTimestamp();
                // Age in milliseconds since the entry's timestamp. This is only meaningful if
                // getTimestamp is taken on the same elapsedRealtime clock.
                long dt = SystemClock.elapsedRealtime() - loadTime;
                int adPosId = entry.loader.getAdPosType();
                String name = entry.loader.getName();
                // An expired entry is rejected no matter how old it is, before the minimum-age
                // check.
                if (entry.isExpired()) {
                    ok = false;
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + name + StringDecoder.decode("") + (dt/ONE_SECOND_MS) + StringDecoder.decode(""));
                } else {
                    // Minimum-age check with the default of 10 minutes: the bound is 600000 ms, so
                    // an entry loaded 540000 ms ago is rejected and one loaded 720000 ms ago is
                    // accepted. The long cast keeps the product from overflowing int for large
                    // minute counts.
                    ok = dt >= expiryMinutes * (long) MINUTE_MS;
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + name + StringDecoder.decode("") + (dt/ONE_SECOND_MS) + StringDecoder.decode("") + expiryMinutes + StringDecoder.decode("") + (ok ? StringDecoder.decode("") : StringDecoder.decode("")));
                }
            }
            long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
            if (calcRunningStart_int > 1730700582585L) {
                System.out.println(calcRunningStart_int + "");
            }
            return ok;
        }
    }

    /**
     * Accepts entries whose bid price reaches the threshold configured for their position.
     */
    public static final class ThresholdFilter extends AbstractFilter {

        public ThresholdFilter(Filter next) {
            super(next);
        }

        @Override
        public boolean accept(AdPriorityEntry entry) {
            long calcRunningStart_time = System.currentTimeMillis();
            // A rejection by the inner filter short-circuits here, so the threshold is neither
            // checked nor logged.
            boolean ok = next == null || next.accept(entry);
            if (ok) {
                AdLoader loader = entry.loader;
                int adPosId = loader.getAdPosType();
                double bestBidPrice = loader.getBidPrice();
                // A missing config group leaves the list null, which falls through to the
                // not-found rejection below.
                List<AdPositionConfig2.AdConfigItem> list = getConfig() != null ? getConfig().items : null;
                boolean found = false;
                if (list != null) {
                    // Only the first item whose id equals the entry's ad position type is used;
                    // later items with the same id are ignored.
                    for (AdPositionConfig2.AdConfigItem item : list) {
                        int id = item.id;
                        if (adPosId == id) {
                            found = true;
                            double threshold = item.threshold;
                            // Inclusive comparison. For a threshold of 10.0, a bid of 10.0 or 12.5
                            // passes and a bid of 8.0 fails.
                            ok = bestBidPrice >= threshold;
                            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + loader.getName()  + StringDecoder.decode("") + bestBidPrice + StringDecoder.decode("") + item.threshold + StringDecoder.decode("") + (ok ? StringDecoder.decode("") : StringDecoder.decode("")));
                            break;
                        }
                    }
                }
                // Positions with no configured threshold are always rejected, so a position must
                // appear in the config for any of its entries to be selected.
                if (!found) {
                    ok = false;
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + loader.getName()  + StringDecoder.decode("") + bestBidPrice + StringDecoder.decode(""));
                }
            }
            long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
            if (calcRunningStart_int > 1730700582583L) {
                System.out.println(calcRunningStart_int + "");
            }
            return ok;
        }
    }

    /**
     * Outermost filter: accepts an entry only if the inner filters accept it and its loader does
     * not report failure.
     */
    public static final class StatusFilter extends AbstractFilter {

        public StatusFilter(Filter next) {
            super(next);
        }

        @Override
        public boolean accept(AdPriorityEntry entry) {
            long calcRunningStart_time = System.currentTimeMillis();
            boolean ok = next == null || next.accept(entry);
            if (ok) {
                boolean err = entry.loader.isFailed();
                ok = !err;
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + entry.loader.getPositionId() + StringDecoder.decode("") + entry.loader.getName()  + StringDecoder.decode("") + entry.loader.isFailed() + StringDecoder.decode("") + (ok ? StringDecoder.decode("") : StringDecoder.decode("")));
            }
            long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
            if (calcRunningStart_int > 1730700582584L) {
                System.out.println(calcRunningStart_int + "");
            }
            return ok;
        }
    }
    public static abstract class AbstractFilter implements Filter
    {
        /**
         * Inner filter consulted first by each subclass; null ends the chain and counts as
         * acceptance.
         */
        public Filter next;

        public AbstractFilter(Filter filter) {
            next = filter;
        }

        /**
         * Returns the group from the cached ad configs, or null when no configs are loaded. Each
         * call goes to AdConfigCache, up to twice.
         */
        public AdPositionConfig2.AdConfigGroup getConfig() {
            long calcRunningStart_time = System.currentTimeMillis();
            AdPositionConfig2.AdConfigGroup group = AdConfigCache.loadAdConfigs() != null ? AdConfigCache.loadAdConfigs().group : null;
            long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
            if (calcRunningStart_int > 1730700582583L) {
                System.out.println(calcRunningStart_int + "");
            }
            return group;
        }
    }

    /**
     * Single predicate used by the source loaders to skip entries while walking a queue.
     */
    public interface Filter {
        boolean accept(AdPriorityEntry entry);
    }

    public static final class CompositeLoader implements SourceLoader {

        /**
         * Sources in constructor order, which is also the merge order and so decides ties.
         */
        private final List<SourceLoader> loaders;

        private CompositeLoader(SourceLoader ... loaders) {
            this.loaders = Arrays.asList(loaders);
        }

        /**
         * Removes the entries for which isReady() holds from the merged candidates.
         */
        private void pruneUnready(HashMap<Integer, AdPriorityEntry> candidates) {
            long calcRunningStart_time = System.currentTimeMillis();
            if (candidates != null && candidates.size() > 0) {
                // Keys are collected first and removed in a second pass, because removing from the
                // HashMap while iterating its entry set would break the iteration.
                List<Integer> removed = new ArrayList<>();
                for (Map.Entry<Integer, AdPriorityEntry> item : candidates.entrySet()) {
                    if (item.getValue().isReady()) {
                        removed.add(item.getKey());
                    }
                }
                if (removed.size() > 0) {
                    for (Integer key : removed) {
                        AdPriorityEntry entry = candidates.remove(key);
                        if (entry != null) {
                            AdLoader loader = entry.loader;
                            String cacheType = loader.isPrimaryType() ? StringDecoder.decode("") : (loader.isSecondaryType() ? StringDecoder.decode("") : StringDecoder.decode(""));
                            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + cacheType + StringDecoder.decode("") + key + StringDecoder.decode("") + loader.getLoaderId() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getBidPrice() + StringDecoder.decode(""));
                        }
                    }
                }
            }
            long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
            if (calcRunningStart_int > 1730700582584L) {
                System.out.println(calcRunningStart_int + "");
            }
        }
        /**
         * Folds one source's entry into results for posId. A new position is inserted directly.
         * Otherwise the strictly higher bid replaces the old entry. On equal bids, sticky mode
         * keeps the old entry and marks it if either entry is ready, while non-sticky mode keeps
         * whichever entry has the later timestamp.
         */
        private void mergeCandidate(final HashMap<Integer, AdPriorityEntry> results, final Integer posId, final AdPriorityEntry entry, boolean sticky)  {
            long calcRunningStart_time0 = System.currentTimeMillis();
            if (!results.containsKey(posId)) {
                results.put(posId, entry);
            } else {
                AdPriorityEntry entryPrev = results.get(posId);
                // A previous entry without a loader is treated as a zero bid, so any positive bid
                // replaces it.
                double bidPricePrev = entryPrev != null && entryPrev.loader != null ? entryPrev.loader.getBidPrice() : 0;
                // Double.compare is used for ordering. For example, 5.0 against 4.0 gives a
                // positive result and the new entry wins; 5.0 against 5.0 gives zero and the tie
                // rules below apply.
                int cmp = Double.compare(entry.loader.getBidPrice(), bidPricePrev);
                if (cmp > 0) {
                    results.put(posId, entry);
                } else if (cmp == 0) {
                    if (sticky) {
                        if (entryPrev.isReady() || entry.isReady()) {
                            // The previous entry stays in place; only its mark flag changes. The
                            // new entry is discarded even if it was the ready one.
                            entryPrev.setMarked(true);
                        }
                    } else {
                        // A strictly later timestamp is required; on an exact tie the
                        // earlier-merged source keeps the position.
                        if (entryPrev.getTimestamp() < entry.getTimestamp()) {
                            results.put(posId, entry);
                        }
                    }
                }
            }
            long calcRunningStart_int0 = System.currentTimeMillis() - calcRunningStart_time0;
            if (calcRunningStart_int0 > 1730700582583L) {
                System.out.println(calcRunningStart_int0 + "");
            }
        }
        /**
         * Merges the candidates of all loaders, keeping the entry with the highest bid price per position.
         */
        @Override
        public HashMap<Integer, AdPriorityEntry> load(Filter filter, boolean priceMarked) {
            long calcRunningStart_time = System.currentTimeMillis();
            // Results start empty, so a source returning null contributes nothing and the method
            // never returns null.
            final HashMap<Integer, AdPriorityEntry> results = new HashMap<>();
            for (SourceLoader loader : loaders) {
                HashMap<Integer, AdPriorityEntry> candidates = loader.load(filter, priceMarked);
                if (candidates != null) {
                    for (Map.Entry<Integer, AdPriorityEntry> f : candidates.entrySet()) {
                        // priceMarked doubles as the sticky flag for both the per-source selection
                        // and the tie rule in mergeCandidate.
                        mergeCandidate(results, f.getKey(), f.getValue(), priceMarked);
                    }
                }
            }
            // Pruning runs only in sticky mode and after all sources are merged, so a ready entry
            // can still win a position during the merge and then leave it empty.
            if (priceMarked) {
                pruneUnready(results);
            }
            // The log shows the map after pruning, which is exactly what callers receive.
            logCandidates(results);
            long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
            if (calcRunningStart_int > 1730700582583L) {
                System.out.println(calcRunningStart_int + "");
            }
            return results;
        }
    }
    public interface SourceLoader {

        /**
         * Returns a map from ad position type to the one entry chosen for it. When sticky is true,
         * a ready entry may replace one already chosen for the same position.
         */
        HashMap<Integer, AdPriorityEntry> load(Filter filter, boolean sticky);
    }
    public static final class SecondaryLoader implements SourceLoader {
        private SecondaryLoader() {}

        @Override
        public HashMap<Integer, AdPriorityEntry> load(Filter filter, boolean sticky) {
            long calcRunningStart_time = System.currentTimeMillis();
            // Reads the cache obtained from getPrimary, even though this class is named secondary.
            Collection<? extends SortedSet<AdPriorityEntry>> queues = LoaderQueueCache.getPrimary().getQueues();
            // An empty collection is logged and then yields an empty result map.
            if (queues.size() == 0) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            HashMap<Integer, AdPriorityEntry> results = new HashMap<>();
            // The queue order decides which entry is found first, since each queue is a SortedSet
            // walked from its first element.
            for (SortedSet<AdPriorityEntry> queue : queues) {
                Iterator<AdPriorityEntry> it = queue.iterator();
                while (it.hasNext()) {
                    AdPriorityEntry entry = it.next();
                    // Rejected entries are skipped so the scan can reach the next entry in sort
                    // order.
                    if (!filter.accept(entry)) {
                        continue;
                    }
                    // only the first accepted entry of each queue is taken
                    AdLoader loader = entry.loader;
                    int posId = loader.getAdPosType();
                    // In sticky mode a ready entry overwrites whatever an earlier queue chose for
                    // the same position. For example, if queue A picked a non-ready X for position
                    // 5 and queue B's first accepted entry Y is ready, Y replaces X.
                    if (sticky && entry.isReady()) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getBidPrice() + StringDecoder.decode(""));
                        results.put(posId, entry);
                        break;
                    }
                    // Without the sticky override, the first queue to supply a position keeps it;
                    // later queues for the same position are ignored.
                    if (results.get(posId) == null) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getBidPrice());
                        results.put(posId, entry);
                    }
                    // Stops after the first accepted entry whether or not it was stored.
                    break;
                }
            }

            // Logs the chosen entry per position, or one line when nothing was selected.
            if (results.size() > 0) {
                for (Integer posId : results.keySet()) {
                    AdPriorityEntry entry = results.get(posId);
                    AdLoader loader = entry != null ? entry.loader : null;
                    if (loader != null) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + posId + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getBidPrice());
                    }
                }
            } else {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
            if (calcRunningStart_int > 1730700582584L) {
                System.out.println(calcRunningStart_int + "");
            }
            return results;
        }
    }

    /**
     * Same selection as SecondaryLoader, but over the queues of the cache returned by getCache.
     */
    public static final class PrimaryLoader implements SourceLoader {
        private PrimaryLoader() {}

        @Override
        public HashMap<Integer, AdPriorityEntry> load(Filter filter, boolean sticky) {
            long calcRunningStart_time = System.currentTimeMillis();
            // This source is merged second in CompositeLoader, so it wins a position only with a
            // higher bid or, in non-sticky mode, an equal bid with a later timestamp.
            Collection<? extends SortedSet<AdPriorityEntry>> queues = LoaderQueueCache.getCache().getQueues();
            if (queues.size() == 0) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            HashMap<Integer, AdPriorityEntry> results = new HashMap<>();
            for (SortedSet<AdPriorityEntry> queue : queues) {
                Iterator<AdPriorityEntry> it = queue.iterator();
                while (it.hasNext()) {
                    AdPriorityEntry entry = it.next();
                    if (!filter.accept(entry)) {
                        continue;
                    }
                    // only the first accepted entry of each queue is taken
                    AdLoader loader = entry.loader;
                    int posId = loader.getAdPosType();
                    if (sticky && entry.isReady()) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getBidPrice() + StringDecoder.decode(""));
                        results.put(posId, entry);
                        break;
                    }
                    if (results.get(posId) == null) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getBidPrice());
                        results.put(posId, entry);
                    }
                    break;
                }
            }

            if (results.size() > 0) {
                for (Integer posId : results.keySet()) {
                    AdPriorityEntry entry = results.get(posId);
                    AdLoader loader = entry != null ? entry.loader : null;
                    if (loader != null) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + posId + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getBidPrice());
                    }
                }
            } else {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long calcRunningStart_int = System.currentTimeMillis() - calcRunningStart_time;
            if (calcRunningStart_int > 1730700582585L) {
                System.out.println(calcRunningStart_int + "");
            }
            return results;
        }
    }
}
