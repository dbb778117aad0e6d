package unnamed;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 底部池广告拉取管理器
 */
public class BottomAdPoolManager {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Eagerly created singleton returned by getInstance; with the private constructor, every
     * caller shares the state below.
     */
    private static final BottomAdPoolManager INSTANCE = new BottomAdPoolManager();
    // 缓存池大小判断等待时长 默认 30秒
    private static final int RETRY_DELAY_MS = 30 * 1000;
    // 重试上限在最小缓存数上的增量
    public static final int DEFAULT_PADDING = 2;
    //最小机会
    private static final int MIN_RETRY_LIMIT = 2;

    //底部池广告配置
    private BottomAdPoolConfig poolConfig;
    //是否等待中
    private boolean retryPending = false;
    //重试次数
    private final AtomicInteger retryCount = new AtomicInteger(0);
    //加载计数读写锁
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    //广告位集合
    private final Set<Integer> positionTypes = new HashSet<>();
    //重试上限
    private int retryLimit = MIN_RETRY_LIMIT;
    //各广告位加载中数量
    private final Map<String, Integer> loadingCounts = new HashMap<>();
    //是否正在加载底部池
    private final AtomicBoolean hasPoolConfig = new AtomicBoolean(false);

    private BottomAdPoolManager() {
    }

