/*
 * Preloads ad caches per position type. loadConfig or fetchConfig gets the config from the 12-hour
 * cache or the network, with the stored copy as fallback, and collectConfigItems flattens its
 * success and error pools into pendingItems. preloadBatch starts up to the given number of loads,
 * and each finished load pulls the next queued item through processNext; once the queue is empty
 * and no type is in flight, the run ends and AdPreLoader starts bidding. Types whose cache stays
 * below minCacheCount get retries after growing delays, tracked in retryCounts and scheduledKeys,
 * and listeners hear each loaded ad.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 统一管理“广告配置加载 + 自动预加载 + 事件分发”的核心组件
 * 负责从远程/本地读取广告配置并按策略自动预加载、管理重试与缓存检查，是缓存预加载的总控器。
 */
public final class AdPreloadManager {

    private static final String TAG = StringDecoder.decode("");
    /**
     * Time of the last config request, whether it was served from cache, the network or the
     * fallback; it and fetchStartTime are passed to each controller through setHighEcpmConfig.
     */
    private long lastRequestTime;
    /**
     * Set only after a successful network fetch; isConfigExpired measures the 12-hour window from
     * it, so while it is still 0 any config counts as expired.
     */
    private long configFetchTime;
    /**
     * Reset at the start of each loadConfig or fetchConfig call, before either branch runs.
     */
    private long fetchStartTime;
    /**
     * Queue of config items still to load; index 0 is always the next one taken, and each
     * preloadItem call removes the item it handles. setPendingItems replaces the whole list.
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> pendingItems = new ArrayList<>();

    /**
     * Position types, as strings, that have a load in flight; guarded by lock. One entry blocks a
     * second load of the same type from both the queue and loadAdForItem.
     */
    private final java.util.Set<String> loadingKeys = new java.util.HashSet<>();
    /**
     * Retry attempt per position type key; ensureRetryEntry fills in 0 before any read, and a
     * successful load or an already full cache puts it back to 0.
     */
    private final java.util.Map<String, Integer> retryCounts = new java.util.HashMap<String, Integer>();
    /**
     * Position types with a retry task waiting in TaskExecutor; it stops handleLoadResult from
     * scheduling a second retry and preloadPosition from loading meanwhile.
     */
    private final java.util.Set<String> scheduledKeys = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
    private final java.util.concurrent.locks.ReadWriteLock lock = new java.util.concurrent.locks.ReentrantReadWriteLock();

