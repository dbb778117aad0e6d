/*
 * Preloads ad positions listed in a fetched preload config and reloads single positions on demand,
 * keeping each position from being loaded twice at once. requestPreLoad fetches the config through
 * PositionConfigManager. On success it goes via dispatchBean to loadPositions, which sets
 * queueSize and starts up to that many loads from the head of positionList. Each finished load
 * removes its key and config, starts the next list entry, then calls refillCache, which runs the
 * one-time fill only once cacheList is empty. loadingKeys is shared by the preload path,
 * loadPosition and the callbacks, behind a read-write lock; three AtomicBooleans gate operations
 * that run once or one at a time.
 */
package unnamed;

import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * getInstance returns the one instance held by SingletonHolder, but the class still has the
 * implicit public constructor, so all state here belongs to whichever instance is used.
 */
public class AdPreLoader {
    // 日志标签，用于在日志中标识该类
    private static final String logTag = StringDecoder.decode("");

    // 用于保存正在加载的广告位唯一标识，避免重复加载
    private final Set<String> loadingKeys = new HashSet<>();

    // 正在加载中的广告位配置信息
    private final List<PreLoadBean.AdConfigBean> cacheList = new CopyOnWriteArrayList<>();

    // 读写锁，用于管理 loadingKeys 的并发访问
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    // 表示缓存填充是否已经启动
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    // 表示是否正在进行预加载请求
    private final AtomicBoolean loading = new AtomicBoolean(false);
    // 表示 BottomAdPoolManager 是否已经启动
    private final AtomicBoolean fetchStarted = new AtomicBoolean(false);

    // 广告预加载队列的大小
    private int queueSize = 3;