    /**
     * Sets the pending flag before posting onRetryTimeout after delayMs, so loadPoolAds turns
     * callers away until the timer fires and clears it; with RETRY_DELAY_MS the log shows 30000 /
     * 1000 = 30 seconds.
     */
    private void scheduleRetry(long delayMs) {
        long t = System.currentTimeMillis();
        retryPending = true;
        TaskExecutor.postDelayed(this::onRetryTimeout, delayMs);
        AdLogger.logD(TAG, StringDecoder.decode("") + delayMs / 1000 + StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Static bridge used by the load listener in loadItem to release one in-flight slot for
     * positionKey once a load ends, whether it succeeded or failed.
     */
    public static void finishLoading(BottomAdPoolManager manager, String positionKey) {
        long t = System.currentTimeMillis();
        manager.decrementLoadingCount(positionKey);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Asks the loader queue cache for the value stored under the position type as a string key
     * (type 3 becomes "3"); shouldLoad treats the result as the number of ads already cached for
     * that position.
     */
    private int queryCacheCount(int pos) {
        long t = System.currentTimeMillis();
        int res = LoaderQueueCache.getLogger().getPriority(String.valueOf(pos), false);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
        return res;
    }

    /**
     * True when the cached count is below the position's minimum, e.g. 1 cached with minimum 3
     * means load. With a minimum of 0 (error or unknown positions) it is true only if the reported
     * count is negative.
     */
    private boolean shouldLoad(int pos) {
        long t = System.currentTimeMillis();
        int cache = queryCacheCount(pos);
        int min = getMinCacheCount(pos);
        boolean need = cache < min;
        AdLogger.logD(TAG, StringDecoder.decode("") + pos + StringDecoder.decode("")
                + cache + StringDecoder.decode("") + min + StringDecoder.decode("")
                + need);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
        return need;
    }

    /**
     * Adds one in-flight load under the write lock; a missing key counts as 0, so the first load
     * for "3" stores 1.
     */
    private void incrementLoadingCount(String posKey) {
        long t = System.currentTimeMillis();
        cacheLock.writeLock().lock();
        try {
            Integer count = loadingCounts.get(posKey);
            count = (count == null ? 0 : count) + 1;
            loadingCounts.put(posKey, count);
        } finally {
            cacheLock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700582778L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Static bridge the load listener calls to continue the walk over the remaining items after a
     * load ends.
     */
    public static void processItems(BottomAdPoolManager manager, List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        long t = System.currentTimeMillis();
        manager.handleItems(items);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Caps concurrent loads per position at the same minimum shouldLoad uses: with minimum 3 and 3
     * loads in flight it returns true and loadItem skips the item. A minimum of 0 makes it true
     * even with nothing in flight.
     */
    private boolean isLoadingFull(String posKey, int pos) {
        long t = System.currentTimeMillis();
        try {
            cacheLock.readLock().lock();
            Integer loading = loadingCounts.get(posKey);
            int cur = loading == null ? 0 : loading;
            int limit = getMinCacheCount(pos);
            return cur >= limit;
        } finally {
            cacheLock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700582778L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Looks the type up in the success configs first and returns the first match's
     * minCacheAdCount; a type found only among the error configs, or not configured at all, gets
     * 0, which means nothing is loaded for it. Example: type 3 with success minimum 2 gives 2;
     * type 5 present only in errorPoolConfigs gives 0 plus a warning.
     */
    private int getMinCacheCount(int adPositionType) {
        long t = System.currentTimeMillis();
        if (poolConfig != null && poolConfig.poolConfigs != null) {
            for (BottomAdPoolConfig.SuccessPositionConfigItem item : poolConfig.poolConfigs) {
                if (adPositionType == item.getAdPositionType()) {
                    int min = item.minCacheAdCount;
                    AdLogger.logD(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + min);
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1730700582778L) {
                        System.out.println(elapsed + "");
                    }
                    return min;
                }
            }
        }
        if (poolConfig != null && poolConfig.errorPoolConfigs != null) {
            for (BottomAdPoolConfig.ErrorPositionConfigItem item : poolConfig.errorPoolConfigs) {
                if (adPositionType == item.getAdPositionType()) {
                    AdLogger.logW(TAG, StringDecoder.decode("") + item.getAdPoolId() + StringDecoder.decode("") + item.errorMsg + StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1730700582778L) {
                        System.out.println(elapsed + "");
                    }
                    return 0;
                }
            }
        }
        AdLogger.logD(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
        return 0;
    }

    /**
     * Runs when the posted retry fires: the pending flag is cleared first so that loadPoolAds,
     * reached through requestHighEcpmConfig, is not blocked by the very retry it is serving.
     */
    private void onRetryTimeout() {
        long t = System.currentTimeMillis();
        retryPending = false;
        AdLogger.logD(TAG, StringDecoder.decode(""));
        requestHighEcpmConfig();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Releases one in-flight load under the write lock, floored at 0 so an extra release cannot
     * drive the count below zero. Expects incrementLoadingCount to have created the key first.
     */
    private void decrementLoadingCount(String posKey) {
        long t = System.currentTimeMillis();
        cacheLock.writeLock().lock();
        try {
            Integer count = loadingCounts.get(posKey);
            count = Math.max(0, count - 1);
            loadingCounts.put(posKey, count);
        } finally {
            cacheLock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700582778L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Runs after a walk has consumed every item. If any registered position is still below its
     * minimum, another attempt is counted through incrementRetry; if all are satisfied the retry
     * counter returns to 0. The loop has no early exit, so each position's state is logged by
     * shouldLoad.
     */
    private void checkAllPositions() {
        long t = System.currentTimeMillis();
        AdLogger.logD(TAG, StringDecoder.decode(""));
        boolean cacheEmpty = false;
        for (int pos : positionTypes) {
            if (shouldLoad(pos)) {
                cacheEmpty = true;
            }
        }
        if (cacheEmpty) {
            incrementRetry();
        } else {
            AdLogger.logI(TAG, StringDecoder.decode(""));
            retryCount.set(0);
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
    }

    // 是否需要拉取高价配置
    private boolean shouldUseHighEcpm() {
        // Reads the cached high-eCPM config and returns whether the preload manager reports it
        // expired; this decides whether requestHighEcpmConfig fetches before loading.
        long t = System.currentTimeMillis();
        HighEcpmPositionConfigBean config = AdConfigCache.loadHighEcpmConfig();
        boolean expired = AdPreloadManager.getInstance().isConfigExpired(config);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
        return expired;
    }

    /**
     * Counts one short sweep; below retryLimit it schedules another cycle in 30 seconds, at the
     * limit it gives up and resets. With the default limit 2: the first short sweep gives count 1
     * and a retry; the second gives count 2, a warning and the counter back to 0, so a later cycle
     * starts with a fresh allowance.
     */
    private void incrementRetry() {
        long t = System.currentTimeMillis();
        int count = retryCount.incrementAndGet();
        if (count >= retryLimit) {
            AdLogger.logW(TAG, StringDecoder.decode("") + retryLimit + StringDecoder.decode(""));
            retryCount.set(0);
        } else {
            scheduleRetry(RETRY_DELAY_MS);
            AdLogger.logD(TAG, StringDecoder.decode("") + count + StringDecoder.decode("") + retryLimit);
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
    }

    //是否正在加载底部池
    private boolean isPoolConfigReady() {
        // Returns the walk-in-progress flag, which handleItems sets while items remain and clears
        // when the list runs out.
        long t = System.currentTimeMillis();
        boolean ready = hasPoolConfig.get();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
        return ready;
    }

    /**
     * Each step of the walk passes through here: a null or empty list ends the walk by clearing
     * the in-progress flag before checkAllPositions, so a scheduled retry can later start a new
     * walk; otherwise the flag is set and the head item is processed.
     */
    private void handleItems(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        long t = System.currentTimeMillis();
        if (items == null || items.isEmpty()) {
            hasPoolConfig.set(false);
            AdLogger.logD(TAG, StringDecoder.decode(""));
            checkAllPositions();
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700582778L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        hasPoolConfig.set(true);
        loadItem(items);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Processes the list head only. When a load starts, the remaining items wait until its
     * listener calls processItems; when the head is skipped, it is removed and the walk recurses
     * synchronously on the shorter list.
     */
    private void loadItem(List<BottomAdPoolConfig.BottomAdPoolConfigItem> items) {
        long t = System.currentTimeMillis();
        BottomAdPoolConfig.BottomAdPoolConfigItem first = items.get(0);
        int pos = first.getAdPositionType();
        String id = first.getAdPoolId();
        String positionTag = BottomAdPoolManager.TAG;
        AdLogger.logD(positionTag, StringDecoder.decode("") + id + StringDecoder.decode("") + pos);
        String posKey = String.valueOf(pos);
        boolean need = shouldLoad(pos);
        // Loads only when the position is short and its in-flight count has not reached the
        // minimum; the count is raised before the load starts so the slot is already taken when
        // the next check runs.
        if (need && !isLoadingFull(posKey, pos)) {
            incrementLoadingCount(posKey);
            final BottomAdPoolConfig.BottomAdPoolConfigItem current = first;
            AdPoolSpec poolSpec = new AdPoolSpec(id);
            final int position = pos;
            // Both callbacks release the slot before continuing the walk, so a later item for the
            // same position sees an up-to-date in-flight count.
            AdLoadController controller = new AdLoadController(AppCore.getApplication(), poolSpec, new AdContainer(), new AdListener5() {
                @Override
                public void onAdLoaded() {
                    long t = System.currentTimeMillis();
                    super.onAdLoaded();
                    BottomAdPoolManager.finishLoading(BottomAdPoolManager.this, posKey);
                    AdLogger.logI(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + position);
                    BottomAdPoolManager.processItems(BottomAdPoolManager.this, items);
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1730700582777L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onAdFailed(String errorDetail) {
                    long t = System.currentTimeMillis();
                    super.onAdFailed(errorDetail);
                    BottomAdPoolManager.finishLoading(BottomAdPoolManager.this, posKey);
                    AdLogger.logI(StringDecoder.decode(""), StringDecoder.decode("") + id + StringDecoder.decode("") + position);
                    BottomAdPoolManager.processItems(BottomAdPoolManager.this, items);
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1730700582777L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
            // The listener continues with this same list object, so removing the head here makes
            // the next item the head when the callback resumes the walk.
            AdItemWrapper wrapper = new AdItemWrapper(current);
            controller.setResult(wrapper);
            items.remove(current);
            AdLogger.logI(positionTag, StringDecoder.decode("") + id + StringDecoder.decode("") + pos);
        } else {
            // The logged reason depends on whether the skip came from shouldLoad or from the
            // in-flight limit.
            String tips = StringDecoder.decode(!need ? "" : "");
            AdLogger.logI(positionTag, StringDecoder.decode("") + tips + StringDecoder.decode("") + id + StringDecoder.decode("") + pos);
            // Removing before the recursive call guarantees progress: each skip shortens the list
            // by one, so n skipped items end in handleItems' empty-list branch after n recursions.
            items.remove(first);
            handleItems(items);
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
    }

    //是否在重试机制中
    private boolean isRetryScheduled() {
        // True from scheduleRetry until onRetryTimeout clears it.
        long t = System.currentTimeMillis();
        boolean pending = retryPending;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
        return pending;
    }

    /**
     * Builds a fresh list with all success items followed by all error items, so success positions
     * are walked first; loadItem shortens this new list from the head while poolConfig's own lists
     * stay as they were.
     */
    private List<BottomAdPoolConfig.BottomAdPoolConfigItem> flattenConfigItems(BottomAdPoolConfig config) {
        long t = System.currentTimeMillis();
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = new LinkedList<>();
        List<BottomAdPoolConfig.SuccessPositionConfigItem> success = config.poolConfigs;
        if (success != null && !success.isEmpty()) {
            items.addAll(success);
        }
        List<BottomAdPoolConfig.ErrorPositionConfigItem> error = config.errorPoolConfigs;
        if (error != null && !error.isEmpty()) {
            items.addAll(error);
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582777L) {
            System.out.println(elapsed + "");
        }
        return items;
    }

    /**
     * Rebuilds the set that checkAllPositions sweeps from the success configs only; error
     * positions are never registered, and repeated types collapse into one entry.
     */
    private void registerPositionTypes(BottomAdPoolConfig config) {
        long t = System.currentTimeMillis();
        List<BottomAdPoolConfig.SuccessPositionConfigItem> list = config.poolConfigs;
        positionTypes.clear();
        if (list != null) {
            for (PositionConfigBean pb : list) {
                int pos = pb.getAdPositionType();
                positionTypes.add(pos);
                AdLogger.logD(TAG, StringDecoder.decode("") + pos);
            }
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
    }

    public static BottomAdPoolManager getInstance() {
        long t = System.currentTimeMillis();
        BottomAdPoolManager manager = INSTANCE;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582777L) {
            System.out.println(elapsed + "");
        }
        return manager;
    }

    //更新广告配置
    public void updateConfig(BottomAdPoolConfig config) {
        // Replaces the pool config and re-registers positions; a null config is ignored and the
        // old one stays. Unlike updateHighEcpmConfig, this leaves retryLimit unchanged.
        long t = System.currentTimeMillis();
        if (config == null) {
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700582777L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        this.poolConfig = config;
        AdLogger.logD(TAG, StringDecoder.decode(""));
        registerPositionTypes(config);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582777L) {
            System.out.println(elapsed + "");
        }
    }

    //是否允许当前请求广告类型
    public boolean isAdAllowed(String placement, PositionConfigBean filter) {
        // Defaults to allowing: a null filter, missing ad config or empty rule list returns true,
        // as does a type with no matching rule or a matching rule with no exclusions. Only the
        // first rule whose type matches decides; e.g. a type 3 rule excluding "p1" gives false for
        // ("p1", type 3) and true for ("p2", type 3).
        long t = System.currentTimeMillis();
        AdPositionConfig2 positions = AdConfigCache.loadAdConfigs();
        if (filter == null || positions == null || positions.rules == null || positions.rules.size() == 0) {
            AdLogger.logW(TAG, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700582778L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        // In a test environment every rule's type and excluded placements are logged before
        // deciding; the result is the same either way.
        if (AppCore.isTestEnvironment()) {
            StringBuilder logMsg = new StringBuilder(StringDecoder.decode(""));
            for (AdPositionConfig2.PositionRule rule : positions.rules) {
                logMsg.append(StringDecoder.decode("")).append(rule.adPositionType).append(StringDecoder.decode(""));
                List<String> excluded = rule.excludedPlacements;
                if (excluded != null) {
                    for (String excludedPlacement : excluded) {
                        logMsg.append(excludedPlacement).append(StringDecoder.decode(""));
                    }
                }
                logMsg.append(StringDecoder.decode(""));
            }
            AdLogger.logD(TAG, logMsg.toString());
        }
        int target = filter.getAdPositionType();
        for (AdPositionConfig2.PositionRule rule : positions.rules) {
            if (target == rule.adPositionType) {
                if (rule.excludedPlacements == null || rule.excludedPlacements.isEmpty()) {
                    AdLogger.logD(TAG, StringDecoder.decode("") + target + StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1730700582778L) {
                        System.out.println(elapsed + "");
                    }
                    return true;
                }
                boolean allowed = !rule.excludedPlacements.contains(placement);
                AdLogger.logD(TAG, StringDecoder.decode("") + placement + StringDecoder.decode("") + target + StringDecoder.decode("") + allowed);
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1730700582778L) {
                    System.out.println(elapsed + "");
                }
                return allowed;
            }
        }
        AdLogger.logD(TAG, StringDecoder.decode("") + target + StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    //请求时是否从保底池取广告：与当前请求广告类型是否被允许相同
    public boolean needSavePool(String placement, PositionConfigBean filter) {
        return isAdAllowed(placement, filter);
    }

    /**
     * Starts a walk only when a pool config exists, no walk is in progress and no retry is
     * pending, so two walks never run over the list at once and, while a retry waits, callers are
     * turned away until its timer fires.
     */
    public void loadPoolAds() {
        long t = System.currentTimeMillis();
        if (poolConfig == null) {
            AdLogger.logW(TAG, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700582778L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (isPoolConfigReady()) {
            AdLogger.logW(TAG, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700582778L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if (isRetryScheduled()) {
            AdLogger.logW(TAG, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700582778L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // An empty flattened list (both config lists null or empty) starts nothing, so neither
        // checkAllPositions nor a retry is reached from here.
        List<BottomAdPoolConfig.BottomAdPoolConfigItem> items = flattenConfigItems(poolConfig);
        if (!items.isEmpty()) {
            handleItems(items);
        } else {
            AdLogger.logW(TAG, StringDecoder.decode(""));
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Builds the pool config from the bean's bottom and error lists, then raises retryLimit to at
     * least each registered position's minimum plus DEFAULT_PADDING. retryLimit is only ever
     * raised: minima 1 and 4 give max(2, 3) = 3, then max(3, 6) = 6, and a later config with
     * minimum 1 keeps 6.
     */
    public void updateHighEcpmConfig(HighEcpmPositionConfigBean config) {
        long t = System.currentTimeMillis();
        if (config == null) {
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1730700582777L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        this.poolConfig = new BottomAdPoolConfig(config.bottomAdPoolConfigs, config.errorBottomAdPoolConfigs);
        AdLogger.logD(TAG, StringDecoder.decode(""));
        registerPositionTypes(poolConfig);
        for (int pos : positionTypes) {
            int min = getMinCacheCount(pos);
            retryLimit = Math.max(retryLimit, min + DEFAULT_PADDING);
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582777L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Starts a cycle and is also called by onRetryTimeout. When the cached high-eCPM config is
     * expired it fetches first and calls loadPoolAds from the success and the failure callback
     * alike, so loading goes on even if the fetch fails; otherwise it loads at once with the
     * current pool config.
     */
    public void requestHighEcpmConfig() {
        long t = System.currentTimeMillis();
        if (shouldUseHighEcpm()) {
            AdLogger.logW(TAG, StringDecoder.decode(""));
            AdPreloadManager.getInstance().fetchConfig(new BiddingCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>>() {
                @Override
                public void onSuccess(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> poolItems) {
                    long t = System.currentTimeMillis();
                    handleConfigItems(poolItems);
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1730700582777L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onFail(String pid) {
                    long t = System.currentTimeMillis();
                    loadPoolAds();
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1730700582777L) {
                        System.out.println(elapsed + "");
                    }
                }

                public void handleConfigItems(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> poolItems) {
                    long t = System.currentTimeMillis();
                    loadPoolAds();
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1730700582777L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        } else {
            loadPoolAds();
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1730700582778L) {
            System.out.println(elapsed + "");
        }
    }
}