    //监听器
    private final List<AdEventListener<AdInfoItem>> listeners = new ArrayList<>();
    /**
     * True while a startLoading run is active; it is cleared when the run finds nothing left to
     * load, when no config can be had, or by clear.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     *  收集需要处理的配置项列表
     */
    private List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> collectConfigItems(HighEcpmPositionConfigBean config) {
        long start = System.currentTimeMillis();
        // Success pool items go first and error pool items after them, so preloadBatch, which
        // always takes the head, loads the success ones first; a null or empty pool adds nothing,
        // and a config with both empty yields an empty list.
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = new ArrayList<>();
        List<HighEcpmPositionConfigBean.SuccessPositionConfigItem> poolConfig = config.poolConfigs;
        if (poolConfig != null && !poolConfig.isEmpty()) {
            items.addAll(poolConfig);
        }
        List<HighEcpmPositionConfigBean.ErrorPositionConfigItem> errorPoolConfigs = config.errorPoolConfigs;
        if (errorPoolConfigs != null && !errorPoolConfigs.isEmpty()) {
            items.addAll(errorPoolConfigs);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return items;
    }

    /***
     * 预加载单个配置项
     */
    private void preloadItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        // Loads are tracked by position type, not by pool id, so two items of the same type never
        // load at once here.
        String adPositionType = String.valueOf(item.getAdPositionType());
        String adPoolId = item.getAdPoolId();
        // Another load of this type is running: the item is dropped from the queue without a retry
        // and the next head is tried at once, recursing through processNext until an item starts
        // or the queue runs out.
        if (isLoadingKey(adPositionType)) {
            AdLogger.info(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + adPoolId);
            pendingItems.remove(item);
            processNext();
        } else {
            AdPoolSpec params = new AdPoolSpec(adPoolId);
            // Each item gets its own controller, built on the application and a fresh AdContainer;
            // the callback below is registered before the config is handed over.
            final AdLoadController facade = new AdLoadController(AppCore.getApplication(), params, new AdContainer());
            //广告加载成功或者失败之后的回调
            facade.initCallback(new AdListener5() {
                @Override
                public void onAdLoaded() {
                    long start = System.currentTimeMillis();
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + adPoolId);
                    // The type is freed before processNext, so a next queued item of the same type
                    // is not dropped as busy.
                    removeLoadingKey(adPositionType);
                    processNext();
                    // Listeners hear the ad only after the queue has moved on; the ad data is read
                    // from the controller that just loaded.
                    dispatchEvent(facade.getAdData(), item.getAdPositionType());
                    handleLoadResult(true, adPositionType, item);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1730700582755L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onAdFailed(String msg) {
                    long start = System.currentTimeMillis();
                    AdLogger.warn(StringDecoder.decode(""), StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + adPoolId);
                    removeLoadingKey(adPositionType);
                    processNext();
                    List<PositionConfigBean.PositionConfigItem> adConfig = item.getAdConfig();
                    List<PositionConfigBean.PositionConfigItem> bidConfigs = item.getBidConfigs();
                    // A retry is only scheduled when the item names ad configs or bid configs; an
                    // item with both lists null or empty is left to fail without a retry.
                    boolean hasConfigs = ((adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty())) ? false : true;
                    if (hasConfigs) {
                        handleLoadResult(false, adPositionType, item);
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1730700582755L) {
                        System.out.println(elapsed + "");
                    }
                }
            });

            AdLogger.info(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + adPoolId);
            facade.setCurrentKey(StringDecoder.decode("") + adPoolId);
            // The controller receives the item together with fetchStartTime and lastRequestTime
            // from the latest config request.
            facade.setHighEcpmConfig(item, fetchStartTime, lastRequestTime);
            // Removing the item here is what lets preloadBatch and processNext keep taking index 0
            // as the next item.
            pendingItems.remove(item);
            // The key added here is the one the callbacks remove, so isLoadingKey and
            // hasLoadingKeys see this load until it finishes or fails.
            addLoadingKey(adPositionType);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 设置配置拉取时间
     */
    public static long setConfigFetchTime(AdPreloadManager preloadManager, long currentTimeMillis) {
        long start = System.currentTimeMillis();
        // Static setters like this one let the anonymous callbacks reach the instance's fields;
        // each returns the value it stored.
        preloadManager.configFetchTime = currentTimeMillis;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return currentTimeMillis;
    }

    /**
     * 获取加载状态标志
     */
    public static AtomicBoolean getLoadingFlag(AdPreloadManager preloadManager) {
        long start = System.currentTimeMillis();
        // Hands out the shared flag itself, so the startLoading callback can reset it with
        // compareAndSet.
        AtomicBoolean atomicBoolean = preloadManager.loading;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return atomicBoolean;
    }

    /**
     * 分发广告事件给监听器
     */
    private void dispatchEvent(AdData ad, int adPositionType) {
        long start = System.currentTimeMillis();
        // Each listener gets its own AdInfoItem built from the same ad and position type.
        for (AdEventListener<AdInfoItem> l : listeners) {
            l.onEvent(new AdInfoItem(ad, 2, adPositionType));
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 预载广告
     */
    private void preloadBatch(int maxConcurrent) {
        long start = System.currentTimeMillis();
        // An empty queue ends the run at once: the loading flag goes from true to false and
        // bidding starts, with no load made.
        if (pendingItems == null || pendingItems.isEmpty()) {
            AdLogger.info(TAG, StringDecoder.decode(""));
            loading.compareAndSet(true, false);
            AdPreLoader.getInstance().startBidding();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> skips = new ArrayList<>();
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : pendingItems) {
            // Items whose position type already has at least minCacheCount cached loaders are
            // dropped before any load starts.
            if (hasEnoughCache(item)) {
                skips.add(item);
            }
        }
        pendingItems.removeAll(skips);
        if (pendingItems.isEmpty()) {
            AdLogger.info(TAG, StringDecoder.decode(""));
            AdPreLoader.getInstance().startBidding();
            loading.compareAndSet(true, false);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // At most maxConcurrent loads start here. For example, 5 queued items with maxConcurrent 2
        // start two, and the other three start one by one as loads finish and call processNext; a
        // maxConcurrent of 0 or less starts none.
        int size = maxConcurrent;
        if (pendingItems.size() < size) {
            size = pendingItems.size();
        }
        for (int i = 0; i < size; i++) {
            // preloadItem can use up more than one item when it skips busy types, so the queue may
            // run dry before size iterations.
            if (pendingItems.isEmpty()) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582757L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // Always the head: preloadItem removes what it handles, so the next iteration sees a
            // new head.
            HighEcpmPositionConfigBean.HighEcpmPositionConfigItem next = pendingItems.get(0);
            preloadItem(next);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 带重试的广告加载
     */
    private void loadWithRetry(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, String key, int attempt) {
        long start = System.currentTimeMillis();
        AdLogger.debug(TAG, StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
        // Runs when the retry delay ends; if the cache has filled meanwhile, the count goes back
        // to 0 and the key is unscheduled without loading.
        if (hasEnoughCache(item)) {
            AdLogger.debug(TAG, StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
            resetRetryCount(key);
            scheduledKeys.remove(key);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // The attempt is stored before the load so the next handleLoadResult grows it by one;
        // attempt 2 stored here makes the next failure schedule attempt 3.
        putRetryCount(key, attempt);
        // The key is unscheduled before loading, so a failure of this load can schedule the next
        // retry.
        scheduledKeys.remove(key);
        // The retry goes through preloadSinglePosition, which gets the config again and loads only
        // if the type is still short of its minimum and no load of it is running.
        preloadSinglePosition(key);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 处理加载结果
     */
    private void handleLoadResult(boolean success, String key, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        // Only success clears the count; a failure keeps it, so the delays keep growing across
        // failures.
        if (success) {
            resetRetryCount(key);
        }
        // Nothing is scheduled while the cache holds at least minCacheCount loaders for the type,
        // even after a failure.
        if (hasEnoughCache(item)) {
            AdLogger.debug(TAG, StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
        } else if (scheduledKeys.contains(key)) {
            // A retry for this key is already waiting, so no second one is scheduled.
            AdLogger.warn(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
        } else {
            // The next attempt is one more than the stored count, so the first retry after a reset
            // is attempt 1 and waits minDuration.
            int retry = getRetryCount(key) + 1;
            int delay = computeDelayMillis(retry, item);
            AdLogger.info(TAG, StringDecoder.decode("") + key + StringDecoder.decode("") + delay + StringDecoder.decode("") + retry);
            // The task calls loadWithRetry with the item and the attempt number captured now.
            TaskExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    loadWithRetry(item, key, retry);
                }
            }, delay);
            scheduledKeys.add(key);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 从加载中集合移除广告位
     */
    private void removeLoadingKey(String key) {
        long start = System.currentTimeMillis();
        // The write lock is released on both the normal and the exception path; any Throwable is
        // rethrown after the unlock.
        lock.writeLock().lock();
        try {
            loadingKeys.remove(key);

            lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
        } catch (Throwable throwable) {
            lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            throw throwable;
        }
    }

    /**
     * 设置最近请求时间
     */
    public static long setLastRequestTime(AdPreloadManager preloadManager, long currentTimeMillis) {
        long start = System.currentTimeMillis();
        preloadManager.lastRequestTime = currentTimeMillis;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return currentTimeMillis;
    }

    /**
     * Static entry to the private cache check, for code outside the instance.
     */
    public static boolean hasEnoughCache(AdPreloadManager preloadManager, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        boolean enough = preloadManager.hasEnoughCache(item);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return enough;
    }

    /**
     * 是否有足够缓存
     */
    private boolean hasEnoughCache(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        String adPositionType = String.valueOf(item.getAdPositionType());
        // Counts the loaders cached for this position type, keyed by its string form; with a
        // minCacheCount of 2, two cached loaders are enough and one is not.
        int count = LoaderQueueCache.getCache().countLoaders(adPositionType, true);
        boolean enough = count >= item.minCacheCount;
        AdLogger.debug(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + count + StringDecoder.decode("") + item.minCacheCount);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return enough;
    }

    /**
     * 设置待预加载的配置项
     */
    public static List setPendingItems(AdPreloadManager preloadManager, List configs) {
        long start = System.currentTimeMillis();
        // The given list becomes the queue itself with no copy made, so preloadItem's removals
        // change that list too.
        preloadManager.pendingItems = configs;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return configs;
    }

    /***
     * 收集配置项列表
     */
    public static List collectItems(AdPreloadManager preloadManager, HighEcpmPositionConfigBean config) {
        long start = System.currentTimeMillis();
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list = preloadManager.collectConfigItems(config);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return list;
    }

    /**
     * 判断是否在加载中
     */
    private boolean isLoadingKey(String key) {
        long start = System.currentTimeMillis();
        try {
            // The read lock lets checks run side by side, while add and remove take the write
            // lock.
            lock.readLock().lock();
            return loadingKeys.contains(key);
        } finally {
            lock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 处理下一个队列项
     */
    public static void advanceQueue(AdPreloadManager preloadManager) {
        long start = System.currentTimeMillis();
        preloadManager.processNext();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 处理下一个队列项
     */
    private void processNext() {
        long start = System.currentTimeMillis();
        // A queued item always goes first; only when the queue is empty and no position type has a
        // load in flight does the run end and bidding start, so the last load to finish is the one
        // that starts bidding.
        if (!pendingItems.isEmpty()) {
            preloadItem(pendingItems.get(0));
        } else if (!hasLoadingKeys()) {
            AdLogger.debug(TAG, StringDecoder.decode(""));
            loading.compareAndSet(true, false);
            AdPreLoader.getInstance().startBidding();
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 保存重试次数
     */
    private void putRetryCount(String key, int retry) {
        long start = System.currentTimeMillis();
        retryCounts.put(key, Integer.valueOf(retry));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 是否有广告位正在加载
     */
    private boolean hasLoadingKeys() {
        long start = System.currentTimeMillis();
        try {
            lock.readLock().lock();
            return loadingKeys.size() > 0;
        } finally {
            lock.readLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 记录正在加载的广告位
     */
    private void addLoadingKey(String key) {
        long start = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            loadingKeys.add(key);
            lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
        } catch (Throwable throwable) {
            lock.writeLock().unlock();
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            throw throwable;
        }
    }

    /**
     * 重置重试次数
     */
    private void resetRetryCount(String key) {
        long start = System.currentTimeMillis();
        // Stores 0 instead of removing the key, so getRetryCount finds an entry either way.
        retryCounts.put(key, 0);
        AdLogger.debug(TAG, StringDecoder.decode("") + key + StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 通过广告位id获取对应配置项
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem findItemByPosition(String posId) {
        long start = System.currentTimeMillis();
        // Reads only the stored config; if it counts as expired, including when configFetchTime is
        // still 0, no item is returned.
        HighEcpmPositionConfigBean config = AdConfigCache.loadHighEcpmConfig();
        if (isConfigExpired(config)) {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = collectConfigItems(config);
        for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : items) {
            // The id is matched against the item's position type in string form, and the first
            // match in collectConfigItems order wins.
            if (String.valueOf(item.getAdPositionType()).equals(posId)) {
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582757L) {
                    System.out.println(elapsed + "");
                }
                return item;
            }
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return null;
    }

    public static void loadAdForItem(AdPreloadManager preloadManager, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        preloadManager.loadAdForItem(item);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    public static void handleLoadResult(AdPreloadManager preloadManager, boolean success, String key,
            HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        preloadManager.handleLoadResult(success, key, item);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 确保重试次数有初始值
     */
    private void ensureRetryEntry(String key) {
        long start = System.currentTimeMillis();
        // HashMap allows a key mapped to null, so both an absent key and a null value are set to
        // 0; an existing number is left alone.
        boolean containsKey = retryCounts.containsKey(key);
        Integer zero = 0;
        if (containsKey) {
            if (retryCounts.get(key) == null) {
                retryCounts.put(key, zero);
            }
        } else {
            retryCounts.put(key, zero);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    public static void dispatchEvent(AdPreloadManager preloadManager, AdData ad, int adPositionType) {
        long start = System.currentTimeMillis();
        preloadManager.dispatchEvent(ad, adPositionType);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 为单个配置项加载广告缓存
     */
    private void loadAdForItem(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item) {
        long start = System.currentTimeMillis();
        // Unlike preloadItem, this load runs outside the queue: it neither touches pendingItems
        // nor calls processNext, and a busy type just returns without scheduling anything.
        String adPositionType = String.valueOf(item.getAdPositionType());
        String adPoolId = item.getAdPoolId();
        final AdPoolSpec params = new AdPoolSpec(adPoolId);
        if (isLoadingKey(adPositionType)) {
            AdLogger.info(TAG, StringDecoder.decode("") + adPositionType + StringDecoder.decode("") + adPoolId);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // This controller gets no container, and no current key is set on it.
        final AdLoadController facade = new AdLoadController(AppCore.getApplication(), params, null);
        facade.initCallback(new AdListener5() {
            @Override
            public void onAdLoaded() {
                long start = System.currentTimeMillis();
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId);
                removeLoadingKey(adPositionType);
                dispatchEvent(facade.getAdData(), item.getAdPositionType());
                handleLoadResult(true, adPositionType, item);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582756L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onAdFailed(String msg) {
                long start = System.currentTimeMillis();
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + adPoolId);
                removeLoadingKey(adPositionType);
                // A failure here always goes to handleLoadResult, even when the item has no ad or
                // bid configs.
                handleLoadResult(false, adPositionType, item);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582756L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        AdLogger.info(TAG, StringDecoder.decode("") + adPoolId);
        facade.setHighEcpmConfig(item, fetchStartTime, lastRequestTime);
        // Marked loading after setHighEcpmConfig, the same order as preloadItem.
        addLoadingKey(adPositionType);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 数据请求流程
     */
    private void loadConfig(final BiddingCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long start = System.currentTimeMillis();
        // Taken before either branch, so it marks the start of this request even when the cached
        // config is used.
        fetchStartTime = System.currentTimeMillis();
        final HighEcpmPositionConfigBean cached = AdConfigCache.loadHighEcpmConfig();
        // A stored config under 12 hours old is used as is; otherwise the network is asked.
        if (isConfigExpired(cached)) {
            PositionConfigManager.getInstance(AppCore.getApplication()).loadHighEcpmConfig(new BiddingCallback<HighEcpmPositionConfigBean>() {
                @Override
                public void onSuccess(HighEcpmPositionConfigBean configBean) {
                    long start = System.currentTimeMillis();
                    handleConfig(configBean);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1730700582756L) {
                        System.out.println(elapsed + "");
                    }
                }

                private void handleConfig(HighEcpmPositionConfigBean configBean) {
                    long start = System.currentTimeMillis();
                    // Both times are set before the callback, so controllers created inside it get
                    // the new values.
                    setConfigFetchTime(AdPreloadManager.this, System.currentTimeMillis());
                    setLastRequestTime(AdPreloadManager.this, System.currentTimeMillis());
                    BottomAdPoolManager.getInstance().updateHighEcpmConfig(configBean);
                    List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = collectItems(AdPreloadManager.this, configBean);
                    // The callback runs before the config is saved, so loads start from the fresh
                    // items while storage still holds the previous config.
                    callback.onSuccess(items);
                    AdConfigCache.saveHighEcpmConfig(configBean);
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1730700582756L) {
                        System.out.println(elapsed + "");
                    }
                }

                @Override
                public void onFail(String msg) {
                    long start = System.currentTimeMillis();
                    // A failed request still counts as a request time but leaves configFetchTime
                    // unchanged, so the next call asks the network again.
                    setLastRequestTime(AdPreloadManager.this, System.currentTimeMillis());
                    ErrorEvent err = new ErrorEvent();
                    err.errorType = StringDecoder.decode("");
                    err.message = msg;
                    ErrorReporter.report(err);
                    // Falls back to the stored config even when it is older than 12 hours; with
                    // none stored, the caller's onFail runs.
                    if (cached != null) {
                        BottomAdPoolManager.getInstance().updateHighEcpmConfig(cached);
                        List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> cachedItems = collectItems(AdPreloadManager.this, cached);
                        callback.onSuccess(cachedItems);
                    } else {
                        callback.onFail(msg);
                    }
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1730700582756L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        } else {
            // On the cached path only lastRequestTime moves; configFetchTime keeps the time of the
            // last network fetch.
            lastRequestTime = System.currentTimeMillis();
            BottomAdPoolManager.getInstance().updateHighEcpmConfig(cached);
            List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> items = collectConfigItems(cached);
            callback.onSuccess(items);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    public static void preloadBatch(AdPreloadManager preloadManager, int maxConcurrent) {
        long start = System.currentTimeMillis();
        preloadManager.preloadBatch(maxConcurrent);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取广告位重试次数，默认0次
     */
    private int getRetryCount(String key) {
        long start = System.currentTimeMillis();
        ensureRetryEntry(key);
        // Never null here, since ensureRetryEntry has just put 0 for a missing or null entry.
        int intValue = retryCounts.get(key).intValue();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return intValue;
    }

    public static AdPreloadManager getInstance() {
        long start = System.currentTimeMillis();
        AdPreloadManager inst = SingletonHolder.get();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return inst;
    }

    public static void removeLoadingKey(AdPreloadManager preloadManager, String str) {
        long start = System.currentTimeMillis();
        preloadManager.removeLoadingKey(str);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 重试延迟计算
     */
    public static int computeDelayMillis(int retry, HighEcpmPositionConfigBean.HighEcpmPositionConfigItem cfg) {
        long start = System.currentTimeMillis();
        // Spreads the delay linearly, in seconds, from minDuration to maxDuration over stepCount
        // steps. For min 5, max 30, stepCount 6: steps 5, stepDur 5, so retry 1 waits 5 s, retry 3
        // waits 15 s, and retry 7 would be 35 s but is capped at 30 s, returned as 30000 ms. A
        // stepCount of 1 or less gives steps 1, so retry 2 already reaches maxDuration.
        int steps = Math.max(1, cfg.stepCount - 1);
        // Integer division drops the remainder: min 0, max 10, stepCount 4 give steps 3 and
        // stepDur 3, so retries 1 to 4 wait 0, 3, 6 and 9 s, and only retry 5 reaches the 10 s
        // cap.
        int stepDur = (cfg.maxDuration - cfg.minDuration) / steps;
        int delaySec = Math.min(cfg.minDuration + (retry - 1) * stepDur, cfg.maxDuration);
        AdLogger.debug(TAG, StringDecoder.decode("") + cfg.minDuration + StringDecoder.decode("") + cfg.maxDuration + StringDecoder.decode("") + cfg.stepCount + StringDecoder.decode("") + stepDur + StringDecoder.decode("") + delaySec + StringDecoder.decode(""));
        int delayMillis = delaySec * 1000;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return delayMillis;
    }

    /**
     * 单例模式
     */
    public static class SingletonHolder {
        /**
         * The instance is made when the holder class is first used; the JVM initializes a class
         * once, even under concurrent first calls.
         */
        private static final AdPreloadManager INSTANCE = new AdPreloadManager();

        public static AdPreloadManager get() {
            long start = System.currentTimeMillis();
            AdPreloadManager preloadManager = INSTANCE;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582756L) {
                System.out.println(elapsed + "");
            }
            return preloadManager;
        }
    }

    /**
     * 移除广告事件监听器
     *
     * @param listener 广告事件监听器
     * @return true:移除成功 false:移除失败
     */
    public boolean removeListener(AdEventListener<AdInfoItem> listener) {
        long start = System.currentTimeMillis();

        // Removes the first entry equal to the listener; false when it was not registered.
        boolean remove = listeners.remove(listener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return remove;
    }

    /**
     * Drops the pending config items, the loading and scheduled positions and the retry counts,
     * and ends the current loading run, so the next startLoading begins afresh.
     */
    public void clear() {
        lock.writeLock().lock();
        try {
            loadingKeys.clear();
        } finally {
            lock.writeLock().unlock();
        }
        // A new list is assigned instead of clearing the old one, which may be the list the config
        // callback handed to setPendingItems.
        pendingItems = new ArrayList<>();
        retryCounts.clear();
        scheduledKeys.clear();
        // Set outright rather than by compareAndSet, so the flag ends false whatever state the run
        // was in.
        loading.set(false);
    }

    /**
     * 预加载单个广告位
     *
     * @param adPositionId 广告位ID
     * @param reason       加载原因
     */
    public void preloadPosition(String adPositionId, String reason) {
        // Declines while a startLoading run is active or a retry for this id is waiting; otherwise
        // it loads only when the stored config has no fresh item for the id or that item's type is
        // short of its minimum.
        long start = System.currentTimeMillis();

        //检查是否正在加载
        if (loading.get()) {
            AdLogger.warn(TAG, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        //检查是否已在调度中
        if (scheduledKeys.contains(adPositionId)) {
            AdLogger.warn(TAG, StringDecoder.decode("") + adPositionId + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        //查找广告配置项
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = findItemByPosition(adPositionId);
        // A null item, from an expired stored config or no matching type, also triggers the load;
        // preloadPositionById then fetches from the network and checks the cache again.
        if (item == null || !hasEnoughCache(item)) {
            AdLogger.debug(TAG, StringDecoder.decode("") + reason + StringDecoder.decode("") + adPositionId + StringDecoder.decode(""));
            getInstance().preloadPositionById(adPositionId);
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 启动加载
     * @param concurrent 缓存广告时的并发数量
     */
    public void startLoading(int concurrent) {
        long start = System.currentTimeMillis();
        AdLogger.info(TAG, StringDecoder.decode(""));
        // compareAndSet from false to true leaves an already active run flagged; a second
        // startLoading still loads the config and replaces the queue.
        loading.compareAndSet(false, true);
        loadConfig(new BiddingCallback() {
            @Override
            public void onFail(String msg) {
                long start = System.currentTimeMillis();
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + msg);
                // With no config, cached or fetched, the run ends here and no bidding is started.
                getLoadingFlag(AdPreloadManager.this).compareAndSet(true, false);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582755L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(Object o) {
                long start = System.currentTimeMillis();
                handleList((List) o);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582755L) {
                    System.out.println(elapsed + "");
                }
            }

            private void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                long start = System.currentTimeMillis();
                // The list from loadConfig becomes the queue, and up to concurrent loads start
                // from its head.
                setPendingItems(AdPreloadManager.this, list);
                preloadBatch(concurrent);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582755L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 添加广告事件监听器
     * @param listener 广告事件监听器
     */
    public void addListener(AdEventListener<AdInfoItem> listener) {
        long start = System.currentTimeMillis();
        // Duplicates are kept, so a listener added twice hears each event twice.
        listeners.add(listener);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 预加载单个广告位
     *
     * @param positionId 广告位ID
     */
    public void preloadSinglePosition(String positionId) {
        long start = System.currentTimeMillis();
        // 预加载器未初始化时不加载
        if (!AdPreLoader.getInstance().isInitialized()) {
            // Until AdPreLoader is initialized, only this warning happens; a retry that reaches
            // here is not rescheduled, since loadWithRetry has already unscheduled its key.
            AdLogger.warn(TAG, StringDecoder.decode("") + positionId + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Uses loadConfig, so a stored config under 12 hours old is used without a network
        // request.
        AdLogger.info(TAG, StringDecoder.decode("") + positionId);
        //拉取配置
        loadConfig(new BiddingCallback() {
            @Override
            public void onFail(String msg) {
                long start = System.currentTimeMillis();
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + msg);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582755L) {
                    System.out.println(elapsed + "");
                }
            }

            public void onSuccess(Object o) {
                long start = System.currentTimeMillis();
                handleList((List) o);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582755L) {
                    System.out.println(elapsed + "");
                }
            }

            private void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                long start = System.currentTimeMillis();
                // A null or empty list only logs, and nothing loads.
                if (list == null || list.isEmpty()) {
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1730700582755L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : list) {
                    // Only the first item whose position type matches the id counts; if its cache
                    // is short, loadAdForItem starts a load outside the queue.
                    if (positionId.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!hasEnoughCache(item)) {
                            loadAdForItem(item);
                        } else {
                            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + item.getAdPositionType() + StringDecoder.decode(""));
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1730700582755L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                }
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582755L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 检查配置是否过期
     * @param config 广告配置对象
     * @return true:配置已过期 false:配置未过期
     */
    public boolean isConfigExpired(HighEcpmPositionConfigBean config) {
        long start = System.currentTimeMillis();
        // 43200000 ms is 12 hours: a config fetched 11 hours ago is fresh, one fetched 13 hours
        // ago is expired, and a null config counts as expired whatever the time.
        boolean expired = System.currentTimeMillis() - configFetchTime > 43200000L || config == null;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return expired;
    }

    /**
     * 是否需要预加载广告位
     *
     * @param adPositionId 广告位ID
     * @param item         配置项
     * @return  true:需要预加载 false:该广告位在跳过列表中
     */
    public boolean shouldPreload(String adPositionId, PositionConfigBean item) {
        long start = System.currentTimeMillis();
        // Reads the separately stored global config; when the item or that config is missing, the
        // answer is to preload.
        AdPositionConfig2 adPositionRules = AdConfigCache.loadAdConfigs();
        if (item == null || adPositionRules == null) {
            AdLogger.warn(TAG, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        List<AdPositionConfig2.PositionRule> rules = adPositionRules.rules;
        // A config with no rules at all also means preload.
        if (rules == null || rules.size() == 0) {
            AdLogger.warn(TAG, StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582757L) {
                System.out.println(elapsed + "");
            }
            return true;
        }
        // In debug mode every rule and its excluded placements are logged before matching.
        if (AppCore.isDebugMode()) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(""));
            for (AdPositionConfig2.PositionRule rule : adPositionRules.rules) {
                sb.append(StringDecoder.decode(""));
                sb.append(rule.adPositionType);
                sb.append(StringDecoder.decode(""));
                List<String> skipList = rule.excludedPlacements;
                if (skipList != null) {
                    for (String pool : skipList) {
                        sb.append(pool);
                        sb.append(StringDecoder.decode(""));
                    }
                }
                sb.append(StringDecoder.decode(""));
            }
            AdLogger.debug(TAG, sb.toString());
        }
        int type = item.getAdPositionType();
        // Only the first rule whose type equals the item's type decides; later rules of the same
        // type are never read.
        for (AdPositionConfig2.PositionRule rule : adPositionRules.rules) {
            if (type == rule.adPositionType) {
                List<String> skipList = rule.excludedPlacements;
                boolean allowed = true;
                if (skipList == null || skipList.isEmpty()) {
                    //没有跳过规则，需要预加载
                    AdLogger.debug(TAG, StringDecoder.decode("") + type + StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1730700582757L) {
                        System.out.println(elapsed + "");
                    }
                    return true;
                }
                // False only when the id appears in that rule's exclusions; exclusions [a, b] give
                // false for a and true for c.
                if (rule.excludedPlacements.contains(adPositionId)) {
                    allowed = false;
                }
                AdLogger.debug(TAG, StringDecoder.decode("") + adPositionId + StringDecoder.decode("") + type + StringDecoder.decode("") + allowed);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582757L) {
                    System.out.println(elapsed + "");
                }
                return allowed;
            }
        }
        //没有规则，需要预加载
        AdLogger.debug(TAG, StringDecoder.decode("") + type + StringDecoder.decode(""));
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * 加载广告配置
     * @param callback 加载回调
     */
    public void fetchConfig(final BiddingCallback<List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem>> callback) {
        long start = System.currentTimeMillis();
        // Same steps as loadConfig, but the network is always asked first whatever the age of the
        // stored config; the stored copy serves only as fallback on failure.
        fetchStartTime = System.currentTimeMillis();
        final HighEcpmPositionConfigBean cached = AdConfigCache.loadHighEcpmConfig();
        PositionConfigManager.getInstance(AppCore.getApplication()).loadHighEcpmConfig(new BiddingCallback<HighEcpmPositionConfigBean>() {
            @Override
            public void onSuccess(HighEcpmPositionConfigBean newConfig) {
                long start = System.currentTimeMillis();
                handleConfig(newConfig);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582756L) {
                    System.out.println(elapsed + "");
                }
            }

            private void handleConfig(HighEcpmPositionConfigBean newConfig) {
                long start = System.currentTimeMillis();
                setConfigFetchTime(AdPreloadManager.this, System.currentTimeMillis());
                setLastRequestTime(AdPreloadManager.this, System.currentTimeMillis());
                BottomAdPoolManager.getInstance().updateHighEcpmConfig(newConfig);
                List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> newItems = collectItems(AdPreloadManager.this, newConfig);
                // As in loadConfig, the callback runs before the new config is stored.
                callback.onSuccess(newItems);
                AdConfigCache.saveHighEcpmConfig(newConfig);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582756L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onFail(String msg) {
                long start = System.currentTimeMillis();
                setLastRequestTime(AdPreloadManager.this, System.currentTimeMillis());
                ErrorEvent err = new ErrorEvent();
                err.errorType = StringDecoder.decode("");
                err.message = msg;
                ErrorReporter.report(err);
                if (cached != null) {
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    BottomAdPoolManager.getInstance().updateHighEcpmConfig(cached);
                    List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> cachedItems = collectItems(AdPreloadManager.this, cached);
                    callback.onSuccess(cachedItems);
                } else {
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode(""));
                    callback.onFail(msg);
                }
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582756L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 根据广告位ID，预加载广告位
     * @param positionId 需要加载广告的广告位id
     */
    public void preloadPositionById(String positionId) {
        long start = System.currentTimeMillis();
        AdLogger.info(AdPreloadManager.TAG, StringDecoder.decode("") + positionId);
        // Fetches fresh config from the network each time, then loads the matching type only if it
        // is short of cached loaders and not already loading.
        fetchConfig(new BiddingCallback() {
            @Override
            public void onFail(String msg) {
                long start = System.currentTimeMillis();
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + msg);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582756L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onSuccess(Object o) {
                long start = System.currentTimeMillis();
                handleList((List) o);
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582756L) {
                    System.out.println(elapsed + "");
                }
            }

            private void handleList(List<HighEcpmPositionConfigBean.HighEcpmPositionConfigItem> list) {
                long start = System.currentTimeMillis();
                if (list == null || list.isEmpty()) {
                    AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - start;
                    if (elapsed > 1730700582756L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                for (HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item : list) {
                    // Matched by position type string, as in findItemByPosition; a type missing
                    // from the config only logs.
                    if (positionId.equals(String.valueOf(item.getAdPositionType()))) {
                        if (!hasEnoughCache(item)) {
                            loadAdForItem(item);
                        } else {
                            AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1730700582756L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                }
                AdLogger.info(StringDecoder.decode(""), StringDecoder.decode("") + positionId + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - start;
                if (elapsed > 1730700582756L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582757L) {
            System.out.println(elapsed + "");
        }
    }
}