    /**
     * 启动缓存填充，确保只执行一次。
     */
    private void startPreloadOnce() {
        long startTime = System.currentTimeMillis();
        // Only the first caller across all threads sees false and starts the fill. Nothing shown
        // sets the flag back, so later calls do nothing for the life of this instance.
        if (initialized.compareAndSet(false, true)) {
            AdLogger.log(logTag, StringDecoder.decode(""));
            // 按队列大小填充缓存
            AdPreloadManager.getInstance().startLoading(queueSize);
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 处理预加载配置
     */
    public static void dispatchBean(AdPreLoader je, PreLoadBean bean, boolean refresh) {
        long startTime = System.currentTimeMillis();
        // Lets the anonymous config callback in requestPreLoad reach the private loadPositions.
        je.loadPositions(bean, refresh);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 供内部类调用的 refillCache
     */
    public static void refreshAdsTimed(AdPreLoader je, boolean refresh) {
        long startTime = System.currentTimeMillis();
        // Forwards to the private refillCache so load callbacks can trigger the fill check after
        // each finished load.
        je.refillCache(refresh);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 移除指定的广告位唯一标识
     */
    public static void removeLoadingKeyTimed(AdPreLoader je, String key) {
        long startTime = System.currentTimeMillis();
        // Used by load callbacks so a finished or failed position can be requested again.
        je.removeLoadingKey(key);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 检查加载的广告位唯一标识是否包含在 loadingKeys 中
     */
    private boolean containsLoadingKey(String key) {
        long startTime = System.currentTimeMillis();
        try {
            // The read lock lets several threads check at once but waits while an add or remove
            // holds the write lock.
            lock.readLock().lock();
            return loadingKeys.contains(key);
        } finally {
            lock.readLock().unlock();
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582771L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * Returns the flag object itself, not its value, so the config callback can call set(false) on
     * this instance's flag.
     */
    public static AtomicBoolean getLoading(AdPreLoader je) {
        long startTime = System.currentTimeMillis();
        AtomicBoolean atomicBoolean = je.loading;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
        return atomicBoolean;
    }

    /**
     * Returns the live list, not a copy, so callers that remove from it change this instance's
     * state.
     */
    public static List getCacheList(AdPreLoader je) {
        long startTime = System.currentTimeMillis();
        List<PreLoadBean.AdConfigBean> adConfigBeans = je.cacheList;
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
        return adConfigBeans;
    }

    // 单例模式，确保 AdPreLoader 只有一个实例
    public static AdPreLoader getInstance() {
        long startTime = System.currentTimeMillis();
        // SingletonHolder is initialized on first access, so the instance is created on the first
        // call here, not when this class loads.
        AdPreLoader instance = SingletonHolder.getInstance();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
        return instance;
    }

    /**
     * 加载预加载的广告位信息，确保每次加载不超过 queueSize 个广告位
     */
    private void loadPositions(PreLoadBean bean, boolean refresh) {
        long startTime = System.currentTimeMillis();
        // 检查是否全量能力已就绪，如果没有，记录日志并返回
        if (!AppCore.isCoreReady()) {
            AdLogger.logError(null, StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582771L) {
                System.out.println(duration + "");
            }
            return;
        }

        // 设置广告预加载队列大小
        queueSize = bean.adLoadQueueSize;
        AdLogger.log(logTag, StringDecoder.decode("") + queueSize);
        // positionList must not be null, because toString() and isEmpty() are called on it
        // directly.
        List<PreLoadBean.AdConfigBean> positionList = bean.positionList;
        AdLogger.log(logTag, StringDecoder.decode("") + positionList.toString());

        // 如果预加载列表为空，执行重新填充缓存
        if (positionList.isEmpty()) {
            AdLogger.log(logTag, StringDecoder.decode(""));
            refillCache(refresh);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582771L) {
                System.out.println(duration + "");
            }
            return;
        }

        // 如果预加载列表的大小小于 queueSize，则按实际列表的大小加载
        int size = (positionList.size() < queueSize) ? positionList.size() : queueSize;
        for (int i = 0; i < size; i++) {
            // One pass can use up several entries, because loadAdConfig drops skipped entries and
            // moves on until one load starts. For example, with [A,B,C,D], queueSize 3 and A
            // already cached, pass one drops A and starts B, pass two starts C, pass three starts
            // D. If A, B and C were all skipped, pass one would start D and pass two would find
            // the list empty here.
            if (positionList.isEmpty()) {
                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1730700582771L) {
                    System.out.println(duration + "");
                }
                return;
            }
            // 加载当前列表中的第一个广告位配置
            loadAdConfig(positionList, positionList.get(0), refresh);
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 没有正在加载的广告位时启动缓存填充
     */
    private void refillCache(boolean refresh) {
        long startTime = System.currentTimeMillis();
        // Three cases: refresh with nothing in flight starts the one-time fill. Refresh with loads
        // still in cacheList only logs and waits for a later callback. No refresh only logs, so
        // fill is never started from that request.
        if (refresh && cacheList.isEmpty()) {
            startPreloadOnce();
        } else if (!refresh) {
            AdLogger.logInfo(logTag, StringDecoder.decode(""));
        } else {
            AdLogger.logInfo(logTag, StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 按顺序加载预加载列表中的广告位
     */
    public static void loadFromListTimed(AdPreLoader je, List list, boolean refresh) {
        long startTime = System.currentTimeMillis();
        // Lets load callbacks continue with the list they were given.
        je.loadFromList(list, refresh);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 往 loadingKeys 添加广告位唯一标识
     */
    private void addLoadingKey(String key) {
        long startTime = System.currentTimeMillis();
        // The write lock shuts out readers and other writers. Adding a key already present leaves
        // the set unchanged.
        lock.writeLock().lock();
        try {
            loadingKeys.add(key);
        } finally {
            lock.writeLock().unlock();
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582771L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 从 loadingKeys 中移除指定的广告位唯一标识
     */
    private void removeLoadingKey(String key) {
        long startTime = System.currentTimeMillis();
        // Removing a key that is not present does nothing, so a second callback for the same key
        // does no harm.
        lock.writeLock().lock();
        try {
            loadingKeys.remove(key);
        } finally {
            lock.writeLock().unlock();
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582771L) {
                System.out.println(duration + "");
            }
        }
    }

    /**
     * 按顺序加载预加载列表中的广告位
     */
    private void loadFromList(List<PreLoadBean.AdConfigBean> list, boolean refresh) {
        long startTime = System.currentTimeMillis();
        // An empty list ends the chain. Otherwise the head is handled, and loadAdConfig either
        // starts it or drops it and calls back here for the next one. Each call therefore starts
        // at most one load.
        if (!list.isEmpty()) {
            loadAdConfig(list, list.get(0), refresh);
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 加载指定广告位，加载期间将其配置放入 cacheList
     */
    private void loadAdConfig(final List<PreLoadBean.AdConfigBean> list, final PreLoadBean.AdConfigBean config, final boolean refresh) {
        long startTime = System.currentTimeMillis();

        // Both ids are captured in final locals so the callbacks below can use them in their log
        // lines after this method returns.
        final String adPosId = config.adPosId;
        final String vAdPosId = config.vAdPosId;
        // TextUtils.isEmpty treats null and empty alike, so the key is vAdPosId whenever it has
        // text and adPosId otherwise.
        final String key = TextUtils.isEmpty(vAdPosId) ? adPosId : vAdPosId;

        // 首先检查缓存池
        if (LoaderQueueCache.getLogger().hasLoader(key)) {
            AdLogger.log(logTag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            list.remove(config);
            loadFromList(list, refresh);
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582771L) {
                System.out.println(duration + "");
            }
            return;
        }

        // 如果 loadingKeys 中已经存在该广告位，跳过加载
        if (containsLoadingKey(key)) {
            AdLogger.log(logTag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            list.remove(config);
            loadFromList(list, refresh);
        } else {
            // The key is registered before the controller is built and started, so a concurrent
            // check for the same key skips it, and the callbacks always have a key to remove.
            addLoadingKey(key);

            // 创建广告池规格
            AdPoolSpec adPoolSpec = new AdPoolSpec(adPosId);

            // 创建广告加载控制器
            final AdLoadController adLoadController = new AdLoadController(AppCore.getApplication(), adPoolSpec, new AdContainer(), new AdListener5() {
                @Override
                public void onAdFailed(String error) {
                    long start2 = System.currentTimeMillis();
                    // The parent handling runs first, then this preloader's bookkeeping.
                    super.onAdFailed(error);
                    // 移除 loadingKeys 中的广告位标识
                    AdPreLoader.removeLoadingKeyTimed(AdPreLoader.this, key);
                    // Order matters here: the config leaves cacheList first, then the next list
                    // entry is started, and only then is the fill check run. If a next entry was
                    // started, cacheList is not empty again and the fill waits. The fill can only
                    // begin after the list is drained and the last load has finished.
                    AdPreLoader.getCacheList(AdPreLoader.this).remove(config);
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + AdPreLoader.getCacheList(AdPreLoader.this).size() + StringDecoder.decode("") + AdPreLoader.getCacheList(AdPreLoader.this).toString());
                    // 继续加载列表中的下一个广告位
                    AdPreLoader.loadFromListTimed(AdPreLoader.this, list, refresh);
                    // 刷新缓存
                    AdPreLoader.refreshAdsTimed(AdPreLoader.this, refresh);
                    long duration2 = System.currentTimeMillis() - start2;
                    if (duration2 > 1730700582770L) {
                        System.out.println(duration2 + "");
                    }
                }

                @Override
                public void onAdLoaded() {
                    long start2 = System.currentTimeMillis();
                    super.onAdLoaded();
                    // 移除 loadingKeys 中的广告位标识
                    AdPreLoader.removeLoadingKeyTimed(AdPreLoader.this, key);
                    // Same bookkeeping as the failure branch: a success frees the slot exactly as
                    // a failure does, so one bad position does not stall the rest of the list.
                    AdPreLoader.getCacheList(AdPreLoader.this).remove(config);
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + AdPreLoader.getCacheList(AdPreLoader.this).size() + StringDecoder.decode("") + AdPreLoader.getCacheList(AdPreLoader.this).toString());
                    // 继续加载列表中的下一个广告位
                    AdPreLoader.loadFromListTimed(AdPreLoader.this, list, refresh);
                    // 刷新缓存
                    AdPreLoader.refreshAdsTimed(AdPreLoader.this, refresh);
                    long duration2 = System.currentTimeMillis() - start2;
                    if (duration2 > 1730700582770L) {
                        System.out.println(duration2 + "");
                    }
                }
            });
            // The config is moved from the list to cacheList before the controller starts. Any
            // callback arriving during the start call therefore sees the list already advanced and
            // finds the config in cacheList to remove.
            list.remove(config);
            cacheList.add(config);

            // 启动加载控制器
            if (!TextUtils.isEmpty(vAdPosId)) {
                adLoadController.startBidding();
            } else {
                adLoadController.performLoad();
            }
            AdLogger.log(logTag, StringDecoder.decode("") + adPosId + StringDecoder.decode("") + vAdPosId);
            AdLogger.log(logTag, StringDecoder.decode("") + cacheList.size() + StringDecoder.decode("") + cacheList.toString());
        }

        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 启动预加载请求的处理逻辑
     */
    public void requestPreLoad(final boolean refresh) {
        long startTime = System.currentTimeMillis();
        // 判断是否已经开始加载，如果未加载，则触发预加载请求
        if (loading.compareAndSet(false, true)) {
            ReportHelper2.reportInit();
            // 获取预加载配置
            PositionConfigManager.getInstance(AppCore.getApplication())
                    .loadPreLoadConfig(new BiddingCallback() {
                        @Override
                        public void onFail(String msg) {
                            long start2 = System.currentTimeMillis();
                            // 重置请求标记，允许再次请求
                            getLoading(AdPreLoader.this).set(false);
                            long duration2 = System.currentTimeMillis() - start2;
                            if (duration2 > 1730700582770L) {
                                System.out.println(duration2 + "");
                            }
                        }

                        @Override
                        public void onSuccess(Object data) {
                            long start2 = System.currentTimeMillis();
                            // The callback's data must be a PreLoadBean, or this cast throws
                            // ClassCastException.
                            handleBean((PreLoadBean) data);
                            long duration2 = System.currentTimeMillis() - start2;
                            if (duration2 > 1730700582770L) {
                                System.out.println(duration2 + "");
                            }
                        }

                        public void handleBean(PreLoadBean bean) {
                            long start2 = System.currentTimeMillis();
                            // refresh is the value captured from the requestPreLoad call that
                            // started this fetch.
                            dispatchBean(AdPreLoader.this, bean, refresh);
                            long duration2 = System.currentTimeMillis() - start2;
                            if (duration2 > 1730700582770L) {
                                System.out.println(duration2 + "");
                            }
                        }
                    });
        } else {
            AdLogger.logError(logTag, StringDecoder.decode(""));
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 以 refresh 为 true 启动预加载请求
     */
    public void startPreLoad() {
        long startTime = System.currentTimeMillis();
        // Fixes refresh to true, so once the list is drained the one-time fill can start.
        requestPreLoad(true);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 加载广告内容
     */
    public void loadForPosition(AdChain sd) {
        long startTime = System.currentTimeMillis();
        // Automatic variant: refresh true applies the config gates in loadPosition.
        loadPosition(sd, true);
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 加载指定广告位的广告
     */
    public void loadPosition(AdChain sd, boolean refresh) {
        long startTime = System.currentTimeMillis();

        // 如果广告位配置为空，记录错误并退出
        if (sd == null) {
            AdLogger.logError(logTag, StringDecoder.decode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582771L) {
                System.out.println(duration + "");
            }
            return;
        }

        // posId looks up the position config. sd.key is the deduplication key kept in loadingKeys.
        final String posId = sd.getAdUnitId();
        final String loadingKey = sd.key;

        // 判断是否可以加载广告
        if (refresh) {
            AdLogger.log(StringDecoder.decode("") + loadingKey, sd.posId + StringDecoder.decode(""));
            PositionConfigBean bean = AdConfigCache.getPositionConfig(posId);

            // 如果广告位配置未开启缓存为空时自动补充，则不自动加载
            if (bean != null) {
                if (!bean.isCacheEmptyAutoPush()) {
                    AdLogger.log(StringDecoder.decode("") + loadingKey, sd.posId + StringDecoder.decode(""));
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1730700582771L) {
                        System.out.println(duration + "");
                    }
                    return;
                }
                AdLogger.log(StringDecoder.decode("") + loadingKey, sd.posId + StringDecoder.decode(""));

                // 不满足自动加载条件时不再加载
                if (!sd.canAutoLoad()) {
                    AdLogger.log(StringDecoder.decode("") + loadingKey, sd.posId + StringDecoder.decode(""));
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1730700582771L) {
                        System.out.println(duration + "");
                    }
                    return;
                }
            } else {
                AdLogger.log(StringDecoder.decode("") + loadingKey, sd.posId + StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(StringDecoder.decode("") + loadingKey, sd.posId + StringDecoder.decode(""));
        }

        // 检查是否已经存在加载请求
        if (containsLoadingKey(loadingKey)) {
            AdLogger.log(StringDecoder.decode("") + loadingKey, sd.posId + StringDecoder.decode(""));
        } else {
            // The key is registered before the copy is started, so repeated requests are dropped
            // until a callback removes it.
            addLoadingKey(loadingKey);
            AdLogger.log(StringDecoder.decode("") + loadingKey, StringDecoder.decode("") + sd.posId + StringDecoder.decode(""));

            // 获取并复制广告加载控制器
            final AdLoadController masterOj = sd.getController();
            // The load runs on a copy of the chain's controller. The callbacks are attached only
            // to the copy, so the master controller is left as it was, and the master's failed
            // state picks the reload kind.
            final AdLoadController newOj = AdLoadController.copyAdController(masterOj);

            // 设置加载监听器
            newOj.initCallback(new AdListener5() {
                @Override
                public void onAdFailed(String error) {
                    long start2 = System.currentTimeMillis();
                    super.onAdFailed(error);
                    // Failure and success both only free the key. This path does not touch
                    // cacheList or start other loads.
                    AdPreLoader.removeLoadingKeyTimed(AdPreLoader.this, loadingKey);
                    long duration2 = System.currentTimeMillis() - start2;
                    if (duration2 > 1730700582770L) {
                        System.out.println(duration2 + "");
                    }
                }

                @Override
                public void onAdLoaded() {
                    long start2 = System.currentTimeMillis();
                    super.onAdLoaded();
                    AdPreLoader.removeLoadingKeyTimed(AdPreLoader.this, loadingKey);
                    long duration2 = System.currentTimeMillis() - start2;
                    if (duration2 > 1730700582770L) {
                        System.out.println(duration2 + "");
                    }
                }
            });

            // 根据原控制器的加载状态执行加载操作
            if (masterOj.isFailed()) {
                if (refresh) {
                    newOj.reloadFailedAuto();
                } else {
                    newOj.reloadFailed();
                }
            } else {
                if (refresh) {
                    newOj.reloadAuto();
                } else {
                    newOj.reload();
                }
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 启动 BottomAdPoolManager，只执行一次
     */
    public void startBidding() {
        long startTime = System.currentTimeMillis();
        // The request to BottomAdPoolManager is sent once per instance. The flag is never cleared
        // here, so later calls do nothing.
        if (fetchStarted.compareAndSet(false, true)) {
            AdLogger.log(logTag, StringDecoder.decode(""));
            BottomAdPoolManager.getInstance().requestHighEcpmConfig();
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 启动缓存填充
     */
    public void restartPreload() {
        long startTime = System.currentTimeMillis();
        // Goes through the same one-time guard, so after the first fill this call does nothing.
        startPreloadOnce();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * 缓存不为空时，用已缓存的广告加载器为该广告位发起比价
     */
    public void loadBidAd(AdLoadController adLoadController) {
        long startTime = System.currentTimeMillis();
        // A null controller is ignored without logging.
        if (adLoadController == null) {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582771L) {
                System.out.println(duration + "");
            }
            return;
        }

        // 获取广告位 ID
        String adPosId = adLoadController.getUnitCode();
        // 从广告配置中获取该广告位的配置信息
        PositionConfigBean bean = AdConfigCache.getPositionConfig(adPosId);
        if (bean != null) {
            // 检查是否启用了缓存并且自动比价
            if (bean.isCacheNotEmptyAutoBidding()) {
                // 初始化用于存储广告加载器的变量
                AdLoader adLoader = null;
                // 尝试从缓存中获取广告加载器
                AdLoader cacheAdLoader = LoaderQueueCache.getCache().getLoader(adLoadController.getLoadCountText(), adLoadController.getUnitCode(), adLoadController.getUnitId2(), false);
                // 如果缓存中找到广告加载器
                if (cacheAdLoader != null) {
                    AdLogger.logInfo(logTag, StringDecoder.decode(""));
                    adLoader = cacheAdLoader;
                } else {
                    // 如果缓存中没有找到广告加载器
                    AdLogger.logInfo(logTag, StringDecoder.decode(""));
                    // 从队列中获取广告加载器
                    AdLoader queueAdLoader = LoaderQueueCache.getLogger().getLoader(adLoadController.getLoadCountText());
                    // 检查队列中的广告加载器是否存在
                    if (queueAdLoader != null) {
                        AdLogger.logInfo(logTag, StringDecoder.decode(""));
                        adLoader = queueAdLoader;
                    } else {
                        AdLogger.logInfo(logTag, StringDecoder.decode(""));
                    }
                }
                // 如果没有找到有效的广告加载器
                if (adLoader == null) {
                    long duration = System.currentTimeMillis() - startTime;
                    if (duration > 1730700582771L) {
                        System.out.println(duration + "");
                    }
                    return;
                }
                // 记录广告加载器的详细信息
                AdLogger.log(StringDecoder.decode("") + adPosId, StringDecoder.decode("") + adLoader.getSource().getSourceType() + StringDecoder.decode("") + adLoader.getEcpm() + StringDecoder.decode("") + adLoader.getPositionId());
                // 创建比价广告加载控制器
                AdLoadController bidAdLoadController = AdLoadController.copyAdController(adLoadController);
                // 准备广告加载参数
                AdLoadParams adLoadParams = new AdLoadParams();
                // ecpm, source type, position id, session id and load time all come from the found
                // loader. Its source and statistics must be non-null, or these calls throw.
                adLoadParams.setEcpm(adLoader.getEcpm());
                adLoadParams.setSourceType(adLoader.getSource().getSourceType());
                adLoadParams.setPositionId(adLoader.getPositionId());
                adLoadParams.setSessionId(adLoader.getStatistics().getSessionId());
                adLoadParams.setLoadTime(adLoader.getLoadTime());
                AdLogger.logInfo(logTag, StringDecoder.decode("") + adLoader.getPositionId());
                // 将缓存广告的参数交给新的加载控制器
                bidAdLoadController.setStrategy(adLoadParams);
                // The copy is loaded with a null first argument and its own retry count.
                bidAdLoadController.loadAd2(null, bidAdLoadController.getRetryCount());
            } else {
                AdLogger.logInfo(logTag, StringDecoder.decode(""));
            }
        }
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
    }

    /**
     * True from an accepted requestPreLoad until a failed fetch clears it.
     */
    public boolean isLoading() {
        long startTime = System.currentTimeMillis();
        boolean loading2 = loading.get();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
        return loading2;
    }

    /**
     * True once startPreloadOnce has run its fill, through refillCache or restartPreload.
     */
    public boolean isInitialized() {
        long startTime = System.currentTimeMillis();
        boolean initialized2 = initialized.get();
        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1730700582771L) {
            System.out.println(duration + "");
        }
        return initialized2;
    }

    public static class SingletonHolder {
        /**
         * Class initialization runs only once, so every call to getInstance returns this same
         * object.
         */
        private static final AdPreLoader INSTANCE = new AdPreLoader();

        private SingletonHolder() {}

        public static AdPreLoader getInstance() {
            long startTime = System.currentTimeMillis();
            AdPreLoader instance = INSTANCE;
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1730700582771L) {
                System.out.println(duration + "");
            }
            return instance;
        }
    }
}
