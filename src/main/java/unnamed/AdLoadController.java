package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;
import androidx.annotation.NonNull;
import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告位加载控制器：负责一个广告位的加载流程、日志输出与展示。
 * Orchestrator binding ad loading engine and ad policy controller.
 * 加载引擎与策略控制器的入口, 也用于处理加载流程中的各种事务
 */
public class AdLoadController {
    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.decode("");
    // state bit flags
    private static final int FLAG_16 = 16;
    // Bits kept in flags, tested with hasFlag
    private static final int FLAG_LOADING = 2;
    /**
     * Bit 1 is set by markShown and tested by isShown, which both pass the literal 1 rather than
     * this constant.
     */
    private static final int FLAG_1 = 1;
    /**
     * 状态标志位 4
     */
    private static final int FLAG_CACHED = 4;
    /**
     * Bit 512, the one isFlagPending tests; refreshAll and resetAndRefresh set it.
     */
    private static final int FLAG_SHOWN = 512;
    /**
     * Bit 2048, tested by isFlag2048 and isShown2; resetAdState sets it together with bit 2.
     */
    private static final int FLAG_2048 = 2048;
    /**
     * Bit 32, tested by isCached and isFlag32; setFlagCompleted, markExpired and resetAndRefresh
     * set it. With bit 32 set and bit 64 clear, showAd(String) and getLoaderConfig pick the config
     * store.
     */
    private static final int FLAG_REOFFER_CACHED = 32;
    private static final int FLAG_REOFFER_REPLACED = 64;
    /**
     * Bit 256, tested by isExpired; markExpired and reloadAll set it.
     */
    private static final int FLAG_REOFFER_LOADED = 256;
    /**
     * Bit 128, tested by isWaiting, isStale, isFlagged and isShowing; reloadPartial sets it
     * together with bit 2.
     */
    private static final int FLAG_REOFFER_REQUESTED = 128;
    /**
     * Bit 8, set by setLoader together with the loader field and tested by isFailed and
     * isFlagReady.
     */
    private static final int FLAG_8 = 8;
    //  Flag bit descriptors
    private static final int BUFFER_SIZE = 1024;
    /**
     * One store shared by all controllers in the process; setGlobalSwitch, recordErrorCode,
     * recordStatusCode and releaseKey write to it under a position or slot key.
     */
    private static final GlobalSwitchStore sHolder = new GlobalSwitchStore();
    /**
     * Public and mutable; the parameter of loadAdWithCallback has the same name and shadows this
     * field inside that method.
     */
    public static long timeoutMillis = 5000L;
    private static final int FLAG_BIT_0 = 1 << 0;
    private static final int FLAG_BIT_6 = 1 << 6;
    /**
     * Used by isShown2; same value as FLAG_2048.
     */
    private static final int FLAG_BIT_11 = 1 << 11;
    private static final int FLAG_256 = 1 << 8;
    /**
     * Used by isFlagged; same value as FLAG_REOFFER_REQUESTED.
     */
    private static final int FLAG_128 = 1 << 7;
    /**
     * Used by isFlag32, which backs usesSecondaryRegistry and useNamedLoaderConfig.
     */
    private static final int FLAG_32 = 0x20;
    // Platform switch
    private static final GlobalSwitchStore GLOBAL_SWITCH_STORE = new GlobalSwitchStore();
    private static final int FLAG_64 = 0x00000040;
    @Deprecated
    public static final String LEGACY_NAME = StringDecoder.decode("");
    private static final int CACHE_LIMIT = 16;

    /**
     * Bit 2 again, tested by isReady; AdErrorReporter.onError uses it to choose the end time of
     * its error record.
     */
    private static final int STATE_READY = 2;

    /**
     * Bit 4 again, tested by isDisplayed, so isDisplayed is true exactly when isLoaded is.
     */
    private static final int FLAG_PENDING_LOAD = 4;

    /**
     * Bit 8 again, tested by isFlagReady; getStatusCode maps it to 7 when no earlier status bit
     * matches.
     */
    private static final int FLAG_READY = 8;

    private static final int FLAG_SHOWABLE = 64;

    /**
     * Bit 128 again, tested by isShowing.
     */
    private static final int FLAG_SHOWING = 128;

    private static final int FLAG_DISPLAYED = 256;

    private static final int FLAG_BIT_9 = 512;

    private static final int FLAG_BIT_10 = 1024;

    private static final int FLAG_BIT_5 = 32;

    private static final int imOffset = 16;

    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");

    private static final AdLoadCoordinator COORDINATOR = new AdLoadCoordinator();

    private static final GlobalSwitchStore SWITCH_STORE = new GlobalSwitchStore();


    /**
     * Public and volatile so other threads can read it; startLoad clears it at the start of every
     * load attempt that passes the readiness and destroyed checks.
     */
    public volatile boolean cancelled;

    /**
     * Kept so copyAdController can build a new controller for the same pool.
     */
    private AdPoolSpec poolSpec;
    /**
     * 高价广告位配置
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    /** 当前控制器的广告容器回调 */
    private AdContainer callback2;
    /**
     * 广告加载请求参数
     */
    private AdLoadParams configHolder;

    /**
     * Set by initLoader on this controller and on the controller a reused loader came from;
     * isEnabled returns it.
     */
    private boolean destroyed;
    // 实际加载实现类
    private AdLoader loader;

    /**
     * Uptime at which startLoad reached its normal path; startRequest measures the chain timestamp
     * from it, and getLastRequestTime exposes it for error records and slot reports.
     */
    private long loadStartTime2;

    /**
     * Cleared by startRequest before it destroys an old chain, and set to true by the close
     * handler of the listener wrapper.
     */
    private boolean loading;
    /**
     * 是否已释放
     */
    private boolean released;

    /**
     * Cleared by each startLoad and set when loadAdInternal shows a loader; while set,
     * resolveLoader falls back to getBestLoader when the chain has no fresh ready loader.
     */
    private boolean destroyed3 = false;

    /**
     * Request id of the current load, from ErrorReporter.getUniqueId in startLoad or from
     * setLoadSlot; it is sent as the bid request id and returned by getPlacementId.
     */
    private String mTag;
    /**
     * 日志TAG
     */
    private String logTag;

    private long loadStartTime;
    /**
     * Set by setHighEcpmConfig; handleResponse copies it into the slot it creates for the
     * high-eCPM request.
     */
    private long elapsedTime;
    /**
     * 日志
     */
    private StringBuilder logBuilder;
    private long mExpireTime;

    private AdConfig adConfig;
    /**
     * 记录当前广告加载状态
     */
    private int flags = 0;
    private LoaderConfig loaderListener;
    /**
     * 当前使用的加载器
     */
    private AdLoader activeLoader = null;
    // 存放不同类型广告保存信息
    private final Map<String, AdInfoCache> loaderCache = new ConcurrentHashMap<>();

    /**
     * Handed to the AdCloseTask built in initCallback; addListener appends to the same list, so
     * listeners added later still reach that wrapper.
     */
    private List<AdListener3> listeners = new CopyOnWriteArrayList<>();
    /** 广告位标识符，用于区分不同广告位 */
    public String adCode;
    // 加载链
    private AdChain adChain;
    private String adPositionTypeName;
    private int adPositionType;
    /**
     * Set by destroy; isDestroyed and isReleased read it, and most entry points and both
     * AdErrorReporter callbacks return early once it is true.
     */
    private final AtomicBoolean destroyed2 = new AtomicBoolean();
    /**
     * Bound to the main looper. loadAdOnUi runs loadAdInternal through it, and
     * AdErrorReporter.loadAd clears its messages before posting the expiry.
     */
    private final Handler mainHandler;
    /**
     * Set only by loadAd2 when no position config is cached; AdErrorReporter forwards onError and
     * loadAd to it, so a later config response resumes the waiting show.
     */
    private AdErrorCallback cacheManager;
    /**
     * Taken from the config bean's getVAdPosId; getUnitId2 falls back to logTag2 while it is
     * empty, while getUnitCode returns it as is.
     */
    private String adPositionId;
    /**
     * Position id: the asset value mapped from the space id when AdProdConfigLoader holds that
     * asset, otherwise the space id itself.
     */
    private final String logTag2;
    /**
     * Lets only one load run on this controller: startLoad sets it by compareAndSet in bit-1 mode,
     * finishLoading and releaseLoadState clear it, and onLoadFinished posts error 500 while it is
     * still set.
     */
    private final AtomicBoolean loadingFlag;
    /**
     * Cleared by destroy; copyAdController then falls back to the application context.
     */
    private Context context;
    /** 广告统计追踪器 */
    private final StatsReporter adStatsTracker;
    /**
     * Non-null only when the space id is a known asset; it is passed as the app key of config
     * requests and as the url of new chains.
     */
    private final String appKey;
    /**
     * 回调监听器
     */
    private AdListener callback;
    /**
     * Created lazily by getLoaderListener and registered under adCode by showAd(String).
     */
    private LoaderListener adRequestTracker;
    private AdPoolSpec adSource;
    /**
     * 竞价结果
     */
    private AdItemWrapper adListener;

    private LoaderConfig loaderConfig;

    /**
     * Same value as logTag2; selectLoader uses it to fetch the position config and ask the bottom
     * pool.
     */
    private final String unitId;

    /**
     * Public and volatile; the failure handler of the listener wrapper sets it to true for one
     * specific failure reason.
     */
    public volatile boolean mActive;

    private boolean active;
    private boolean marked = false;
    /**
     * Created lazily by getCurrentAd and passed to applyAdState for its session info.
     */
    private AdSession currentSession;


    /**
     * Creates the controller with no container and no extra listener.
     */
    public AdLoadController(Context context, @NonNull AdPoolSpec spec) {
        this(context, spec, null, null);
    }

    /**
     * Static entry that defers an error report for the given controller; see postResult.
     */
    public static void postResultTimed(AdLoadController controller, AdError2 errorInfo) {
        long _ws = System.currentTimeMillis();
        controller.postResult(errorInfo);
        long _c = System.currentTimeMillis() - _ws;
        if (_c > 1730700582834L + 1) {
            System.out.println(_c + "");
        }
    }

    /**
     * Builds a fresh controller for the same pool spec with a copy of the container, so it starts
     * with no flags, chain or loaders. The copy gets no AdListener3 and a new listener list, so
     * listeners of the original are not carried over.
     */
    public static AdLoadController copyAdController(AdLoadController controller) {
        long _ws = System.currentTimeMillis();
        // destroy nulls context, so a destroyed controller is copied with the application context.
        Context ctx = controller.context != null ? controller.context : AppCore.getApplication();
        AdContainer container = controller.callback2 != null ? controller.callback2.copy() : null;
        AdLoadController _r = new AdLoadController(ctx, controller.poolSpec, container);
        long _c = System.currentTimeMillis() - _ws;
        if (_c > 1730700582834L - 1) {
            System.out.println(_c + "");
        }
        return _r;
    }

    public static Context getContextOf(AdLoadController controller) {
        long _ws = System.currentTimeMillis();
        Context _r = controller.context;
        long _c = System.currentTimeMillis() - _ws;
        if (_c > 1730700582834L + 1) {
            System.out.println(_c + "");
        }
        return _r;
    }

    /**
     * Shows through the current chain after recording the show with the stats tracker and the
     * reporter; nothing happens once destroyed or when there is no chain.
     */
    private void showAd(Activity activity, int mode) {
        long _ws = System.currentTimeMillis();
        if (!isDestroyed()) {
            AdChain chain = adChain;
            if (chain != null) {
                adStatsTracker.onShow(AdLoadController.this, logTag2, chain.getAdInfo());
                ReportHelper4.reportPair(logTag2, adChain.getAdInfo());
                adChain.showAd(activity, mode);
            }
        }
        long _c = System.currentTimeMillis() - _ws;
        if (_c > 1730700582834L + 1) {
            System.out.println(_c + "");
        }
    }

    /**
     * Load entry. Checks run in this order: core ready, not destroyed, position not blocked. Then
     * the flag bits choose a path: bit 64 with a high-eCPM item, bit 1024, bit 1 (reuse a cached
     * loader), bit 8 with a set loader, bit 4 with a cached loader, and finally a fresh config
     * request. Each path returns on its own, and the bit-1 path falls through to the later ones
     * when no cached loader fits.
     */
    private void startLoad() {
        long _ws = System.currentTimeMillis();
        if (!AppCore.isCoreReady()) {
            // Fails through the listener before any state is touched, so cancelled and destroyed3
            // keep their values.
            if (callback != null) callback.onAdFailed(StringDecoder.decode(""));
            long _c = System.currentTimeMillis() - _ws;
            if (_c > 1730700582834L) {
                System.out.println(_c + "");
            }
            return;
        }

        // A destroyed controller only logs here; the listener hears nothing.
        if (isDestroyed()) {
            AdLogger.warn(logTag, StringDecoder.decode(""));
            long _c = System.currentTimeMillis() - _ws;
            if (_c > 1730700582834L) {
                System.out.println(_c + "");
            }
            return;
        }

        // Reset for every attempt that passes the first checks.
        cancelled = false;
        destroyed3 = false;

        AdPositionConfig2 adConfigs = AdConfigCache.loadAdConfigs();
        List<String> list = null;
        if (adConfigs != null) {
            list = adConfigs.blockedPositionIds;
        }

        // 广告位在屏蔽列表中时直接失败
        if (list != null && list.size() > 0) {
            // The blocked list holds position ids and is compared with logTag2, not with the
            // virtual position id.
            if (list.contains(logTag2)) {
                StringDecoder.decode("");
                AdLogger.error(logTag, StringDecoder.decode(""));
                if (callback != null) callback.onAdFailed(StringDecoder.decode(""));
                long _c = System.currentTimeMillis() - _ws;
                if (_c > 1730700582834L) {
                    System.out.println(_c + "");
                }
                return;
            }
        }

        String mainTag = null;
        adStatsTracker.setStartTime(SystemClock.uptimeMillis());
        // True only with bit 64 and a high-eCPM item; the result then comes through handleResponse
        // on AsyncRunner, and this call returns at once.
        if (shouldScheduleLoad()) {
            AdLogger.info(logTag, StringDecoder.decode("") + logTag2);
            final AdLoadController controller = this;
            AsyncRunner.getInstance().execute(() -> controller.handleResponse());
            long _c = System.currentTimeMillis() - _ws;
            if (_c > 1730700582834L) {
                System.out.println(_c + "");
            }
            return;
        }

        // Bit 1024: the bid result stored by setResult is reported by performLoad, reached through
        // runAsyncTask and TaskExecutor.
        if (isShowable()) {
            AdLogger.info(logTag, StringDecoder.decode("") + logTag2);
            final AdLoadController controller = this;
            AsyncRunner.getInstance().execute(() -> controller.runAsyncTask());
            long _c = System.currentTimeMillis() - _ws;
            if (_c > 1730700582834L) {
                System.out.println(_c + "");
            }
            return;
        }

        loadStartTime2 = SystemClock.uptimeMillis();

        // A missing config gives bid strategy type 0; later steps still run with a null bean and
        // skip the bean-only parts.
        PositionConfigBean bean = AdConfigCache.getPositionConfig(logTag2);
        int bidStrategyType = bean != null ? bean.getBidStrategyType() : 0;

        AdLogger.info(logTag, StringDecoder.decode("") + getLogTag() + StringDecoder.decode("") + AdConfigParams.describeStrategy(bidStrategyType));

        // A new request id per attempt; it is stored in mTag and keys the slot and the
        // AdErrorReporter used below.
        mainTag = ErrorReporter.getUniqueId();
        mTag = mainTag;

        if (isShown()) {
            AdPositionConfig positionConfig = new AdPositionConfig();
            positionConfig.setPositionId(logTag2);
            positionConfig.setTag(mainTag);
            ReportHelper4.reportAppInfo(positionConfig);

            if (bean != null) {
                adPositionId = bean.getVAdPosId();
                adPositionType = bean.getAdPositionType();
                adPositionTypeName = bean.getAdPositionTypeName();
                adStatsTracker.bindConfig(bean, mainTag);

                // adCode first takes the virtual position id, or logTag2 when that id is empty.
                adCode = getUnitId2();
                if (!TextUtils.isEmpty(adPositionId)) {
                    // If another controller already loads the same virtual position, this one
                    // returns before touching loadingFlag and leaves the load to the other.
                    if (AdManager2.getInstance().isAlreadyLoading(adPositionId, AdLoadController.this)) {
                        AdLogger.debug(logTag, logTag2 + " " + adPositionId + StringDecoder.decode(""));
                        long _c = System.currentTimeMillis() - _ws;
                        if (_c > 1730700582834L) {
                            System.out.println(_c + "");
                        }
                        return;
                    } else {
                        AdLogger.debug(logTag, logTag2 + " " + adPositionId + StringDecoder.decode(""));
                    }
                }
            }

            // A second start on the same controller returns here; the flag stays set until
            // finishLoading or releaseLoadState clears it.
            if (!loadingFlag.compareAndSet(false, true)) {
                AdLogger.warn(logTag, StringDecoder.decode(""));
                long _c = System.currentTimeMillis() - _ws;
                if (_c > 1730700582834L) {
                    System.out.println(_c + "");
                }
                return;
            }

            // With no chain allSatisfied is true and this check is skipped. When some chain node
            // is not filled, a best loader that is unexpired, within the bid floor and not stale
            // is reported as loaded at once with no new request.
            if (!allSatisfied()) {
                AdLoader bestLoader = getBestLoader();
                if (bestLoader != null && !bestLoader.isExpired() && !isBelowBidLimit(bean, bestLoader) && !AdPriorityEntry.isStale(bestLoader)) {
                    AdLogger.warn(logTag, StringDecoder.decode(""));
                    if (callback != null) callback.onAdLoaded();
                    long _c = System.currentTimeMillis() - _ws;
                    if (_c > 1730700582834L) {
                        System.out.println(_c + "");
                    }
                    return;
                }
            }

            String loaderTag = getCurrentLoader() != null ? getCurrentLoader().getTag() : null;
            adStatsTracker.setLoaderTag(loaderTag);

            if (bean != null) {
                adPositionId = bean.getVAdPosId();
                adPositionType = bean.getAdPositionType();
                adPositionTypeName = bean.getAdPositionTypeName();

                // preLoad false, so the picked loader is marked used and adCode is set from its
                // store.
                AdLoader exists = getCachedLoader(bean, false);
                if (exists != null && !isBelowBidLimit(bean, exists)) {
                    // Wraps the cached loader in a new chain and starts it; the bit-1 path ends
                    // here.
                    initLoader(bean, exists, mainTag);

                    // For non-bid strategies the config is still requested, with no error
                    // callback, after the cached loader has started.
                    if (!AdConfigParams.isBidStrategy(bidStrategyType)) {
                        AdConfigParams config = AdConfigParams.builder()
                                .setAppKey(appKey)
                                .setPositionId(logTag2)
                                .setAdPositionType(adPositionType)
                                .setTag(mainTag)
                                .setBidFloor(getBidFloor())
                                .setBidRequestId(getBidRequestId())
                                .setBidStrategyType(bidStrategyType)
                                .build();
                        PositionConfigManager.getInstance(context).loadAd(config);
                    }

                    long _c = System.currentTimeMillis() - _ws;
                    if (_c > 1730700582834L) {
                        System.out.println(_c + "");
                    }
                    return;
                }
            }
        }

        // Bit 8 with a config: the loader given to setLoader is wrapped in a new chain. With no
        // loader set, nothing loads and the method still returns.
        if (isFailed() && bean != null) {
            adPositionId = bean.getVAdPosId();
            adPositionType = bean.getAdPositionType();
            adPositionTypeName = bean.getAdPositionTypeName();
            adCode = getUnitId2();
            if (loader != null) {
                startLoadChain(bean, loader);
                AdLogger.debug(logTag, logTag2 + " " + adPositionId + StringDecoder.decode(""));
            }
            long _c = System.currentTimeMillis() - _ws;
            if (_c > 1730700582834L) {
                System.out.println(_c + "");
            }
            return;
        }

        // Bit 4: preLoad true peeks at the caches without marking the loader used; a loader within
        // the bid floor is reported as loaded at once.
        if (isDisplayed() && bean != null) {
            adPositionId = bean.getVAdPosId();
            AdLoader req = getCachedLoader(bean, true);
            if (req != null && !isBelowBidLimit(bean, req)) {
                AdLogger.info(logTag, logTag2 + " " + adPositionId + StringDecoder.decode(""));
                adStatsTracker.applyStrategy(bean);
                if (callback != null) callback.onAdLoaded();
                long _c = System.currentTimeMillis() - _ws;
                if (_c > 1730700582834L) {
                    System.out.println(_c + "");
                }
                return;
            }
        }

        AdLogger.debug(logTag, StringDecoder.decode("") + logTag2 + StringDecoder.decode(""));
        // Creates the slot for this request id and stamps its start time before the config request
        // goes out.
        getSlot(mainTag).setStartTime(SystemClock.uptimeMillis());

        // Position type 0 when no config is cached.
        adPositionType = bean != null ? bean.getAdPositionType() : 0;
        AdConfigParams.ConfigBuilder b = AdConfigParams.builder()
                .setAppKey(appKey)
                .setPositionId(logTag2)
                .setAdPositionType(adPositionType)
                .setTag(mainTag)
                .setBidFloor(getBidFloor())
                .setBidRequestId(getBidRequestId())
                .setBidStrategyType(bidStrategyType)
                .setCallback(new AdErrorReporter(AdLoadController.this, mainTag));
        AdContainer container = callback2;
        // enabled is true only when a container exists and reports itself enabled.
        AdConfigParams params = b.setEnabled(container != null && container.isEnabled()).build();
        PositionConfigManager.getInstance(context).loadAd(params);

        long _c = System.currentTimeMillis() - _ws;
        if (_c > 1730700582834L) {
            System.out.println(_c + "");
        }
    }

    public static String getLogTagOf(AdLoadController controller) {
        long _ws = System.currentTimeMillis();
        String _r = controller.logTag;
        long _c = System.currentTimeMillis() - _ws;
        if (_c > 1730700582834L + 1) {
            System.out.println(_c + "");
        }
        return _r;
    }

    /**
     * Static bridge that AdErrorReporter.loadAd uses to wrap the set loader in a chain.
     */
    public static void buildAdChainOf(AdLoadController controller, PositionConfigBean bean, AdLoader loader) {
        long _ws = System.currentTimeMillis();
        controller.startLoadChain(bean, loader);
        long _c = System.currentTimeMillis() - _ws;
        if (_c > 1730700582834L + 1) {
            System.out.println(_c + "");
        }
    }

    /**
     * Static setter that returns the value it stored.
     */
    public static boolean updateReleased(AdLoadController controller, boolean released) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.released = released;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return released;
    }

    // Reports event 701 with the position's configuration
    private void reportLoadEvent(PositionConfigBean bean, int code) {
        // loadAdInternal passes the position type as code. When neither the argument nor the cache
        // has a bean, the event carries only the session fields and no result code.
        long currentTimeMillis = System.currentTimeMillis();
        AdStatEvent statEvent = new AdStatEvent();
        AdErrorCallback callback = cacheManager;
        // Session fields are filled only when loadAd2 installed a cacheManager.
        if (callback != null) {
            statEvent.setSessionId(callback.getSessionId());
            statEvent.setPositionId(logTag2);
            statEvent.setRequestSessionId(cacheManager.getSessionId());
            statEvent.setSceneName(cacheManager.getSceneName());
        }
        if (bean == null) {
            bean = AdConfigCache.getPositionConfig(logTag2);
        }
        if (bean != null) {
            statEvent.setCpAdPosId(bean.getCpAdPosId());
            statEvent.setVAdPosId(bean.getVAdPosId());
            statEvent.setVadPosName(bean.getVadPosName());
            statEvent.setAdPosName(bean.getAdPosName());
            statEvent.setAdPositionType(bean.getAdPositionType());
            statEvent.setAdPositionTypeName(bean.getAdPositionTypeName());
            statEvent.setAction(StringDecoder.decode(""));
            statEvent.setResultCode(String.valueOf(code));
            statEvent.setResultMessage(StringDecoder.decode(""));
            statEvent.setStgId(bean.getStgId());
            statEvent.setStgName(bean.getStgName());
            statEvent.setCrowdId(bean.getCrowdId());
            statEvent.setModuleId(bean.getModuleId());
            statEvent.setModuleName(bean.getModuleName());
            statEvent.setEcpmLimit(bean.getEcpmLimit());
            statEvent.setTag(mTag);
        }
        StatReporter.report(statEvent, getAdParams(), 701, StringDecoder.decode(""));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    /**
     * Attaches the current chain to the shown loader and copies the unit id from the loader's
     * config; it logs instead when the loader or the chain is missing.
     */
    private void requestAd(PositionConfigBean config) {
        long currentTimeMillis = System.currentTimeMillis();
        if (activeLoader != null && adChain != null) {
            activeLoader.setChain(adChain);
            if (activeLoader.getConfig() != null) {
                activeLoader.setUnitId(activeLoader.getConfig().getUnitId());
            } else {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } else {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + activeLoader + StringDecoder.decode("") + adChain);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public static String updateAdPositionTypeName(AdLoadController controller, String typeName) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.adPositionTypeName = typeName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return typeName;
    }

    /**
     * Clears every bit; callers then add the bits of the new mode and record the status.
     */
    private void resetFlags() {
        long currentTimeMillis = System.currentTimeMillis();
        flags = 0;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    /**
     * cancel runs before destroy; a null loader is ignored.
     */
    private void destroyLoader(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (loader == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582834L) {
                System.out.println(l + "");
            }
            return;
        }
        loader.cancel();
        loader.destroy();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    /**
     * Static bridge to getCachedLoader; z true only peeks, z false marks the picked loader used.
     */
    public static AdLoader invokeCreateLoader(AdLoadController controller, PositionConfigBean bean, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = controller.getCachedLoader(bean, z);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return loader;
    }

    /**
     * The first element of loadCandidates, that is the highest-eCPM loader across the selected and
     * cached ones; null when no store has one.
     */
    private AdLoader getBestLoader() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader[] loaders = loadCandidates();
        AdLoader best = loaders[0];
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return best;
    }

    /**
     * Static bridge to startRequest, used by AdErrorReporter.loadAd with its request id.
     */
    public static void invokeHandlePositionConfig(AdLoadController controller, String s, PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.startRequest(s, bean);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

    /**
     * Writes to sHolder, not to the store AdFacade reads.
     */
    public static void setGlobalSwitch(String key, boolean enabled) {
        long currentTimeMillis = System.currentTimeMillis();
        sHolder.put(key, enabled);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

    /**
     * Defers reportError through TaskExecutor, so the stats call runs as a submitted task.
     */
    private void postResult(AdError2 error) {
        long currentTimeMillis = System.currentTimeMillis();
        TaskExecutor.execute(() -> reportError(error));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    private boolean hasFlag(int flag) {
        long currentTimeMillis = System.currentTimeMillis();
        // Every bit of the mask must be set: with flags 32, hasFlag(32) is true but hasFlag(96) is
        // false.
        boolean set = (flags & flag) == flag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return set;
    }

    public static String getLogTag2(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        String tag = controller.logTag2;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return tag;
    }

    public static void invokeOnLoaderReady(AdLoadController controller, PositionConfigBean bean, AdLoader loader, String s) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.initLoader(bean, loader, s);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

    /**
     * Static bridge to startLoad.
     */
    public static void invokeLoadNext(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.startLoad();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

    /**
     * Defers notifyLoadComplete through TaskExecutor.
     */
    private void postLoadComplete() {
        long currentTimeMillis = System.currentTimeMillis();
        TaskExecutor.execute(() -> notifyLoadComplete());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    // Returns the loader with the higher eCPM; a wins ties
    private AdLoader pickBetter(AdLoader a, AdLoader b) {
        // Null inputs fall through, so pickBetter(null, null) is null. Example: a at 3.0 and b at
        // 3.0 gives a; a at 2.5 and b at 4.0 gives b.
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader better;
        if (b == null) {
            better = a;
        } else if (a == null) {
            better = b;
        } else {
            better = a.getEcpm() >= b.getEcpm() ? a : b;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return better;
    }

    // Picks the two best loaders by eCPM among the selected and the cached ones
    private AdLoader[] loadCandidates() {
        long currentTimeMillis = System.currentTimeMillis();
        // The selector returns up to two loaders for this position, best first; each is logged
        // with the current request id.
        AdLoader[] selectedLoaders = AdLoaderSelector.selectBestLoaders(logTag2, this, null, true, false);
        if (selectedLoaders != null && selectedLoaders[0] != null) {
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + selectedLoaders[0].getName()
                    + StringDecoder.decode("") + selectedLoaders[0].getPlatform()
                    + StringDecoder.decode("") + selectedLoaders[0].getSource()
                    + StringDecoder.decode("") + selectedLoaders[0].getAdType()
                    + StringDecoder.decode("") + selectedLoaders[0].getEcpm()
                    + StringDecoder.decode("") + selectedLoaders[0].getStatus()
                    + StringDecoder.decode("") + selectedLoaders[0].getLoadTime()
                    + StringDecoder.decode("") + mTag);
        }
        if (selectedLoaders != null && selectedLoaders[1] != null) {
            AdLogger.log(StringDecoder.decode(""),
                    StringDecoder.decode("") + selectedLoaders[1].getName()
                    + StringDecoder.decode("") + selectedLoaders[1].getPlatform()
                    + StringDecoder.decode("") + selectedLoaders[1].getSource()
                    + StringDecoder.decode("") + selectedLoaders[1].getAdType()
                    + StringDecoder.decode("") + selectedLoaders[1].getEcpm()
                    + StringDecoder.decode("") + selectedLoaders[1].getStatus()
                    + StringDecoder.decode("") + selectedLoaders[1].getLoadTime()
                    + StringDecoder.decode("") + mTag);
        }
        // getUnitId returns adCode, so the cache lookups run only after a load has set it.
        String unitId = getUnitId();
        AdLoader cacheLoader = null;
        AdLoader cacheLoader2 = null;
        if (unitId != null) {
            // Looks up slot 0 and slot 1 of the loader store for this cache key and request id.
            cacheLoader = getLoaderFor(unitId, mTag, 0);
            if (cacheLoader != null) {
                AdLogger.log(StringDecoder.decode(""),
                        StringDecoder.decode("")
                        + cacheLoader.getName() + StringDecoder.decode("")
                        + cacheLoader.getPlatform() + StringDecoder.decode("")
                        + cacheLoader.getSource() + StringDecoder.decode("")
                        + cacheLoader.getAdType() + StringDecoder.decode("")
                        + cacheLoader.getEcpm() + StringDecoder.decode("")
                        + cacheLoader.getStatus() + StringDecoder.decode("")
                        + cacheLoader.getLoadTime() + StringDecoder.decode("")
                        + mTag);
            }
            cacheLoader2 = getLoaderFor(unitId, mTag, 1);
            if (cacheLoader2 != null) {
                AdLogger.log(StringDecoder.decode(""),
                        StringDecoder.decode("")
                        + cacheLoader2.getName() + StringDecoder.decode("")
                        + cacheLoader2.getPlatform() + StringDecoder.decode("")
                        + cacheLoader2.getSource() + StringDecoder.decode("")
                        + cacheLoader2.getAdType() + StringDecoder.decode("")
                        + cacheLoader2.getEcpm() + StringDecoder.decode("")
                        + cacheLoader2.getStatus() + StringDecoder.decode("")
                        + cacheLoader2.getLoadTime() + StringDecoder.decode("")
                        + mTag);
            }
        }
        // Merges in order: the selected pair, then cache slot 0, then cache slot 1. A cache loader
        // with eCPM at least that of the current first takes first place and pushes the old first
        // to second, dropping the old second; otherwise it takes second only if that is empty or
        // not higher. Example: selected [5.0, 3.0], slot 0 at 4.0 gives [5.0, 4.0], then slot 1 at
        // 6.0 gives [6.0, 5.0].
        AdLoader[] newLoaders = new AdLoader[2];
        newLoaders[0] = selectedLoaders[0];
        newLoaders[1] = selectedLoaders[1];
        if (newLoaders[0] != null) {
            if (cacheLoader != null) {
                if (cacheLoader.getEcpm() >= newLoaders[0].getEcpm()) {
                    newLoaders[1] = newLoaders[0];
                    newLoaders[0] = cacheLoader;
                } else {
                    if (newLoaders[1] == null || cacheLoader.getEcpm() >= newLoaders[1].getEcpm()) {
                        newLoaders[1] = cacheLoader;
                    }
                }
            }
        } else {
            // With no selected first, the cache loader becomes first and the selected second stays
            // as it was.
            newLoaders[0] = cacheLoader;
        }
        if (newLoaders[0] != null) {
            if (cacheLoader2 != null) {
                if (cacheLoader2.getEcpm() >= newLoaders[0].getEcpm()) {
                    newLoaders[1] = newLoaders[0];
                    newLoaders[0] = cacheLoader2;
                } else {
                    if (newLoaders[1] == null || cacheLoader2.getEcpm() >= newLoaders[1].getEcpm()) {
                        newLoaders[1] = cacheLoader2;
                    }
                }
            }
        } else {
            newLoaders[0] = cacheLoader2;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return newLoaders;
    }

    public static int updateAdPositionType(AdLoadController controller, int type) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.adPositionType = type;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return type;
    }

    public static long getExpireTime(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        long expireTime = controller.mExpireTime;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return expireTime;
    }

    /**
     * Clears loadingFlag; the controller is removed from the registry only while released is
     * false.
     */
    private void finishLoading() {
        long currentTimeMillis = System.currentTimeMillis();
        loadingFlag.compareAndSet(true, false);
        if (!released) {
            LoadControllerRegistry.get().remove(this);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }
    public static Handler getMainHandler(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        Handler handler__ = controller.mainHandler;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
        return handler__;
    }

    public static void recordLoadStatus(AdLoadController controller, String slot) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.logLoadStatus(slot);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
    }

    public static boolean setLoading(AdLoadController controller, boolean loading) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.loading = loading;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
        return loading;
    }


    /**
     * Picks the best reusable loader from three stores: the preload store (only when the container
     * does not allow cache reuse and the preload manager agrees; a miss starts a preload), the
     * custom cache keyed by position type, and the global cache keyed by unit id (only when the
     * bean enables cache). The preload and custom keys are both the position type as text, for
     * example "3".
     */
    private AdLoader getCachedLoader(PositionConfigBean bean, boolean preLoad) {

        long start = System.currentTimeMillis();

        // 获取不同缓存级别的广告源配置
        String adUnitId = getUnitId2();
        String adUnitId2 = getRetryCountString();
        String adUnitId3 = getLoadCountText();

        // 广告回调是否允许复用缓存
        boolean canReuseCache = (getAdCallback() != null && getAdCallback().isCacheReusable()) ? true : false;

        AdLoader loader1 = null;

        // 如果不能重用缓存且缓存管理器允许预加载
        if (!canReuseCache && AdPreloadManager.getInstance().shouldPreload(
                appKey,
                bean)
        ) {
            AdLogger.d(logTag, StringCodec.decode(""));
            loader1 = LoaderQueueCache.getPrimary().findEntry(adUnitId2, false);
            if (loader1 != null) {
                AdLogger.d(logTag, StringCodec.decode("") + loader1.getDebugInfo());
                AdLogger.d(logTag, StringCodec.decode("") + loader1.getEcpm());
            } else {
                AdLogger.d(logTag, StringCodec.decode(""));
                // 预加载新广告
                AdPreloadManager.getInstance().preloadSinglePosition(adUnitId2);
            }

        } else {
            if (canReuseCache) {
                AdLogger.d(logTag, StringCodec.decode(""));
            } else {
                AdLogger.d(logTag, StringCodec.decode(""));
            }
        }

        //从自定义本地缓存管理中, 获取广告加载器.

        AdLoader loader2 =
                LoaderQueueCache.getCache().getLoader(adUnitId3, getUnitCode(), getUnitId2(), false);

        boolean hasCache = LoaderQueueCache.getCache().checkLoader(adUnitId, adUnitId3);
        if (loader2 != null) {
            AdLogger.d(logTag, StringCodec.decode("") + loader2.getDebugInfo());
            AdLogger.d(logTag, StringCodec.decode("") + loader2.getEcpm());
        } else {
            AdLogger.d(logTag, StringCodec.decode(""));
        }

        //从GlobalCache缓存管理中, 获取广告加载器.
        AdLoader loader3;
        // The global cache is skipped unless the bean enables it.
        if (bean.isEnableCache()) {
            AdLogger.d(logTag, StringCodec.decode(""));
            loader3 =
                    LoaderQueueCache.getConfig().findByUnitId(adUnitId);
            if (loader3 != null) {
                AdLogger.d(logTag, StringCodec.decode("") + loader3.getDebugInfo());
                AdLogger.d(logTag, StringCodec.decode("") + loader3.getEcpm());
            } else {
                AdLogger.d(logTag, StringCodec.decode(""));
            }
        } else {
            AdLogger.d(logTag, StringCodec.decode(""));
            loader3 = null;
        }


        //挑选最优质的广告加载器.
        AdLoader loader4 = pickBetter(loader3, pickBetter(loader1, loader2));
        // A loader from the custom cache alone is used only when checkLoader confirms it;
        // otherwise the pick is dropped.
        if (loader1 == null && loader3 == null && !hasCache) {
            AdLogger.i(logTag, StringCodec.decode(""));
            loader4 = null;
        }
        if (loader4 != null) {
            // When the preload loader lost, its stat record keeps its own eCPM and the winning
            // eCPM.
            if (loader1 != null && loader4 != loader1) {
                double price = loader1.getEcpm();
                loader1.getStatRecord().setOwnEcpm(price);
                double bidPrice = loader4.getEcpm();
                loader1.getStatRecord().setWinEcpm(bidPrice);
            }
            AdLogger.d(logTag, StringCodec.decode("") + loader4.getDebugInfo());

            // preLoad true only peeks; false marks the loader used so it is not handed out again.
            if (!preLoad) {
                loader4.markUsed();
            }
            // adCode follows the store the loader came from, so later lookups and removals use
            // that store's key.
            if (loader4.isFromPreload()) {
                adCode = adUnitId2;
            } else if (loader4.isFromCustomCache()) {
                adCode = adUnitId3;
            } else {
                adCode = adUnitId;
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1730700582834L) {
                System.out.println(elapsed + "");
            }
            return loader4;
        }
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582834L) {
            System.out.println(elapsed + "");
        }
        return null;
    }


    /**
     * Stores the error code for the slot in sHolder.
     */
    public static void recordErrorCode(String slot, String errorCode) {
        long currentTimeMillis = System.currentTimeMillis();
        sHolder.putErrorCode(slot, errorCode);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
    }

    //释放相关数据, 及加载状态
    private void releaseLoadState() {
        long currentTimeMillis = System.currentTimeMillis();
        mainHandler.removeCallbacksAndMessages(null);
        loadingFlag.compareAndSet(true, false);
        released = true;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582834L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Stores the status code for the slot in sHolder; onStateChanged calls it after each mode
     * change.
     */
    public static void recordStatusCode(String slot, int statusCode) {
        long currentTimeMillis = System.currentTimeMillis();
        sHolder.putStatusCode(slot, statusCode);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
    }

    public static void callFinishLoad(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.finishLoading();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Walks from the chain up its parents, noting whether it met a node with fewer than 2 entries
     * and one with 2 or more, and stops once both are seen. The slot's error code then depends on
     * whether any multi-entry node was met and whether the top chain is an AdLoadQueue.
     */
    private void logLoadStatus(String slot) {
        long currentTimeMillis = System.currentTimeMillis();
        AdChain sd = adChain;
        boolean isAdChain = sd instanceof AdLoadQueue;
        boolean hasMultipleNodes = false;
        boolean hasSingleNode = false;
        while (sd != null) {
            if (sd.size() < 2) {
                if (!hasSingleNode) {
                    hasSingleNode = true;
                }
            } else if (!hasMultipleNodes) {
                hasMultipleNodes = true;
            }
            if (hasSingleNode && hasMultipleNodes) {
                break;
            }
            sd = sd.getParent();
        }

        String errorCode;
        if (hasMultipleNodes) {
            errorCode = isAdChain ? StringCodec.decode("") : StringCodec.decode("");
        } else {
            errorCode = isAdChain ? StringCodec.decode("") : StringCodec.decode("");
        }
        getSlot(slot).setErrorCode(errorCode);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582834L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdChain getAdChain(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        AdChain adChainNode__ = controller.adChain;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
        return adChainNode__;
    }


    /**
     * Marks the controller destroyed first so later entry points return early, then detaches the
     * listener's delegate. The active loader is stopped only when this controller is still in the
     * registry and the loader is still loading; otherwise it is left untouched. Context and
     * container are cleared last.
     */
    private void destroy() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.i(logTag, this + StringCodec.decode(""));
        destroyed2.set(true);


        if (callback != null) {
            callback.setDelegate(null);
        }

        //如果加载器还在加载中, 销毁加载器
        AdLoader loader = getLoader();
        if (loader != null) {
            if (!LoadControllerRegistry.get().contains(this)) {
                AdLogger.i(logTag, this + StringCodec.decode(""));
            } else if (loader.isLoading()) {
                AdLogger.i(logTag, this + StringCodec.decode("") + loader);
                destroyLoader(loader);
            }
        }

        context = null;
        callback2 = null;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getAdPositionId(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        String adPositionId = controller.adPositionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
        return adPositionId;
    }

    public static String getLogTag(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        String logTag = controller.logTag2;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
        return logTag;
    }

    public static String setAdPositionId(AdLoadController controller, String adPositionId) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.adPositionId = adPositionId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
        return adPositionId;
    }

    /**
     * Wraps a given loader in a new chain and starts it; the bit-8 paths use it. The limit is 0
     * for cache type 0, else 1, and the version comes from the loader. The previous chain is
     * overwritten without being destroyed.
     */
    private void startLoadChain(PositionConfigBean bean, AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setLabel(this);
        requestConfig.setTitle(appKey);
        requestConfig.setCallback(callback);
        requestConfig.setContext(context);
        requestConfig.setListener(callback2);
        requestConfig.setPath(bean.getStgId());
        requestConfig.setTotal(bean.getAdPositionType());
        requestConfig.setLimit(adLoader.getCacheType() == 0 ? 0 : 1);
        requestConfig.setVersion(adLoader.getVersion());
        adChain = AdLoaderImpl.create(requestConfig, adLoader);
        appendLog(StringCodec.decode("") + adLoader.getSource().getSourceType());
        appendLog(StringCodec.decode("") + adLoader.getCacheType());
        appendLog(StringCodec.decode("") + adLoader.getStateText());
        appendLog(StringCodec.decode(""));
        appendLog(StringCodec.decode("") + adLoader.getDebugInfo());
        adStatsTracker.onLoadStart(this, adLoader);
        adChain.startLoading();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582834L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdErrorCallback getCacheManager(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        AdErrorCallback cacheManager = controller.cacheManager;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
        return cacheManager;
    }

    public static StatsReporter getStatsTracker(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        StatsReporter adStatsTracker = controller.adStatsTracker;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
        return adStatsTracker;
    }

    public static AdContainer getCallback(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        AdContainer callback2 = controller.callback2;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
        return callback2;
    }

    /**
     * Only ORs the bits in; callers record the status afterwards.
     */
    private void addStateFlag(int newFlag) {
        long currentTimeMillis = System.currentTimeMillis();
        flags |= newFlag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582834L) {
            System.out.println(elapsed + "");
        }
    }

    public static void reportError(AdLoadController controller, AdError2 errorInfo) {
        controller.reportError(errorInfo);
    }

    /**
     * Reports the error against getLoader, that is the shown loader, which may be null before any
     * show.
     */
    private void reportError(AdError2 errorInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        adStatsTracker.onLoadError(this, getLoader(), errorInfo);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
    }

    /** 发起广告请求，创建并替换加载链。 */
    private void startRequest(String positionId, PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        // Needs either an ad config or a bid strategy; otherwise it returns and leaves the old
        // chain in place, and AdErrorReporter.loadAd then sees that chain.
        if (bean.getAdConfig() == null && !bean.isBidStrategy()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582834L) {
                System.out.println(l + "");
            }
            return;
        }
        if (adChain != null) {
            // In the test environment a toast warns when the chain being replaced still held an
            // unconsumed best loader and no close had happened.
            if (AppCore.isTestEnvironment()) {
                AdLoader current = getBestLoader();
                if (current != null && !current.isConsumed() && !loading) {
                    AdLogger.log(logTag, StringDecoder.decode(""));
                    AdLogger.log(logTag, StringDecoder.decode(""));
                    ToastUtils.showShort(StringDecoder.decode(""));
                }
            }
            loading = false;
            adChain.destroy();
        }

        // Time since startLoad reached its normal path, for example 350 when loadStartTime2 is
        // 10000 and the uptime is 10350.
        long startTime = SystemClock.uptimeMillis() - loadStartTime2;
        // bidding is true when any of bits 2, 4, 256, 512 or 1024 is set.
        boolean needsLoad = (isFlagRequested() || isLoaded() || isExpired() || isFlagPending() || isShowable());

        LoaderFactory.LoadConfig loadConfig = new LoaderFactory.LoadConfig();
        loadConfig.positionId = positionId;
        loadConfig.url = appKey;
        loadConfig.bidding = needsLoad;
        loadConfig.context = context;
        loadConfig.loadController = this;
        loadConfig.bean = bean;
        loadConfig.token = adSource;
        loadConfig.timestamp = startTime;
        adChain = LoaderFactory.buildChain(loadConfig);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public static AdLoader getAdLoader(AdLoadController oj) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader result = oj.loader;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return result;
    }

    /* 清除广告状态Flag */
    private void Flag(int flagBits) {
        long currentTimeMillis = System.currentTimeMillis();
        // Clears only the given bits: with flags 36 (32 and 4), clearing 32 leaves 4.
        flags &= ~flagBits;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    /** Initialize ad action and loading process. 初始化加载器，准备广告加载环境。 */
    private void initLoader(PositionConfigBean item, AdLoader loader, String logTag2) {
        long currentTimeMillis = System.currentTimeMillis();
        RequestConfig config = new RequestConfig();
        config.setLabel(this);
        // The parameter logTag2 shadows the field: the title gets the position id from the field
        // and the version gets the request tag from the parameter.
        config.setTitle(this.logTag2);
        config.setCallback(callback);
        config.setContext(context);
        config.setListener(callback2);
        config.setPath(item.getStgId());
        config.setTotal(item.getAdPositionType());
        config.setVersion(logTag2);
        config.setLimit(loader.getLoadType() == 0 ? 0 : 1);
        // If the reused loader still belongs to another controller, that controller is marked
        // through its destroyed field. When it had bit 512 set, the loader's statistics take this
        // bean's module and position fields; when it had neither bit 4 nor bit 512, the load
        // source records whether the bean is a local cache config.
        AdLoadController other = loader.getController();
        if (other != null) {
            other.destroyed = true;
            if (other.isLoaded() || other.isFlagPending()) {
                if (other.isFlagPending()) {
                    loader.getStatistics().setCategory2(item.getModuleId());
                    loader.getStatistics().setSessionKey(item.getModuleName());
                    loader.getStatistics().setAdPosName(item.getAdPosName());
                    loader.getStatistics().setAdPositionType(item.getAdPositionType());
                    loader.getStatistics().setAdPositionTypeName(item.getAdPositionTypeName());
                }
            } else {
                if (item.isLocalCacheConfig()) {
                    loader.getStatistics().setLoadSource(StringDecoder.decode(""));
                } else {
                    loader.getStatistics().setLoadSource(StringDecoder.decode(""));
                }
            }
        }
        // Overwrites the chain without destroying the previous one, then marks this controller
        // through destroyed as well.
        adChain = AdLoaderImpl.create(config, loader);
        destroyed = true;
        appendLog(StringDecoder.decode("") + loader.getSourceInfo().getName());
        appendLog(StringDecoder.decode("") + loader.getLoadType());
        appendLog(StringDecoder.decode("") + loader.getLoadState());
        appendLog(StringDecoder.decode(""));
        appendLog(StringDecoder.decode("") + loader.getSourceId());
        adStatsTracker.applyStrategy(item);
        adChain.startLoading();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    private void runAsyncTask() {
        long currentTimeMillis = System.currentTimeMillis();
        // Defers performLoad through TaskExecutor; startLoad already runs this method on
        // AsyncRunner.
        TaskExecutor.execute(() -> performLoad());
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public static GlobalSwitchStore getSharedInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        GlobalSwitchStore store = GLOBAL_SWITCH_STORE;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return store;
    }

    /** 加载广告主入口，负责流程调度及后续链路触发。 */
    private void loadAdInternal(final Activity activity, final int positionType, PositionConfigBean item) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.logDetail(StringDecoder.decode(""), StringDecoder.decode("") + logTag2
                + StringDecoder.decode("") + (adChain != null)
                + StringDecoder.decode("") + released
                + StringDecoder.decode("") + this);
        // Returns silently when destroyed, when no mode bit is set, or when no config is known;
        // loadAdOnUi passes the cached config, so a show before the config arrives ends here, and
        // loadAd2 is the path that waits for it.
        if (isDestroyed() || flags == 0 || item == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582834L) {
                System.out.println(l + "");
            }
            return;
        }
        final AdLoader loader = getBestLoader();
        // After a delivered result the best loader is shown through the chain and the candidate
        // checks below are skipped.
        if (released && loader != null) {
            destroyed3 = true;
            activeLoader = loader;
            showAd(activity, positionType);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582834L) {
                System.out.println(l + "");
            }
            return;
        }

        adPositionId = item.getVAdPosId();
        adPositionType = item.getAdPositionType();
        adPositionTypeName = item.getAdPositionTypeName();
        AdLoader[] loaders = loadCandidates();

        AdLoader loader2 = loaders[0];
        AdLogger.logDetail(StringDecoder.decode(""), StringDecoder.decode("") + loader2);

        // A missing, consumed or under-floor top candidate reports event 701 and an error 701 to
        // the listener.
        if (loader2 == null || loader2.isConsumed() || isBelowBidLimit(item, loader2)) {
            reportLoadEvent(item, positionType);
            if (callback != null) {
                final AdError2 error2 = new AdError2();
                error2.setCode(701);
                error2.setMessage(StringDecoder.decode(""));
                callback.onError(error2);
            }
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582834L) {
                System.out.println(l + "");
            }
            return;
        }

        AdLogger.logDetail(StringDecoder.decode(""), StringDecoder.decode("")
                + loader2.getAdPosId() + StringDecoder.decode("") + loader2.getSourceId()
                + StringDecoder.decode("") + loader2.getSessionId() + StringDecoder.decode("") + loader2.isReusable()
                + StringDecoder.decode("") + loader2.getCacheTime()
                + StringDecoder.decode("") + loader2.getExpireTime() + StringDecoder.decode("")
                + loader2.getLoadStatus() + StringDecoder.decode("") + mTag);

        // A reusable loader is copied for this activity and controller, and the copy joins the
        // current chain; a null copy falls to the failure report at the end.
        if (loader2.isReusable()) {
            loader2 = loader2.copy(activity, this, callback2, mTag, callback);
            if (loader2 != null && adChain != null) {
                loader2.setAdChain(adChain);
            }
        }

        if (loader2 != null) {
            adStatsTracker.onSlotLoad(this, logTag2, mTag);
            destroyed3 = true;

            activeLoader = loader2;
            // The report key is the chain's position id, or the request id when there is no chain.
            final String tagName = (adChain != null) ? adChain.getPosId() : getPlacementId();
            ReportHelper4.reportPair(logTag2, tagName);
            // When the source name matches one fixed name, the fallback helper also receives the
            // runner-up candidate before the show.
            if (loader2.getSourceInfo() != null && StringDecoder.decode("").equals(loader2.getSourceInfo().getName())) {
                AdLoaderHelper.showAdWithFallback(loader2, loader2, loaders[1]);
            }
            loader2.show(activity, positionType, true);
            AdInfoCache adSlot = getSlot(tagName);
            // A slot marked for refresh attaches the current chain to the shown loader.
            if (adSlot != null && adSlot.needsRefresh()) {
                requestAd(item);
            }
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582834L) {
                System.out.println(l + "");
            }
            return;
        }
        reportLoadEvent(item, positionType);

        if (callback != null) {
            final AdError2 error = new AdError2();
            error.setCode(701);
            error.setMessage(StringDecoder.decode(""));
            callback.onError(error);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    /**
     * Static bridge that the cacheManager made in loadAd2 calls once the config arrives.
     */
    public static void loadAd(AdLoadController oj, final Activity activity, final int positionType, PositionConfigBean item) {
        long currentTimeMillis = System.currentTimeMillis();
        oj.loadAdInternal(activity, positionType, item);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

    public static AdListener getCallback2(AdLoadController oj) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener result = oj.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return result;
    }

    /**
     * Runs on AsyncRunner. With a high-eCPM item its outcome goes to a fresh AdErrorReporter keyed
     * by a new request id, the same path a config response takes; without one the listener is
     * failed.
     */
    private void handleResponse() {
        long currentTimeMillis = System.currentTimeMillis();
        if (highEcpmItem != null) {
            // 只要进入这里 说明本次广告请求是高eCPM请求
            String tagName2 = ErrorReporter.getUniqueId();
            // Copies the elapsed time given to setHighEcpmConfig into the new slot.
            getSlot(tagName2).setElapsedTime(elapsedTime);
            // 如果请求成功 则走到这
            if (highEcpmItem.isSuccess()) {
                final AdErrorReporter callback = new AdErrorReporter(this, tagName2);

                callback.loadAd(highEcpmItem);
            } else {
                AdErrorReporter callback = new AdErrorReporter(this, tagName2);
                // Failure is reported with code -1 and the item's message.
                callback.onError(-1, highEcpmItem.errorMsg);
            }
        } else {
            final AdListener callback2 = callback;
            if (callback2 != null) {
                callback2.onAdFailed(StringDecoder.decode(""));
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

    /**
     * 根据竞价结果执行加载。
     * 有竞价结果时按其成功与否回调；否则通知监听器加载失败。
     */
    public void performLoad() {
        long elapsed_1 = System.currentTimeMillis();
        AdLogger.info(logTag, StringDecoder.decode(""));
        // 尝试获取竞价结果
        AdItemWrapper adListener = this.adListener;
        // With a stored result, a new request id gets a stamped slot and the result goes to an
        // AdErrorReporter on that id; without one the listener is failed.
        if (adListener != null && adListener.getResult() != null) {
            String uniqueId = ErrorReporter.getUniqueId();
            getSlot(uniqueId).setStartTime(SystemClock.uptimeMillis());
            // 检查竞价结果是否成功
            if (this.adListener.getResult().isSuccess()) {
                new AdErrorReporter(this, uniqueId).onSuccess(this.adListener.getResult());
            } else {
                new AdErrorReporter(this, uniqueId).onError(-1, this.adListener.getResult().errorMsg);
            }
        } else {
            if (callback != null) {
                callback.onAdFailed(StringDecoder.decode(""));
            }
        }
        long elapsed_2 = System.currentTimeMillis() - elapsed_1;
        if (elapsed_2 > 1730700582835L) {
            System.out.println(elapsed_2 + "");
        }
    }

    /**
     * 返回指定控制器是否已释放。
     *
     * @param controller 要检查的控制器
     * @return 已释放返回 true，否则返回 false
     */
    public static boolean isClosed(AdLoadController controller) {
        long elapsed_3 = System.currentTimeMillis();
        boolean closed = controller.released;
        long elapsed_4 = System.currentTimeMillis() - elapsed_3;
        if (elapsed_4 > 1730700582835L) {
            System.out.println(elapsed_4 + "");
        }
        return closed;
    }

    /**
     * 加载结束时调用：上报统计，若仍在请求中则发布错误码 500 的结果。
     *
     * @param loader 当前使用的广告加载器
     */
    private void onLoadFinished(AdLoader loader) {
        long elapsed_5 = System.currentTimeMillis();
        adStatsTracker.handleLoad(this);
        // Still set means neither a delivered result nor finishLoading has cleared it, so a
        // timeout error 500 is posted.
        if (loadingFlag.get()) {
            postResult(new AdError2(500, StringDecoder.decode("")));
        }
        long elapsed_6 = System.currentTimeMillis() - elapsed_5;
        if (elapsed_6 > 1730700582834L) {
            System.out.println(elapsed_6 + "");
        }
    }

    /**
     * 根据当前状态为上报事件设置广告状态值。
     *
     * @param event   广告上报事件
     * @param session 广告会话
     */
    private void applyAdState(AdPositionConfig event, AdSession session) {
        long elapsed_7 = System.currentTimeMillis();
        // The checks run in order: bit 4 gives 3, bit 64 gives 4, then with bit 2 or 16 a running
        // request gives 1, bit 512 or 128 gives 2, anything else 0. Example: flags 514 (512 and 2)
        // with no running request give 2.
        event.setSessionInfo(session.getSessionInfo());
        if (isLoaded()) {
            event.setAdState(3);
        } else if (usesPrimaryRegistry()) {
            event.setAdState(4);
        } else if (isFlagRequested() || isRequestStarted()) {
            if (isRequesting()) {
                event.setAdState(1);
            } else if (isFlagPending()) {
                event.setAdState(2);
            } else if (isWaiting()) {
                event.setAdState(2);
            } else {
                event.setAdState(0);
            }
        } else {
            event.setAdState(0);
        }
        long elapsed_8 = System.currentTimeMillis() - elapsed_7;
        if (elapsed_8 > 1730700582834L) {
            System.out.println(elapsed_8 + "");
        }
    }

    /**
     * 从全局存储中移除指定键。
     */
    public static void releaseKey(String uniqueId) {
        long elapsed_9 = System.currentTimeMillis();
        // Removes the key from sHolder only.
        sHolder.remove(uniqueId);
        long elapsed_10 = System.currentTimeMillis() - elapsed_9;
        if (elapsed_10 > 1730700582835L) {
            System.out.println(elapsed_10 + "");
        }
    }

    /**
     * 获取广告位 ID。
     *
     * @return 广告位 ID
     */
    public String getPlacementId() {
        long elapsed_11 = System.currentTimeMillis();
        // Returns the request id, not a configured placement.
        String placementId = mTag;
        long elapsed_12 = System.currentTimeMillis() - elapsed_11;
        if (elapsed_12 > 1730700582835L) {
            System.out.println(elapsed_12 + "");
        }
        return placementId;
    }

    /**
     * 获取广告单元 ID。
     *
     * @return 广告单元 ID
     */
    public String getUnitId() {
        long elapsed_13 = System.currentTimeMillis();
        // Returns adCode, the cache key chosen for the current load.
        String unitId = adCode;
        long elapsed_14 = System.currentTimeMillis() - elapsed_13;
        if (elapsed_14 > 1730700582834L) {
            System.out.println(elapsed_14 + "");
        }
        return unitId;
    }

    /**
     * 判断当前广告链中的所有广告位是否已满足条件。
     *
     * @return 如果广告链为空或所有广告位均满足条件，则返回 true；否则返回 false。
     */
    public boolean allSatisfied() {
        long elapsed_15 = System.currentTimeMillis();
        // Walks the chain and its parents; an unfilled node anywhere gives false.
        AdChain node = adChain;
        // 如果广告链为空，直接返回 true
        if (node == null) {
            long elapsed_16 = System.currentTimeMillis() - elapsed_15;
            if (elapsed_16 > 1730700582834L) {
                System.out.println(elapsed_16 + "");
            }
            return true;
        }
        // 循环遍历广告链，检查每个广告位是否满足条件
        while (node != null) {
            // 如果当前广告位不满足条件，直接返回 false
            if (!node.isFilled()) {
                long elapsed_17 = System.currentTimeMillis() - elapsed_15;
                if (elapsed_17 > 1730700582834L) {
                    System.out.println(elapsed_17 + "");
                }
                return false;
            }
            node = node.getParent();
        }
        // 所有广告位均满足条件，返回 true
        long elapsed_18 = System.currentTimeMillis() - elapsed_15;
        if (elapsed_18 > 1730700582834L) {
            System.out.println(elapsed_18 + "");
        }
        return true;
    }

    /**
     * 以当前加载器触发加载结束处理。
     */
    public void retryLoader() {
        long elapsed_19 = System.currentTimeMillis();
        // Uses the set loader, else the shown one.
        onLoadFinished(getCurrentLoader());
        long elapsed_20 = System.currentTimeMillis() - elapsed_19;
        if (elapsed_20 > 1730700582834L) {
            System.out.println(elapsed_20 + "");
        }
    }

    /**
     * 重置标志位，设置 512 与 32 两个标志位后应用状态。
     */
    public void resetAndRefresh() {
        long elapsed_21 = System.currentTimeMillis();
        // Sets bits 512 and 32, which getStatusCode records as 5.
        resetFlags();
        addStateFlag(1 << 9);
        addStateFlag(1 << 5);
        applyState();
        long elapsed_22 = System.currentTimeMillis() - elapsed_21;
        if (elapsed_22 > 1730700582834L) {
            System.out.println(elapsed_22 + "");
        }
    }

    /**
     * 将指定广告位的第一个计数加 1
     */
    public void incrementCount(String key) {
        long elapsed_23 = System.currentTimeMillis();
        AdInfoCache slot = getSlot(key);
        // Creates the slot if the key is new.
        slot.setPrimaryCount(slot.getPrimaryCount() + 1);
        long elapsed_24 = System.currentTimeMillis() - elapsed_23;
        if (elapsed_24 > 1730700582834L) {
            System.out.println(elapsed_24 + "");
        }
    }

    /**
     * 设置高 eCPM 配置及两个时间值，并更新标志位。
     */
    public void setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long elapsed, long startTime) {
        long elapsed_25 = System.currentTimeMillis();
        // 重置加载标志位
        resetFlags();
        addStateFlag(1 << 6);
        // 更新高 eCPM 配置项
        highEcpmItem = item;
        elapsedTime = elapsed;
        loadStartTime = startTime;
        applyState();
        long elapsed_26 = System.currentTimeMillis() - elapsed_25;
        if (elapsed_26 > 1730700582834L) {
            System.out.println(elapsed_26 + "");
        }
    }

    /**
     * 获取日志内容。
     * 如果日志构建器为空，则初始化一个新的日志构建器。
     *
     * @return 返回日志内容的字符串表示。
     */
    public String getLog() {
        long elapsed_27 = System.currentTimeMillis();
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        String log = logBuilder.toString();
        long elapsed_28 = System.currentTimeMillis() - elapsed_27;
        if (elapsed_28 > 1730700582834L) {
            System.out.println(elapsed_28 + "");
        }
        return log;
    }

    /**
     * 设置指定广告位的开关。
     *
     * @param key  广告位的键
     * @param flag 开关值
     */
    public void setSlotFlag(String key, boolean flag) {
        long elapsed_29 = System.currentTimeMillis();
        getSlot(key).getOptions().setEnabled(flag);
        long elapsed_30 = System.currentTimeMillis() - elapsed_29;
        if (elapsed_30 > 1730700582834L) {
            System.out.println(elapsed_30 + "");
        }
    }

    /**
     * 设置加载策略并更新广告加载标志位
     *
     * @param params 广告加载参数
     */
    public void setStrategy(AdLoadParams params) {
        long elapsed_31 = System.currentTimeMillis();
        // 重置加载标志位
        resetFlags();
        // Both isFlagFailed and isLoaded test bit 4, and getStatusCode checks isFlagFailed first,
        // so this mode records 2.
        addStateFlag(1 << 2); // FLAG_CACHED
        // 更新广告位的加载策略
        configHolder = params;
        applyState();
        long elapsed_32 = System.currentTimeMillis() - elapsed_31;
        if (elapsed_32 > 1730700582834L) {
            System.out.println(elapsed_32 + "");
        }
    }

    /**
     * 检查当前加载器是否准备就绪。
     *
     * @return 如果加载器存在且准备就绪则返回 true，否则返回 false。
     */
    public boolean isLoaderReady() {
        long elapsed_33 = System.currentTimeMillis();
        boolean ready = getCurrentLoader() != null && getCurrentLoader().isReady();
        long elapsed_34 = System.currentTimeMillis() - elapsed_33;
        if (elapsed_34 > 1730700582834L) {
            System.out.println(elapsed_34 + "");
        }
        return ready;
    }

    /**
     * 设置竞价结果并更新标志位。
     *
     * @param result 竞价结果
     */
    public void setResult(AdItemWrapper result) {
        long elapsed_35 = System.currentTimeMillis();
        resetFlags();
        adListener = result;
        // Bit 1024, recorded as status 6.
        addStateFlag(1024);
        applyState();
        long elapsed_36 = System.currentTimeMillis() - elapsed_35;
        if (elapsed_36 > 1730700582834L) {
            System.out.println(elapsed_36 + "");
        }
    }

    /**
     * 获取加载状态的字符串表示。
     *
     * @return 加载状态的二进制表示
     */
    public String getStateBits() {
        long elapsed_37 = System.currentTimeMillis();
        // Example: flags 514 give "1000000010".
        String stateBits = Integer.toBinaryString(flags);
        long elapsed_38 = System.currentTimeMillis() - elapsed_37;
        if (elapsed_38 > 1730700582834L) {
            System.out.println(elapsed_38 + "");
        }
        return stateBits;
    }

    /**
     * 检查竞价加载器的 eCPM 是否低于广告位配置的竞价下限。
     *
     * @param bean   广告位配置，为空时按广告位重新获取
     * @param loader 广告加载器
     * @return 低于下限返回 true，否则返回 false
     */
    public boolean isBelowBidLimit(PositionConfigBean bean, AdLoader loader) {
        long elapsed_39 = System.currentTimeMillis();
        // Only bidding loaders are checked; a null or non-bidding loader is never below the floor.
        if (loader != null && loader.isBidding()) {
            if (bean == null) {
                bean = AdConfigCache.getPositionConfig(logTag2);
            }
            // With no config the floor stays -1, so any non-negative eCPM passes. Example: floor
            // 5.0 and eCPM 4.2 give true.
            double bidEcpmLimit = -1d;
            if (bean != null) {
                bidEcpmLimit = bean.getBidEcpmLimit();
            }
            AdLogger.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + logTag2 + StringDecoder.decode("") + loader.getAdPositionId() + StringDecoder.decode("") + loader.getEcpm() +
                            StringDecoder.decode("") + bidEcpmLimit
            );
            // 加载器 eCPM 低于竞价下限时返回 true
            boolean below = loader.getEcpm() < bidEcpmLimit;
            long elapsed_40 = System.currentTimeMillis() - elapsed_39;
            if (elapsed_40 > 1730700582835L) {
                System.out.println(elapsed_40 + "");
            }
            return below;
        }
        long elapsed_41 = System.currentTimeMillis() - elapsed_39;
        if (elapsed_41 > 1730700582834L) {
            System.out.println(elapsed_41 + "");
        }
        return false;
    }

    /**
     * 将当前的加载监听器按键登记到对应的登记处。
     *
     * @param key 登记所用的键
     */
    public void showAd(String key) {
        long elapsed_42 = System.currentTimeMillis();
        LoaderListener listener = getLoaderListener();
        // The registry follows the flags: bit 64 picks the preload store, else bit 32 the config
        // store, else the custom cache.
        if (usesPrimaryRegistry()) {
            LoaderQueueCache.getPrimary().register(key, listener);
        } else if (usesSecondaryRegistry()) {
            LoaderQueueCache.getConfig().register(key, listener);
        } else {
            LoaderQueueCache.getCache().register(key, listener);
        }
        long elapsed_43 = System.currentTimeMillis() - elapsed_42;
        if (elapsed_43 > 1730700582834L) {
            System.out.println(elapsed_43 + "");
        }
    }

    /**
     * 判断是否设置了标志位 2。
     *
     * @return 已设置返回 true，否则返回 false。
     */
    public boolean isFlagRequested() {
        long elapsed_44 = System.currentTimeMillis();
        boolean requested = hasFlag(FLAG_LOADING);
        long elapsed_45 = System.currentTimeMillis() - elapsed_44;
        if (elapsed_45 > 1730700582834L) {
            System.out.println(elapsed_45 + "");
        }
        return requested;
    }

    /**
     * 重置标志位并设置标志位 32
     */
    public void setFlagCompleted() {
        long elapsed_46 = System.currentTimeMillis();
        resetFlags();
        // Bit 32 alone, recorded as status -1.
        addStateFlag(1 << 5);
        applyState();
        long elapsed_47 = System.currentTimeMillis() - elapsed_46;
        if (elapsed_47 > 1730700582834L) {
            System.out.println(elapsed_47 + "");
        }
    }

    /**
     * 判断是否设置了标志位 4。
     *
     * @return 已设置返回 true，否则返回 false。
     */
    public boolean isFlagFailed() {
        long elapsed_48 = System.currentTimeMillis();
        boolean failed = hasFlag(FLAG_CACHED);
        long elapsed_49 = System.currentTimeMillis() - elapsed_48;
        if (elapsed_49 > 1730700582834L) {
            System.out.println(elapsed_49 + "");
        }
        return failed;
    }

    /**
     * 计算当前广告链中广告位的数量，链为空时返回 1。
     *
     * @return 广告位的数量。
     */
    public int countChain() {
        long elapsed_50 = System.currentTimeMillis();
        // An AdLoadQueue is counted from its sub-manager. Example: a node with one parent counts
        // 2; a null chain, or a queue with no sub-manager, counts 1.
        AdChain node = adChain;
        // 如果当前广告位是链控制器，改为从其子管理器开始计数
        if (node instanceof AdLoadQueue) {
            node = ((AdLoadQueue) node).getSubManager();
        }
        int count = 0;
        if (node == null) {
            count = 1;
        }
        // 遍历所有广告位并计数
        while (node != null) {
            node = node.getParent();
            count++;
        }
        long elapsed_51 = System.currentTimeMillis() - elapsed_50;
        if (elapsed_51 > 1730700582834L) {
            System.out.println(elapsed_51 + "");
        }
        return count;
    }

    /**
     * 广告关闭时调用：通知监听器，并在需要时销毁当前加载器。
     */
    public void onClose() {
        long elapsed_52 = System.currentTimeMillis();
        if (callback != null) {
            // The listener is told first; the loader is destroyed only if it asks to be released.
            callback.onAdClosed();
        }
        AdLoader loader = getCurrentLoader();
        if (loader != null && loader.shouldRelease()) {
            destroyLoader(loader);
        }
        long elapsed_53 = System.currentTimeMillis() - elapsed_52;
        if (elapsed_53 > 1730700582834L) {
            System.out.println(elapsed_53 + "");
        }
    }

    /**
     * 重置标志位，设置 2048 与 2 两个标志位后应用状态。
     */
    public void resetAdState() {
        long elapsed_54 = System.currentTimeMillis();
        resetFlags();
        // Bits 2048 and 2, recorded as status -1.
        addStateFlag(0x1 << 11);

        addStateFlag(FLAG_LOADING);

        applyState();
        long elapsed_55 = System.currentTimeMillis() - elapsed_54;
        if (elapsed_55 > 1730700582834L) {
            System.out.println(elapsed_55 + "");
        }
    }

    /**
     * 获取当前加载器的广告数据。
     *
     * @return 广告数据，没有加载器时返回 null。
     */
    public AdData getAdData() {
        long elapsed_56 = System.currentTimeMillis();
        // Uses the set loader, else the shown one.
        AdLoader loader = getCurrentLoader();
        if (loader != null) {
            AdData adData = loader.getAdData();
            long elapsed_57 = System.currentTimeMillis() - elapsed_56;
            if (elapsed_57 > 1730700582834L) {
                System.out.println(elapsed_57 + "");
            }
            return adData;
        }
        long elapsed_58 = System.currentTimeMillis() - elapsed_56;
        if (elapsed_58 > 1730700582834L) {
            System.out.println(elapsed_58 + "");
        }
        return null;
    }

    /**
     * 将更新任务提交给任务执行器。
     */
    public void postUpdate() {
        long elapsed_59 = System.currentTimeMillis();
        // The second argument is passed through to TaskExecutor as given.
        TaskExecutor.execute(() -> {
            performUpdate();
        }, false);
        long elapsed_60 = System.currentTimeMillis() - elapsed_59;
        if (elapsed_60 > 1730700582834L) {
            System.out.println(elapsed_60 + "");
        }
    }

    /**
     * 判断是否设置了标志位 512。
     *
     * @return 已设置返回 true，否则返回 false。
     */
    public boolean isFlagPending() {
        long elapsed_61 = System.currentTimeMillis();
        boolean pending = hasFlag(1 << 9);
        long elapsed_62 = System.currentTimeMillis() - elapsed_61;
        if (elapsed_62 > 1730700582834L) {
            System.out.println(elapsed_62 + "");
        }
        return pending;
    }

    /**
     * 将指定广告位的第二个计数加 1
     */
    public void decrementCount(String key) {
        long elapsed_63 = System.currentTimeMillis();
        AdInfoCache slot = getSlot(key);
        slot.setSecondaryCount(slot.getSecondaryCount() + 1);
        long elapsed_64 = System.currentTimeMillis() - elapsed_63;
        if (elapsed_64 > 1730700582834L) {
            System.out.println(elapsed_64 + "");
        }
    }

    public int getRetryCount() {
        long elapsed_65 = System.currentTimeMillis();
        // Returns the position type; getMultiplier adds one to it to scale the expiry delay.
        int value = adPositionType;
        long elapsed_66 = System.currentTimeMillis() - elapsed_65;
        if (elapsed_66 > 1730700582834L) {
            System.out.println(elapsed_66 + "");
        }
        return value;
    }

    /**
     * 在活动中显示广告。
     *
     * @param activity 用于显示广告的活动实例。
     * @param callback 显示广告的回调接口。
     */
    public void showInActivity(Activity activity, AdContainer callback) {
        long elapsed_67 = System.currentTimeMillis();
        // The -1 reaches loadAdInternal as the position type.
        loadAdWithCallback(activity, -1, callback);
        long elapsed_68 = System.currentTimeMillis() - elapsed_67;
        if (elapsed_68 > 1730700582834L) {
            System.out.println(elapsed_68 + "");
        }
    }

    /**
     * 获取当前使用的加载器。
     *
     * @return 当前使用的广告加载器实例。
     */
    public AdLoader getLoader() {
        long elapsed_69 = System.currentTimeMillis();
        // Returns the shown loader, not the one given to setLoader.
        AdLoader adLoader = activeLoader;
        long elapsed_70 = System.currentTimeMillis() - elapsed_69;
        if (elapsed_70 > 1730700582835L) {
            System.out.println(elapsed_70 + "");
        }
        return adLoader;
    }

    /**
     * 获取高 eCPM 配置中的竞价 eCPM 上限。
     *
     * @return eCPM 上限，没有高 eCPM 配置时返回 null。
     */
    public Double getBidLimitEcpm() {
        long elapsed_71 = System.currentTimeMillis();
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = highEcpmItem;
        if (item == null) {
            long elapsed_72 = System.currentTimeMillis() - elapsed_71;
            if (elapsed_72 > 1730700582834L) {
                System.out.println(elapsed_72 + "");
            }
            return null;
        }
        Double bidLimitEcpm = item.bidLimitEcpm;
        long elapsed_73 = System.currentTimeMillis() - elapsed_71;
        if (elapsed_73 > 1730700582834L) {
            System.out.println(elapsed_73 + "");
        }
        return bidLimitEcpm;
    }

    /**
     * 是否设有竞价 eCPM 上限。
     */
    public boolean isBidEnabled() {
        return getBidLimitEcpm() != null;
    }

    public String getAdPositionName() {
        return adPositionTypeName;
    }

    /**
     * 获取 getRetryCount() 值的字符串表示
     */
    public String getRetryCountString() {
        long elapsed_74 = System.currentTimeMillis();
        // Same text as getLoadCountText and getAdPositionTypeText, for example "3" for position
        // type 3.
        String value = String.valueOf(adPositionType);
        long elapsed_75 = System.currentTimeMillis() - elapsed_74;
        if (elapsed_75 > 1730700582834L) {
            System.out.println(elapsed_75 + "");
        }
        return value;
    }

    /**
     * 检查指定的广告加载器是否可以被使用。
     *
     * @param loader 要检查的广告加载器
     * @return 如果广告链存在且接受该加载器，则返回 true；否则返回 false
     */
    public boolean canUseLoader(AdLoader loader) {
        long elapsed_76 = System.currentTimeMillis();
        AdChain adChain = this.adChain;
        if (adChain != null) {
            // Without a chain no loader is accepted.
            boolean accepted = adChain.accepts(loader);
            long elapsed_77 = System.currentTimeMillis() - elapsed_76;
            if (elapsed_77 > 1730700582834L) {
                System.out.println(elapsed_77 + "");
            }
            return accepted;
        }
        long elapsed_78 = System.currentTimeMillis() - elapsed_76;
        if (elapsed_78 > 1730700582834L) {
            System.out.println(elapsed_78 + "");
        }
        return false;
    }

    public AdConfig3 getAdInfo() {
        // Reads the source of the resolved ready loader; null when none resolves.
        AdLoader loader = resolveLoader();
        return loader != null ? loader.getAdSource() : null;
    }

    public void show(Activity activity) {
        // Shows through the current chain with position type -1.
        showAd(activity, -1);
    }

    public AdContainer getAdContainer() {
        return callback2;
    }

    public String getAdPositionTypeText() {

        return String.valueOf(adPositionType);
    }

    // 将 loader 的加载记录同步到对应广告位的记录上
    public void syncLoadRecord(String posId, AdLoader loader) {
        // Creates the slot if missing, and copies only when the slot already has a record.
        AdInfoCache slotItem = getSlot(posId);
        LoadRecord loaderRecord = loader.getLoadRecord();
        LoadRecord slotRecord = slotItem.getLoadRecord();
        if (slotRecord != null) {
            slotRecord.setSourceId(loaderRecord.getSourceId());
            slotRecord.setAdType(loaderRecord.getAdType());
            slotRecord.setEcpm(loaderRecord.getEcpm());
            slotRecord.setPriority(loaderRecord.getPriority());
            slotRecord.setSessionId(loaderRecord.getSessionId());
            slotRecord.setLoadTime(loaderRecord.getLoadTime());
            slotRecord.setExtra(loaderRecord.getExtra());
        }
    }

    public long getLastLoadTime(String posId) {
        return adStatsTracker.recordTime(posId);
    }

    public void setLoaderTimeout(String posId, int timeout) {
        getSlot(posId).setTimeout(timeout);
    }

    public Double getPriceValue(){
         // Null until setStrategy has stored parameters.
         if(configHolder == null) {
             return null;
         }
        return configHolder.getPriceValue();
    }

    public boolean isFlag32() {
        return hasFlag(FLAG_32);
    }

     public boolean isFlag16() {
        return hasFlag(16);
    }

    public boolean isFlag2048(){
        return hasFlag(FLAG_2048);
    }

    public boolean hasLoaderFor(String posId) {
        // Creates the slot if the key is new.
        AdInfoCache slotItem = getSlot(posId);
        return slotItem.hasPoolConfig();
    }

    public boolean isFlag64(){
        return hasFlag(1<<6);
    }

    /**
     * Collects one candidate from each store: the preload store only when onlyCurrentAd, the
     * logger store, the custom cache under getCacheTag, and the global store when the bottom pool
     * allows this position. It sorts them with AdLoaderComparator and returns the first.
     */
    public AdLoader selectLoader(boolean onlyCurrentAd, boolean allowEmpty) {
        String tag = getCacheTag();
        String retryCount2 = getRetryCountString();
        String loaderTag = getLoadCountText();
        String adLoadCountText = getAdPositionTypeText();
        List<AdLoader> list = new ArrayList<>();

         if(onlyCurrentAd){
             list.add(LoaderQueueCache.getPrimary().addLoader(retryCount2,allowEmpty));
         }

        list.add(LoaderQueueCache.getLogger()
                .registerLoader(loaderTag, getUnitCode(), getUnitId2(),allowEmpty));
        list.add(LoaderQueueCache.getCache()
                .addEntry(tag,allowEmpty));

        PositionConfigBean config = AdConfigCache.getPositionConfig(this.unitId);
        boolean succ = BottomAdPoolManager.getInstance().isAdAllowed(this.unitId,config);
        if(succ) {
            list.add(LoaderQueueCache.getConfig()
                    .findByUnitId(adLoadCountText));
        }
        Collections.sort(list,new AdLoaderComparator());
        return list.get(0);
    }

    public void initCallback(AdListener3 listener) {
        // Wraps the constructor's listener and the listener list in an AdCloseTask whose overrides
        // add this controller's bookkeeping before delegating.
        callback = new AdCloseTask(listener, this.listeners) {
            @Override
            public void onAdClosed() {
                // Marks the close before the base class handles it.
                AdLoadController.setLoading(AdLoadController.this,true);
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                // Resolves the loader to deliver and hands it to AdLoadManager before any check.
                AdLoader optimalLoader = AdLoadController.this.resolveLoader();
                AdLoadManager.handleResult(AdLoadController.this,optimalLoader);

                AdLogger.log(AdLoadController.getLogTag(AdLoadController.this),AdLoadController.this +
                        StringDecoder.decode("")+(optimalLoader !=null ? optimalLoader.getIndex(): -1));
                // An under-floor loader turns the load into a failure, and the failure handler
                // then releases the load state.
                boolean below = AdLoadController.this.isBelowBidLimit(null, optimalLoader);
                if(below){
                    onAdFailed(StringDecoder.decode(""));
                    return;
                }

                if (AdLoadController.this.isShown()) {
                    ReportHelper2.reportLoaderInfo(AdLoadController.getPositionId(AdLoadController.this),AdLoadController.this.resolveLoader());
                }

                // Releasing clears loadingFlag and the expiry timer before the listeners hear of
                // the load.
                AdLoadController.release(AdLoadController.this);
                super.onAdLoaded();


                // In bit-1024 mode a still valid loader is taken out of the store it came from:
                // the preload store when bit 64 is set, else the custom cache, both under adCode.
                if (AdLoadController.this.isShowable() && optimalLoader != null) {
                    if (!optimalLoader.isExpired() && !optimalLoader.isBlocked() && optimalLoader.getRetryCount() != 0) {

                        if(AdLoadController.this.isFlag64()){
                            LoaderQueueCache.getPrimary().removeLoader(AdLoadController.this.adCode,optimalLoader);
                        }else{
                            LoaderQueueCache.getCache()
                                    .clearQueue(AdLoadController.this.adCode,optimalLoader);
                        }
                    }
                }

            }



            @Override
            public void onAdFailed(String reason) {
                AdLogger.log(AdLoadController.getLogTag(AdLoadController.this),AdLoadController.this +
                        StringDecoder.decode(""));

                if (AdLoadController.this.isShown()) {
                    ReportHelper2.reportPositionEvent(AdLoadController.getPositionId(AdLoadController.this),reason);
                }

                // Failures also release the load state and cancel the expiry.
                AdLoadController.release(AdLoadController.this);

                if(StringDecoder.decode("").equals(reason)){
                    AdLoadController.this.mActive = true;
                }
                super.onAdFailed(reason);
            }

            @Override
            public void onAdShown() {
                ReportHelper2.reportText(
                        AdLoadController.getPositionId(AdLoadController.this));


                // The stats report is scheduled rather than run inline.
                TaskExecutor.scheduleTask(()->{
                    reportShown();
                })
;
                super.onAdShown();

            }

            private void reportShown() {
                StatsReporter helper = AdLoadController.getStatsTracker(AdLoadController.this);
                helper.report(AdLoadController.this, AdLoadController.this.resolveLoader());
            }

            @Override
            public void onAdError(AdError2 error) {
                ReportHelper2.reportWithExtra(
                        AdLoadController.getPositionId(AdLoadController.this),error);

                // Errors are recorded but do not release the load state.
                AdLoadController.reportError(AdLoadController.this,error);


                super.onAdError(error);
            }
        };
    }

    public AdListener getAdListener(){
        return callback;
    }

    public String appendLog(String msg) {
        // Outside the test environment nothing is appended and a fixed string is returned.
        if (!AppCore.isTestEnvironment()) {
            return StringDecoder.decode("");
        }
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        logBuilder.append(msg);
        logBuilder.append("\n");
        return logBuilder.toString();
    }

    public LoaderConfig getLoaderConfig() {
        // Built once and then reused: the store kind follows bit 64, then bit 32, and the key is
        // adCode at the first call.
        if (loaderConfig != null) {
            return loaderConfig;
        }
        if (isFlag64()) {
            loaderConfig = LoaderQueueCache.createFactory(adCode);
        } else if (useNamedLoaderConfig()) {
            loaderConfig = LoaderQueueCache.createLogger(adCode);
        } else {
            loaderConfig = LoaderQueueCache.createParser(adCode);
        }
        return loaderConfig;
    }

    public String getTag() {
        return logTag;
    }

    public static String getTag(AdLoadController controller) {
        return controller.getTag();
    }

    public AdLoader getLoaderFor(String filter, String sourceType, int typeValue) {
        // Reads from the store built by getLoaderConfig.
        LoaderConfig config = getLoaderConfig();
        return config.getLoader(filter, sourceType, typeValue);
    }

    public AdLoader resolveLoader() {
        AdChain sd = this.adChain;
        AdLoader loader;
        if (sd != null) {
            // The chain's first ready loader, logged with its state.
            loader = sd.findFirstReady();
        } else {
            loader = null;
        }
        if (loader != null) {
            String tag = StringDecoder.decode("");
            AdLogger.logDetail(tag,
                    StringDecoder.decode("") + loader.getSourceName() +
                            StringDecoder.decode("") + loader.getStatus() +
                            StringDecoder.decode("") +
                            loader.getLoadTime() +
                            StringDecoder.decode("") +
                            loader.isBlocked() + StringDecoder.decode("") +
                            loader.getBidFloor() + StringDecoder.decode("") +
                            loader.getPriority() + StringDecoder.decode("") +
                            loader.getSubtype() +
                            StringDecoder.decode("")+ adChain.getPosId());
        }

        // 无可用或已过期的 loader 时，按开关改取最优 loader
        if (destroyed3 && (loader == null || loader.isExpired())) {
            loader = getBestLoader();
        }
        return loader;
    }

    public AdLoadEvent getSession() {
        return adStatsTracker.getLoadEvent();

    }

    public AdChain getChain() {
        return adChain;
    }

    /**
     * True only when the chain is ready and the resolved loader is not under the floor. Example: a
     * ready chain that resolves no loader gives true, since a null loader is never below the
     * floor.
     */
    public boolean canLoadNow() {
        AdChain sd = this.adChain;
        if (sd != null) {
            if (sd.isReady()){
                AdLoader loader = this.resolveLoader();
                return !isBelowBidLimit(null, loader);
            }
           return false;
        }
        return false;
    }

    public int getCacheStatus(String slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        // Creates the slot if the key is new.
        int i = getSlot(slotId).getCacheState();
        // 耗时统计
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return i;
    }

    public boolean isLoaded() {
        long currentTimeMillis = System.currentTimeMillis();
        // Tests bit 4, the bit setStrategy sets.
        boolean z = hasFlag(4);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return z;
    }

    public boolean isFailed() {
        long currentTimeMillis = System.currentTimeMillis();
        // Tests bit 8, the bit setLoader sets.
        boolean z = hasFlag(8);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return z;
    }

    public int getStatusCode() {
        long currentTimeMillis = System.currentTimeMillis();
        // Checks run in order and the first match wins: bit 4 gives 2, bit 256 gives 4, bit 512
        // gives 5, bit 1024 gives 6, bit 8 gives 7, else -1. Example: markExpired's 256 and 32
        // give 4. Since isLoaded also tests bit 4, any mask with that bit gives 2.
        if (isFlagFailed()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 2;
        }
        if (isLoaded()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 3;
        }
        if (isExpired()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 4;
        }
        if (isFlagPending()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 5;
        }
        if (isShowable()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 6;
        }
        if (isFlagReady()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 7;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return -1;
    }

    public boolean isShown() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(1);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return z;
    }

    public boolean isExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(256);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return z;
    }

    public void markFailed() {
        long currentTimeMillis = System.currentTimeMillis();
        resetFlags();
        // Bit 2 alone, recorded as status -1.
        addStateFlag(2);
        onStateChanged();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public void markExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        resetFlags();
        // Bits 256 and 32, recorded as status 4; the expiry timer reaches this through resetState.
        addStateFlag(256);
        addStateFlag(32);
        onStateChanged();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public void markShown() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.debug(logTag2, this + StringDecoder.decode(""));
        resetFlags();
        // Bit 1 alone, recorded as status -1; startLoad then takes the reuse path.
        addStateFlag(1);
        onStateChanged();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    /**
     * 设置广告加载器
     *
     * @param loader 广告加载器
     */
    public void setLoader(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        resetFlags();
        // Bit 8, recorded as status 7.
        addStateFlag(8);
        this.loader = loader;
        onStateChanged();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public void loadAdWithCallback(final Activity activity, final int timeoutMillis, final AdContainer callback) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null container keeps the previous one.
        if (callback != null) {
            callback2 = callback;
        }
        // The show runs as TaskExecutor task, then loadAdOnUi posts it to the main handler;
        // timeoutMillis reaches loadAdInternal as the position type.
        TaskExecutor.execute(() -> loadAdOnUi(activity, timeoutMillis));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public String getLogTag() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * 请求广告的方法
     *
     * @param adCode 广告代码（slot code），用于标识广告位
     */
    public synchronized void requestAd(final String adCode) {
        // Synchronized with itself only. For an invalid slot it reports how the slot's result was
        // consumed, marks the slot consumed and clears a pending mark; for a valid slot it only
        // logs. Either way the loader listener is then registered under the field adCode, which
        // the parameter shadows.
        long currentTimeMillis = System.currentTimeMillis();
        // 获取广告槽位缓存数据
        AdInfoCache slot = getSlot(adCode);

        // 检查槽位缓存是否有效
        boolean slotValid = slot.isValid();

        // 获取当前槽位的重试次数
        int slotRetryCount = slot.getRetryCount();

        int slotCreateTime = slot.getStartTime();

        // 获取槽位缓存状态
        int slotCacheState = slot.getCacheState();

        // 获取广告位标题
        String positionTitle = slot.getTitle();

        // 从缓存中获取广告的位置配置信息
        AdPositionConfig positionConfig = slot.getPositionConfig();

        // 获取广告配置中的页面数量
        int pageCount = positionConfig.getPageCount();

        // 获取广告配置是否暂停的状态
        boolean isPaused1 = positionConfig.isPaused();

        // 获取广告配置的代码名称
        String codeName = positionConfig.getName();

        // 设置广告配置的来源标识
        positionConfig.setOrigin(adStatsTracker.getSlotValue());
        boolean tmpSync = true;

        // 如果槽位缓存无效，需要重新加载
        if (!slotValid) {
            // 获取当前加载器
            AdLoader tmpLoader = getCurrentLoader();

            long tmpPosBudget = positionConfig.getBudgetMillis();
            // 记录当前时间，用于计算请求耗时
            long startTime = SystemClock.uptimeMillis();
            // The shown loader replaces the current one when it was loaded for this slot code and
            // later than the current one. Example: current loaded at 1000, shown loader at 1500,
            // so the shown one is used.
            if (this.activeLoader != null && this.activeLoader.getSlotCode().equals(adCode)
                    && (tmpLoader == null || tmpLoader.getLoadTime() < this.activeLoader.getLoadTime())) {
                // 覆盖
                tmpLoader = this.activeLoader;
                AdLogger.debug(StringDecoder.decode("") + logTag,
                        StringDecoder.decode("") + tmpLoader.getPositionId());
            }
            if (tmpLoader != null) {
                AdPositionConfig config = null;
                // A loader loaded for another slot code is reported through the slot's own config
                // instead of the loader's.
                if (tmpLoader.isLoaded() && !tmpLoader.getSlotCode().equals(adCode)) {
                    StringDecoder.decode("");
                    AdLogger.info(StringDecoder.decode("") + this.logTag, StringDecoder.decode(""));
                    if (isLoaded()) {
                        positionConfig.setNote(positionConfig.getSubject()); // 行为埋点
                        positionConfig.setCategory(positionConfig.getAlias()); // 行为埋点
                        positionConfig.setScale(positionConfig.getRatio());  // 行为埋点
                        positionConfig.setLevel((int) positionConfig.getDuration());  // 行为埋点
                        // configHolder is read only while bit 4 is set; setStrategy stores it
                        // together with that bit.
                        positionConfig.setLastSeen(SystemClock.elapsedRealtime() - configHolder.getTimeoutMillis());  // 行为埋点
                    }
                    config = positionConfig;
                } else {
                    config = tmpLoader.getAdConfig();
                    config.setSubject(tmpLoader.getPositionId());  // 行为埋点
                    if (isLoaded()) {
                        config.setNote(tmpLoader.getPositionId());  // 行为埋点
                        config.setCategory(tmpLoader.getConfig().getCode()); // 行为埋点
                        config.setScale(tmpLoader.getLoadTime());  // 行为埋点
                        config.setLevel((int) tmpLoader.getAdConfig().getDuration());  // 行为埋点
                        config.setLastSeen(tmpLoader.getUptimeMillis() - configHolder.getTimeoutMillis());  // 行为埋点
                    }
                }

                AdLogger.debug(StringDecoder.decode("") + this.logTag,
                        StringDecoder.decode("") + config.getSubject()
                        + StringDecoder.decode("") + config.getHostName()
                        + StringDecoder.decode("") + config.getRatio());

                // The ad state comes from the flags and loadingFlag; see applyAdState.
                applyAdState(config, getCurrentAd());

                if (isLoaded()) {
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                    config.setTooltip(configHolder.getCodeText()); // 行为埋点
                    config.setTitle2(configHolder.getBidPosition()); // 行为埋点
                    config.setTotal(configHolder.getSlotCount()); // 行为埋点
                    config.setCaption(configHolder.getLoadMode()); // 行为埋点
                } else if (isFlagRequested()) {
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isShowable()) {
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isExpired()) {// 过期
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isFlagPending()) {
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isFlagReady()) {
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                }

                if (tmpLoader.getExtraInfo() != null) {
                    config.setOffset(tmpLoader.getExtraInfo().hashCode()); // 行为埋点
                }
                config.setPinned(positionConfig.getFlagged());  // 行为埋点
                config.setPriority(slotRetryCount);  // 行为埋点
                config.setRetryCount3(slotCreateTime); // 行为埋点
                config.setIndex2(slotCacheState); // 行为埋点
                config.setTitle(positionTitle);  // 行为埋点
                config.setCount(pageCount); // 行为埋点
                config.setVisible3(isPaused1); // 行为埋点
                config.setCode3(codeName); // 行为埋点

                // 计算加载耗时并设置到统计追踪器
                long timestamp = slot.getTimestamp();
                // Example: slot timestamp 5000 and start 5800 give 800 ms; a timestamp at or after
                // the start is measured to the current uptime instead.
                long loadTimeMs = startTime - timestamp;
                // 如果计算的加载时间小于等于0，则使用当前时间作为结束时间
                if (loadTimeMs <= 0L) {
                    loadTimeMs = SystemClock.uptimeMillis() - timestamp;
                }
                this.adStatsTracker.setLoadTime(loadTimeMs);

                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + config.getSubject()
                        + StringDecoder.decode("") + loadTimeMs);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                ReportHelper4.reportAdDetailed(config, timestamp, startTime, loadTimeMs);

                // 槽位缓存消费完成, 标记为已消费
                slot.setConsumed(true);
                // A pending slot is cleared once and the stats tracker is told about the current
                // chain.
                if (slot.hasPending()) {
                    slot.setPending(false);
                    this.adStatsTracker.onChainChanged(this.adChain);
                }
                AdPositionConfig cfg = tmpLoader.getAdConfig();
                // 记录加载结果
                AdParamManager.getInstance().recordLoad(true,
                        cfg.getPriority(),
                        tmpLoader.getSourceName(),
                        cfg.getHostName(),
                        tmpLoader.getPositionId(),
                        tmpLoader.getProvider(),
                        cfg.getScore(),
                        cfg.getAlias(),
                        false,
                        System.currentTimeMillis());
            } else {
                applyAdState(positionConfig, getCurrentAd());
                if (isLoaded()) {
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isFlagRequested()) {
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isShowable()) {
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isExpired()) {// 过期
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isFlagPending()) {
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isFlagReady()) {
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                }
                positionConfig.setOffset(hashCode());  // 行为埋点
                positionConfig.setPriority(slotRetryCount);
                positionConfig.setRetryCount3(slotCreateTime); // 行为埋点
                positionConfig.setIndex2(slotCacheState); // 行为埋点
                positionConfig.setTitle(positionTitle);
                positionConfig.setEndTime(SystemClock.uptimeMillis());

                ReportHelper4.reportAdDetailed(positionConfig, tmpPosBudget,
                        startTime, positionConfig.getRemainingBudget());

                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.logTag
                        + StringDecoder.decode("") + positionConfig.getRemainingBudget());
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));

                // With no loader the reported load time is the config's remaining budget.
                this.adStatsTracker.setLoadTime(positionConfig.getRemainingBudget());
                // 槽位缓存消费完成, 标记为已消费
                slot.setConsumed(true);
                if (slot.hasPending()) {
                    slot.setPending(false);
                    this.adStatsTracker.onChainChanged(this.adChain);
                }
            }
        } else {
            tmpSync = false;
            AdLogger.debug(StringDecoder.decode("") + this.logTag,
                    StringDecoder.decode(""));
        }
        // Registers under the field adCode, not the slot code passed in.
        showAd(this.adCode);
        if (tmpSync) {
            // Records the status code only when a consumption was reported.
            notifyStateChanged2(null);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public boolean isStale() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(128);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return z;
    }

    public void loadAd(Activity activity, int timeoutMs) {
        long currentTimeMillis = System.currentTimeMillis();
        // Keeps the current container.
        loadAdWithCallback(activity, timeoutMs, null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public boolean isSlotReady(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        // Creates the slot if the key is new.
        boolean z = getSlot(s).isReady();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    public AdLoadController(Context context, @NonNull AdPoolSpec config, AdContainer callback) {
        this(context, config, callback, null);
    }

    public AdLoadController(Context context,
                        @NonNull AdPoolSpec config,
                        AdContainer callback, AdListener5 adConfig) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // A known asset keeps the space id as appKey and uses the mapped value as position id;
        // otherwise appKey is null and the space id is the position id.
        if (AdProdConfigLoader.getInstance().containsAsset(config.getSpaceId())) {
            this.appKey = config.getSpaceId();
            this.logTag2 = AdProdConfigLoader.getInstance().getAssetValue(appKey);
        } else {
            this.appKey = null;
            this.logTag2 = config.getSpaceId();
        }
        this.callback2 = callback;
        // Only builds the listener wrapper; its handlers read the fields set below when they run
        // later.
        this.initCallback(adConfig);
        this.poolSpec = config;
        this.logTag = StringDecoder.decode("") + logTag2;
        loadingFlag = new AtomicBoolean(false);
        adStatsTracker = new StatsReporter(logTag2);
        this.unitId = logTag2;
        mActive = false;
    }

    public void refreshAll() {
        long currentTimeMillis = System.currentTimeMillis();
        this.resetFlags();
        // Bits 512 and 2, recorded as status 5.
        this.addStateFlag(1 << 9);
        this.addStateFlag(FLAG_LOADING);
        notifyStateChange();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public String getSlotCode(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        // Creates the slot if the key is new.
        String s2 = getSlot(s).getCode();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return s2;
    }

    public void addListener(AdListener3 adConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        this.listeners.add(adConfig);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public AdInfoCache getSlot(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        AdInfoCache serialLoader;
        // Get-or-create, so callers never receive null; a new slot takes the position's
        // source-enabled switch.
        if (loaderCache.containsKey(s)) {
            serialLoader = loaderCache.get(s);
        } else {
            serialLoader = new AdInfoCache();

            serialLoader.setConfig(AdProdConfigLoader.getInstance().isSourceEnabled(logTag2));

            loaderCache.put(s, serialLoader);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return serialLoader;
    }

    public String getLoadCountText() {
        long currentTimeMillis = System.currentTimeMillis();
        String valueOf = String.valueOf(adPositionType);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return valueOf;
    }

    public void bindLoader(String s, AdLoader adLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        getLoaderListener().putLoader(s, adLoader);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public void requestAds() {
        long currentTimeMillis = System.currentTimeMillis();
        // The only flag setter that neither clears the flags first nor records the status.
        addStateFlag(FLAG_16);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public boolean isDestroyed() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = destroyed2.get();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    public String getUnitId2() {
        long currentTimeMillis = System.currentTimeMillis();
        // Example: with an empty virtual position id this returns logTag2.
        if (TextUtils.isEmpty(adPositionId)) {
            String str = logTag2;
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582834L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return str;
        }
        String str2 = adPositionId;
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1730700582834L) {
            System.out.println(currentTimeMillis3 + "");
        }
        return str2;
    }

    public void applyConfig(String s, SegmentResolver.Segment segment) {
        long currentTimeMillis = System.currentTimeMillis();
        // A null segment changes nothing.
        if (segment == null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582834L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return;
        }
        // Only a slot that already holds an event is updated.
        AdPositionConfig adEvent = getSlot(s).getEvent();
        if (adEvent != null) {
            adEvent.setOwner2(segment.alias);
            adEvent.setPublisher(segment.label);
            adEvent.setRatio(segment.offset);
            adEvent.setWeight(segment.start);
            adEvent.setBrand(segment.name);
            adEvent.setPageCount(2);
            // The page count becomes the event's page size when it is positive, else 2.
            if (adEvent.getPageSize() > 0) {
                adEvent.setPageCount(adEvent.getPageSize());
            } else {
                adEvent.setPageCount(2);
            }
            AdEcpm.StrategyDetail detail = segment.parent;
            if (detail != null) {
                adEvent.setLevel3(detail.getCode());
                adEvent.updateRange(segment.parent.code(), segment.parent.alias());
            }
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public void reloadAll() {
        long currentTimeMillis = System.currentTimeMillis();
        this.resetFlags();
        // Bits 256 and 2, recorded as status 4.
        this.addStateFlag(1 << 8);
        this.addStateFlag(FLAG_LOADING);
        notifyStateChange();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public String getUnitCode() {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns the raw virtual position id, which may be null or empty, unlike getUnitId2.
        String str = adPositionId;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return str;
    }

    public void reloadPartial() {
        long currentTimeMillis = System.currentTimeMillis();
        this.resetFlags();
        this.addStateFlag(FLAG_LOADING);
        // Bits 2 and 128, recorded as status -1.
        this.addStateFlag(1 << 7);
        notifyStateChange();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public void loadAd2(final Activity activity, final int type) {
        long currentTimeMillis = System.currentTimeMillis();
        // Needs a mode bit and a live controller. With a cached config it goes straight to
        // loadAdInternal; without one it installs cacheManager so the config response, forwarded
        // by AdErrorReporter, resumes the show with the same activity and type.
        if (!isDestroyed() && this.flags != 0) {
            PositionConfigBean positionConfig = AdConfigCache.getPositionConfig(logTag2);
            if (positionConfig == null) {
                cacheManager = new AdErrorCallback() {
                    @Override
                    public void onError(int i, String s) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (AdLoadController.getCallback2(AdLoadController.this) != null) {
                            AdError2 adErrorInfo = new AdError2();
                            adErrorInfo.setCode(i);
                            adErrorInfo.setMessage(s);
                            AdLoadController.getCallback2(AdLoadController.this).onError(adErrorInfo);
                        }
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1730700582831L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }

                    @Override
                    public void loadAd(PositionConfigBean bean) {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdLoadController.loadAd(AdLoadController.this, activity, type, bean);
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1730700582831L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }
                };
                // When a result was already delivered the new callback fails at once with code
                // 701.
                if (this.released) {
                    AdLogger.log(logTag, StringDecoder.decode("") + logTag2);
                    cacheManager.onError(701, StringDecoder.decode(""));
                } else {
                    AdLogger.log(logTag, StringDecoder.decode("") + logTag2);
                }
            } else {
                AdLogger.log(logTag, StringDecoder.decode("") + logTag2);
                loadAdInternal(activity, type, positionConfig);
            }
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582834L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1730700582834L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    public boolean isShowable() {
        long currentTimeMillis = System.currentTimeMillis();
        // Tests bit 1024, the bit setResult sets.
        boolean hasFlag = hasFlag(1 << 10);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return hasFlag;
    }

    public boolean isEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        // Returns the destroyed field that initLoader sets, not destroyed2.
        boolean z = destroyed;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    @Deprecated
    public void showToastAndNotify() {
        long currentTimeMillis = System.currentTimeMillis();
        // The toast appears only in the test environment; the stats call runs every time, with a
        // null key when there is no container.
        if (AppCore.isTestEnvironment()) {
            Toast.makeText(this.context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        StatsReporter adDispatchHandler = this.adStatsTracker;
        AdContainer callback = this.callback2;
        adDispatchHandler.onAdShown(callback != null ? callback.getKey() : null);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public void setCurrentKey(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        // Replaces the log tag that getTag, getLogTag and most log lines use.
        this.logTag = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }


    // ---- members the merged pieces call under these names ----

    /** The loader in use: the one set on the controller, else the one picked from the caches. */
    private AdLoader getCurrentLoader() {
        return loader != null ? loader : activeLoader;
    }

    private AdSession getCurrentAd() {
        // Created lazily and then reused for every report.
        if (currentSession == null) {
            currentSession = new AdSession();
        }
        return currentSession;
    }

    private double getBidFloor() {
        Double limit = getBidLimitEcpm();
        // 0 when no high-eCPM floor is set.
        return limit != null ? limit : 0d;
    }

    private String getBidRequestId() {
        return mTag;
    }

    private AdLoadParams getAdParams() {
        return configHolder;
    }

    private AdContainer getAdCallback() {
        return callback2;
    }

    private String getCacheTag() {
        return getUnitId2();
    }

    private LoaderListener getLoaderListener() {
        // Created lazily as an empty anonymous listener and then reused.
        if (adRequestTracker == null) {
            adRequestTracker = new LoaderListener() {
            };
        }
        return adRequestTracker;
    }

    private boolean shouldScheduleLoad() {
        // Bit 64 alone is not enough; setHighEcpmConfig must also have stored an item.
        return isFlag64() && highEcpmItem != null;
    }

    private boolean isDisplayed() {
        // Bit 4, the same bit as isLoaded.
        return hasFlag(FLAG_PENDING_LOAD);
    }

    private boolean isFlagReady() {
        return hasFlag(FLAG_READY);
    }

    private boolean isReady() {
        // Bit 2, the same bit as isFlagRequested.
        return hasFlag(STATE_READY);
    }

    private boolean isPreloaded() {
        // Bit 16, the same bit as isRequestStarted and isFlag16.
        return hasFlag(FLAG_16);
    }

    private boolean isCached() {
        return hasFlag(FLAG_REOFFER_CACHED);
    }

    private boolean isShown2() {
        // Bit 2048, the same bit as isFlag2048.
        return hasFlag(FLAG_BIT_11);
    }

    private boolean isFlagged() {
        return hasFlag(FLAG_128);
    }

    private boolean isRequestStarted() {
        return hasFlag(FLAG_16);
    }

    private boolean isRequesting() {
        // Reads loadingFlag, not a flag bit.
        return loadingFlag.get();
    }

    private boolean isWaiting() {
        return hasFlag(FLAG_REOFFER_REQUESTED);
    }

    private boolean usesPrimaryRegistry() {
        return isFlag64();
    }

    private boolean usesSecondaryRegistry() {
        return isFlag32();
    }

    private boolean useNamedLoaderConfig() {
        return isFlag32();
    }

    /** Records the controller's state code for its position, after each change of the flags. */
    private void onStateChanged() {
        // Stores the code in sHolder under the position id.
        recordStatusCode(logTag2, getStatusCode());
    }

    private void applyState() {
        onStateChanged();
    }

    private void notifyStateChange() {
        onStateChanged();
    }

    private void notifyStateChanged2(AdLoader shown) {
        if (shown != null) {
            activeLoader = shown;
        }
        onStateChanged();
    }

    private void performUpdate() {
        onStateChanged();
    }

    private void loadAdOnUi(Activity activity, int positionType) {
        // The config is read when the posted task runs on the main thread, so a config that
        // arrives in between is used.
        mainHandler.post(() -> loadAdInternal(activity, positionType, AdConfigCache.getPositionConfig(logTag2)));
    }

    private void notifyLoadComplete() {
        // Notifies the wrapper built by initCallback, which runs its own checks before the
        // listeners hear.
        if (callback != null) {
            callback.onAdLoaded();
        }
    }

    private void recordError(String message) {
        // Stores the message as the position's error code in sHolder.
        recordErrorCode(logTag2, message);
    }

    private String getRequestId() {
        return mTag;
    }

    private String getCrowdId() {
        return highEcpmItem != null ? highEcpmItem.getCrowdId() : null;
    }

    private Double getRating() {
        return getBidLimitEcpm();
    }

    private int getMultiplier() {
        // Example: position type 2 gives 3.
        return getRetryCount() + 1;
    }

    public static String getPositionId(AdLoadController controller) {
        return controller.logTag2;
    }

    public static String getDebugTag(AdLoadController controller) {
        return controller.logTag;
    }

    public static String getSourceTag(AdLoadController controller) {
        return controller.appKey;
    }

    public static long getLastRequestTime(AdLoadController controller) {
        return controller.loadStartTime2;
    }

    public static void setLoadSlot(AdLoadController controller, String slot) {
        controller.mTag = slot;
    }

    public static void release(AdLoadController controller) {
        // Clears loadingFlag and the pending main-handler tasks, and sets released.
        controller.releaseLoadState();
    }

    public static void resetState(AdLoadController controller) {
        // Target of the expiry timer posted by AdErrorReporter.loadAd.
        controller.markExpired();
    }

    /**
     * Receives the outcome of one config request, identified by adPosition, the request id. Both
     * callbacks first forward to the owner's cacheManager, if any. onError logs, builds an error
     * record with the state bits and timing, and fails the listener on the main thread; loadAd
     * applies the bean's ids, repeats startLoad's reuse checks, then builds and starts a new chain
     * with an expiry timer.
     */
    public static class AdErrorReporter implements AdErrorCallback {
        private final AdLoadController owner;
        private final String adPosition;

        public AdErrorReporter(AdLoadController owner, String position) {
            this.adPosition = position;
            this.owner = owner;
        }

        private void reportFailure(String message) {
            long startMillis = System.currentTimeMillis();
            // Records the message as the error code before the listener is told.
            owner.recordError(message);
            if (AdLoadController.getCallback2(owner) != null) {
                AdLoadController.getCallback2(owner).onAdFailed(message);
            }
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1730700582832l) {
                System.out.println(elapsed + "");
            }

        }

        private void reportBeanFailure(PositionConfigBean bean) {
            long startMillis = System.currentTimeMillis();
            owner.recordError(bean.getAdPosName());
            if (AdLoadController.getCallback2(owner) != null) {
                AdLoadController.getCallback2(owner).onAdFailed(bean.getAdPosName() + StringDecoder.decode(""));
            }
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1730700582832l) {
                System.out.println(elapsed + "");
            }

        }

        private void reportLoadFailure() {
            long startMillis = System.currentTimeMillis();
            // With bit 4 set, the slot's consumption is reported through requestAd before the
            // listener is failed.
            if (owner.isLoaded()) {
                AdLogger.logInfo(AdLoadController.getDebugTag(owner),
                        StringDecoder.decode(""));
                owner.requestAd(adPosition);
            }
            if (AdLoadController.getCallback2(owner) != null) {
                AdLoadController.getCallback2(owner).onAdFailed(StringDecoder.decode("") + AdLoadController.getLogTag(owner) + StringDecoder.decode("") + AdLoadController.getPositionId(owner) + StringDecoder.decode(""));
            }
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1730700582832l) {
                System.out.println(elapsed + "");
            }

        }

        @Override
        public void onError(int code, String message) {
            long startMillis = System.currentTimeMillis();
            AdLoadController controller = owner;
            // A destroyed or missing owner gets nothing, not even the cacheManager forward.
            if (controller != null && !controller.isDestroyed()) {
                if (AdLoadController.getCacheManager(owner) != null) {
                    AdLoadController.getCacheManager(owner).onError(code, message);
                }
                long slotStart = owner.getSlot(adPosition).getStartUptime();
                // Code -2 gets a longer block of log lines; any other code one line.
                if (code == -2) {
                    AdLogger.logError(null,
                            StringDecoder.decode(""));
                    AdLogger.logError(null,
                            StringDecoder.decode("")
                            + AdLoadController.getPositionId(owner)
                            + StringDecoder.decode("") + code + " " + message
                            + StringDecoder.decode(""));
                    AdLogger.logError(null,
                            StringDecoder.decode(""));
                    AdLogger.logError(null,
                            StringDecoder.decode(""));
                    AdLogger.logError(null,
                            StringDecoder.decode(""));
                    AdLogger.logError(null,
                            StringDecoder.decode(""));
                } else {
                    AdLogger.logError(null,
                            AdLoadController.getPositionId(owner)
                            + StringDecoder.decode("") + code + " " + message);
                }
                long loadDuration = SystemClock.uptimeMillis() - slotStart;
                AdLogger.logInfo(null,
                        StringDecoder.decode("")
                        + AdLoadController.getPositionId(owner)
                        + StringDecoder.decode("") + loadDuration);
                // Statistics record for this failed load
                AdLoadErrorRecord record = new AdLoadErrorRecord();
                record.setOwnerHash(owner.hashCode());
                record.setAdPosition(adPosition);
                record.setPositionId(AdLoadController.getPositionId(owner));
                record.setStartTime(slotStart);
                // With bit 2 set the end time is the start of the last startLoad, otherwise the
                // current uptime.
                if (owner.isReady()) {
                    record.setEndTime(AdLoadController.getLastRequestTime(owner));
                } else {
                    record.setEndTime(SystemClock.uptimeMillis());
                }
                // The first matching flag chooses the load mode written to the record.
                if (owner.isLoaded()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else if (owner.isReady()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else if (owner.isShowable()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else if (owner.isExpired()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else if (owner.isFlagPending()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else if (owner.isFlagged()) {
                    record.setLoadMode(StringDecoder.decode(""));
                } else {
                    record.setLoadMode(StringDecoder.decode(""));
                }
                record.setErrorCode(code);
                record.setErrorMessage(message);
                record.setStateBits(owner.getStateBits());
                if (AdLoadController.getCallback(owner) != null) {
                    record.setStatInfo(AdLoadController.getCallback(owner)
                            .getKey());
                }
                AdStatReporter.report(record);
                AdEventTracker.getInstance(AdLoadController.getContextOf(owner))
                        .track(3, AdLoadController.getPositionId(owner), "", "", message);
                // The listener is failed on the main thread after the record is sent.
                TaskExecutor.runOnMainThread(() -> reportFailure(message));
                long elapsed = System.currentTimeMillis() - startMillis;
                if (elapsed > 1730700582832l) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1730700582832l) {
                System.out.println(elapsed + "");
            }
        }

        @Override
        public void loadAd(PositionConfigBean bean) {
            long currentTimeMillis = System.currentTimeMillis();
            AdLoadController adLoadController = owner;
            if (adLoadController == null || adLoadController.isDestroyed()) {
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1730700582832L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            if (AdLoadController.getCacheManager(adLoadController) != null) {
                AdLoadController.getCacheManager(adLoadController).loadAd(bean);
            }
            AdLoadController.setAdPositionId(adLoadController, bean.getVAdPosId());
            AdLoadController.updateAdPositionType(adLoadController, bean.getAdPositionType());
            AdLoadController.updateAdPositionTypeName(adLoadController, bean.getAdPositionTypeName());
            AdLoadController.getStatsTracker(adLoadController).bindConfig(bean, adPosition);
            // With bit 16 or 32 set the cache key is the position type, for example "7"; otherwise
            // it is the unit id.
            if (adLoadController.isPreloaded() || adLoadController.isCached()) {
                adLoadController.adCode = String.valueOf(bean.getAdPositionType());
            } else {
                adLoadController.adCode = adLoadController.getUnitId2();
            }
            if (bean.isAutoStrategy() || bean.isBidStrategy()) {
                AdLogger.logInfo(ReportHelper4.logTag, adLoadController.getRequestId() + StringDecoder.decode(""));
                AdProdConfigLoader.getInstance().setOverridden();
            }
            // In bit-1024 mode the response stops when AdManager3.canLoadSlot returns true for the
            // virtual position; otherwise a cached loader is tried, marked used, and started
            // through initLoader.
            if (adLoadController.isShowable()) {
                if (!TextUtils.isEmpty(AdLoadController.getAdPositionId(adLoadController))) {
                    if (AdManager3.getInstance().canLoadSlot(AdLoadController.getAdPositionId(adLoadController), adLoadController)) {
                        AdLogger.logDebug(AdLoadController.getTag(adLoadController), StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController) + StringDecoder.decode("") + AdLoadController.getAdPositionId(adLoadController) + StringDecoder.decode(""));
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        if (elapsed > 1730700582832L) {
                            System.out.println(elapsed + "");
                        }
                        return;
                    }
                    AdLogger.logDebug(AdLoadController.getTag(adLoadController), StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController) + StringDecoder.decode("") + AdLoadController.getAdPositionId(adLoadController) + StringDecoder.decode(""));
                }
                AdLoader adLoader = AdLoadController.invokeCreateLoader(adLoadController, bean, false);
                if (adLoader != null) {
                    AdLoadController.invokeOnLoaderReady(adLoadController, bean, adLoader, adPosition);
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1730700582832L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
            }
            // Bit 8 with a set loader wraps that loader in a chain, as in startLoad.
            if (adLoadController.isFailed() && AdLoadController.getAdLoader(adLoadController) != null) {
                AdLoadController.buildAdChainOf(adLoadController, bean, AdLoadController.getAdLoader(adLoadController));
                AdLogger.logDebug(AdLoadController.getTag(adLoadController), AdLoadController.getPositionId(adLoadController) + " " + AdLoadController.getAdPositionId(adLoadController) + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1730700582832L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // Bit 4 peeks at the caches; a hit reports a load at once without marking the loader
            // used.
            if (adLoadController.isDisplayed() && AdLoadController.invokeCreateLoader(adLoadController, bean, true) != null) {
                AdLogger.logWarn(AdLoadController.getTag(adLoadController), AdLoadController.getPositionId(adLoadController) + " " + AdLoadController.getAdPositionId(adLoadController) + StringDecoder.decode(""));
                AdLoadController.getStatsTracker(adLoadController).applyStrategy(bean);
                if (AdLoadController.getCallback2(adLoadController) != null) {
                    AdLoadController.getCallback2(adLoadController).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1730700582832L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            AdLoadController.getStatsTracker(adLoadController).applyBean(bean);
            int positionType = bean.getAdPositionType();
            AdPositionConfig2.AdSlotParams bootParams = AdProdConfigLoader.getInstance().getItem(positionType);
            // The budget comes from the position type's item and is written to both slot reports.
            int cacheLock = bootParams.cacheLock;
            AdInfoCache cacheLoader = adLoadController.getSlot(adPosition);
            // Read before the slot's load time is overwritten below, so the second report carries
            // the previous load time.
            long lastLoadTime = cacheLoader.getLoadTime();
            // An empty bean that names a strategy is reported and then failed as a task; no chain
            // is built.
            if (bean.isEmpty() && !TextUtils.isEmpty(bean.getStgId())) {
                AdPositionConfig adPositionConfig = AdPositionConfig.fromPositionConfigBean(bean);
                adPositionConfig.setOffset(adLoadController.hashCode());
                ReportHelper4.applyPositionConfig(adPositionConfig, bean);
                adPositionConfig.setSlot(adPosition);
                adPositionConfig.setPositionId(AdLoadController.getPositionId(adLoadController));
                adPositionConfig.setStartUptime(SystemClock.uptimeMillis());
                if (adLoadController.isShown2()) {
                    adPositionConfig.setTarget(StringDecoder.decode(""));
                } else if (adLoadController.isPreloaded()) {
                    adPositionConfig.setTarget(StringDecoder.decode(""));
                } else if (adLoadController.isCached()) {
                    adPositionConfig.setTarget(StringDecoder.decode(""));
                } else if (adLoadController.isShown()) {
                    adPositionConfig.setTarget(StringDecoder.decode(""));
                } else if (adLoadController.isFlagPending()) {
                    adPositionConfig.setTarget(StringDecoder.decode(""));
                } else if (adLoadController.isDestroyed()) {
                    adPositionConfig.setTarget(StringDecoder.decode(""));
                } else {
                    adPositionConfig.setTarget(bean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
                }
                adPositionConfig.setVisible3(bean.isConfigFromCache());
                if (adLoadController.isPreloaded()) {
                    adPositionConfig.setTotal(AdLoadController.getLastRequestTime(adLoadController));
                } else {
                    adPositionConfig.setTotal(SystemClock.uptimeMillis());
                }
                adPositionConfig.setScore(0);
                adPositionConfig.setBudgetMillis(cacheLock);
                adPositionConfig.setCrowdId(adLoadController.getCrowdId());
                if (AdLoadController.getCallback(adLoadController) != null) {
                    adPositionConfig.setListenerPosId(AdLoadController.getCallback(adLoadController).getKey());
                }
                ReportHelper4.reportAdSlotInfo(adPositionConfig);
                AdLogger.logDebug(AdLoadController.getTag(adLoadController), AdLoadController.getPositionId(adLoadController) + " " + AdLoadController.getAdPositionId(adLoadController) + StringDecoder.decode(""));
                TaskExecutor.execute(() -> reportBeanFailure(bean));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1730700582832L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            long uptimeMillis = SystemClock.uptimeMillis();
            cacheLoader.setLoadTime(uptimeMillis);
            AdPositionConfig adPositionConfig = AdPositionConfig.fromPositionConfigBean(bean);
            adPositionConfig.setSlot(adPosition);
            adPositionConfig.setPositionId(AdLoadController.getPositionId(adLoadController));
            adPositionConfig.setFillAdTargetNum(bean.getFillAdTargetNum());
            adPositionConfig.setStartUptime(uptimeMillis);
            if (adLoadController.isShown2()) {
                adPositionConfig.setTarget(StringDecoder.decode(""));
            } else if (adLoadController.isPreloaded()) {
                adPositionConfig.setTarget(StringDecoder.decode(""));
            } else if (adLoadController.isCached()) {
                adPositionConfig.setTarget(StringDecoder.decode(""));
            } else if (adLoadController.isShown()) {
                adPositionConfig.setTarget(StringDecoder.decode(""));
            } else if (adLoadController.isFlagPending()) {
                adPositionConfig.setTarget(StringDecoder.decode(""));
            } else if (adLoadController.isDestroyed()) {
                adPositionConfig.setTarget(StringDecoder.decode(""));
            } else {
                adPositionConfig.setTarget(bean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            long budgetMillis = cacheLock;
            adPositionConfig.setBudgetMillis(budgetMillis);
            adPositionConfig.setVisible3(bean.isConfigFromCache());
            adPositionConfig.setPresetCache(bean.isUsePresetCache());
            adPositionConfig.setCode3(bean.getUseLocalStgReason());
            adPositionConfig.setCrowdId(adLoadController.getCrowdId());
            if (AdLoadController.getCallback(adLoadController) != null) {
                adPositionConfig.setListenerPosId(AdLoadController.getCallback(adLoadController).getKey());
            }
            adPositionConfig.setRating2(adLoadController.getRating());
            ReportHelper4.applyPositionConfig(adPositionConfig, bean);
            // The first event is stored in the slot; the second one, with the previous load time,
            // is only reported.
            cacheLoader.add(adPositionConfig);
            AdPositionConfig adPositionConfig2 = AdPositionConfig.fromPositionConfigBean(bean);
            ReportHelper4.applyPositionConfig(adPositionConfig2, bean);
            adPositionConfig2.setSlot(adPosition);
            adPositionConfig2.setOffset(adLoadController.hashCode());
            adPositionConfig2.setPositionId(AdLoadController.getPositionId(adLoadController));
            adPositionConfig2.setStartUptime(lastLoadTime);
            if (adLoadController.isShown2()) {
                adPositionConfig2.setTarget(StringDecoder.decode(""));
            } else if (adLoadController.isPreloaded()) {
                adPositionConfig2.setTarget(StringDecoder.decode(""));
            } else if (adLoadController.isCached()) {
                adPositionConfig2.setTarget(StringDecoder.decode(""));
            } else if (adLoadController.isShown()) {
                adPositionConfig2.setTarget(StringDecoder.decode(""));
            } else if (adLoadController.isFlagPending()) {
                adPositionConfig2.setTarget(StringDecoder.decode(""));
            } else if (adLoadController.isDestroyed()) {
                adPositionConfig2.setTarget(StringDecoder.decode(""));
            } else {
                adPositionConfig2.setTarget(bean.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode(""));
            }
            adPositionConfig2.setVisible3(bean.isConfigFromCache());
            adPositionConfig2.setCode3(bean.getUseLocalStgReason());
            if (adLoadController.isPreloaded()) {
                adPositionConfig2.setTotal(AdLoadController.getLastRequestTime(adLoadController));
            } else {
                adPositionConfig2.setTotal(SystemClock.uptimeMillis());
            }
            adPositionConfig2.setScore(0);
            adPositionConfig2.setBudgetMillis(budgetMillis);
            adPositionConfig2.setCrowdId(adLoadController.getCrowdId());
            if (AdLoadController.getCallback(adLoadController) != null) {
                adPositionConfig2.setListenerPosId(AdLoadController.getCallback(adLoadController).getKey());
            }
            ReportHelper4.reportAdSlotInfo(adPositionConfig2);
            adLoadController.appendLog(StringDecoder.decode("") + AdLoadController.getSourceTag(adLoadController));
            adLoadController.appendLog(StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController));
            adLoadController.appendLog(StringDecoder.decode("") + bean.getCpAdPosId());
            adLoadController.appendLog(StringDecoder.decode("") + bean.getVAdPosId());
            adLoadController.appendLog(StringDecoder.decode("") + bean.getAdPosName());
            adLoadController.appendLog(StringDecoder.decode("") + bean.getStgId());
            AdLogger.logWarn(AdLoadController.getTag(adLoadController), StringDecoder.decode("") + AdLoadController.getSourceTag(adLoadController) + StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController) + StringDecoder.decode(""));
            AdLogger.logWarn(AdLoadController.getTag(adLoadController), StringDecoder.decode("") + AdLoadController.getSourceTag(adLoadController) + StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController) + StringDecoder.decode("") + bean.getVAdPosId());
            // Builds the new chain; the old one is destroyed first.
            AdLoadController.invokeHandlePositionConfig(adLoadController, adPosition, bean);
            // startRequest leaves the chain null when the bean has neither an ad config nor a bid
            // strategy and no chain existed before.
            if (AdLoadController.getAdChain(adLoadController) == null) {
                AdLogger.logError(AdLoadController.getTag(adLoadController), StringDecoder.decode("") + AdLoadController.getSourceTag(adLoadController) + StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController) + StringDecoder.decode(""));
                TaskExecutor.execute(() -> reportLoadFailure());
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1730700582832L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            // From here on the request id of this response becomes mTag.
            AdLoadController.setLoadSlot(adLoadController, adPosition);
            AdLogger.logWarn(AdLoadController.getTag(adLoadController), StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController));
            // Cleared before the chain starts, so the result handlers can set it again.
            AdLoadController.updateReleased(adLoadController, false);
            AdLoadController.getAdChain(adLoadController).startLoading();
            int multiplier = adLoadController.getMultiplier();
            // Earlier timers are removed so only this load's expiry stays. Example: an expire time
            // of 3000 and position type 2 give a delay of 9000 ms, after which markExpired sets
            // bits 256 and 32.
            AdLoadController.getMainHandler(adLoadController).removeCallbacksAndMessages(null);
            AdLoadController.getMainHandler(adLoadController).postDelayed(() -> {
                long startMillis = System.currentTimeMillis();
                AdLoadController.resetState(adLoadController);
                long taskElapsed = System.currentTimeMillis() - startMillis;
                if (taskElapsed > 1730700582832L) {
                    System.out.println(taskElapsed + "");
                }
            }, AdLoadController.getAdChain(adLoadController).getExpireTime() * multiplier);
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582832L) {
                System.out.println(elapsed + "");
            }
        }
    }


    /**
     * Static helpers act on the shared GLOBAL_SWITCH_STORE; instance methods act on one
     * controller's stats tracker and slots.
     */
    public static final class AdFacade {

        private final AdLoadController controller;

        public AdFacade(AdLoadController adController) {
            this.controller = adController;
        }

        public static Map<String, String> getConfigMap() {
            long currentTimeMillis = System.currentTimeMillis();
            Map<String, String> stringMap = AdLoadController.getSharedInstance().getStringMap();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return stringMap;
        }

        public static boolean isDebug() {
            long currentTimeMillis = System.currentTimeMillis();
            boolean isDebug = AdLoadController.getSharedInstance().isDebug();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return isDebug;
        }

        public static void applyJson(JSONObject jSONObject) {
            long currentTimeMillis = System.currentTimeMillis();
            AdLoadController.getSharedInstance().applyJson(jSONObject);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        public void reset() {
            long currentTimeMillis = System.currentTimeMillis();
            AdLoadController.getStatsTracker(this.controller).reset();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        public boolean isPreloaded() {
            long currentTimeMillis = System.currentTimeMillis();
            // Returns the controller's released field.
            boolean isClosed = AdLoadController.isClosed(this.controller);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return isClosed;
        }

        public void setEcpm(double d, String str, String str2) {
            long currentTimeMillis = System.currentTimeMillis();
            // Updates only a slot that already has an event; the value goes to both weight and
            // ratio, the text to both publisher and owner.
            AdPositionConfig event = this.controller.getSlot(str2).getEvent();
            if (event != null) {
                event.setWeight(d);
                event.setRatio(d);
                event.setPublisher(str);
                event.setOwner2(str);
            }
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        public void updateConfig(SegmentResolver.Segment segment) {
            long currentTimeMillis = System.currentTimeMillis();
            AdLoadController.getStatsTracker(this.controller).onSegment(segment);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        public void release() {
            long currentTimeMillis = System.currentTimeMillis();
            AdLoadController.getStatsTracker(this.controller).flush();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        /** Whether custom tags (the shared string values) are set. */
        public static boolean hasCustomTags() {
            // Reads GLOBAL_SWITCH_STORE, not the store setGlobalSwitch writes.
            return !getConfigMap().isEmpty();
        }

        /** Puts the custom tags into {@code json}. */
        public static void putCustomTags(JSONObject json) throws JSONException {
            // JSONObject.put replaces any value already under the same key.
            for (Map.Entry<String, String> entry : getConfigMap().entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Whether the ad is on screen now. */
    public boolean isShowing() {
        // Bit 128, also tested by isWaiting, isStale and isFlagged.
        return hasFlag(FLAG_SHOWING);
    }

    /** Whether the controller was destroyed. */
    public boolean isReleased() {
        // Reads destroyed2, not the released field that isClosed returns.
        return destroyed2.get();
    }

    /** Whether a load is running now. */
    public boolean isLoadingNow() {
        // Tests bit 2, not loadingFlag.
        return hasFlag(FLAG_LOADING);
    }

    /** Whether ads of the position are blocked by the remote switch. */
    public boolean isBlocked(String posId) {
        return AdProdConfigLoader.getInstance().isRemoteBlocked();
    }

    /** Keeps the loaders a chain's show step replaced, so the position can use them later. */
    public void updateReplaced(List<AdLoader> replaced) {
        // Each loader that has a chain is bound back through that chain; the caller's list is
        // cleared afterwards.
        for (AdLoader loader : replaced) {
            if (loader.getChain() != null) {
                loader.getChain().bindLoaderToController(loader.getChain().chainPosId, loader);
            }
        }
        replaced.clear();
    }

    /** Drops the loaders cached under the key (the chain cancelled them). */
    public void remove(String key) {
        // Clears only the custom cache, not the preload or config stores.
        LoaderQueueCache.getCache().clearCache(key);
    }

    /** Whether the position may show ads (its remote switch does not block it). */
    public boolean isAvailable() {
        return !isBlocked(getUnitCode());
    }

    /** Starts the position's bidding round when its chain is a bidding queue; else loads as usual. */
    public void startBidding() {
        // A bidding queue starts its own round; any other chain, or none, reports the stored bid
        // result through performLoad.
        if (adChain instanceof AdLoadQueue) {
            ((AdLoadQueue) adChain).startBidding();
        } else {
            performLoad();
        }
    }

    /** Starts loading the controller's ad position. */
    public void start() {
        // Same as startLoad; a mode setter should run first to pick the path.
        startLoad();
    }

    /** Whether the controller loads a high-eCPM preload position, whose ads go to the preload store. */
    public boolean hasPrimaryCache() {
        // True once setHighEcpmConfig has stored an item.
        return highEcpmItem != null;
    }

    /** Whether the current load was started by the automatic (background) reload. */
    private volatile boolean autoLoad;

    public boolean isAutoLoad() {
        return autoLoad;
    }

    /** Loads the position again from a fresh state. */
    public void reload() {
        // reloadAll sets the bits loadAd2 needs; the show runs with no activity and the current
        // position type.
        autoLoad = false;
        reloadAll();
        loadAd2(null, adPositionType);
    }

    /** Loads the position again from a fresh state, as an automatic reload. */
    public void reloadAuto() {
        // Same as reload, but marks the load as automatic.
        autoLoad = true;
        reloadAll();
        loadAd2(null, adPositionType);
    }

    /** Loads again a position whose last load failed. */
    public void reloadFailed() {
        autoLoad = false;
        // reloadPartial sets bits 2 and 128, so loadAd2 runs with a non-zero mask.
        reloadPartial();
        loadAd2(null, adPositionType);
    }

    /** Loads again a position whose last load failed, as an automatic reload. */
    public void reloadFailedAuto() {
        autoLoad = true;
        // Same as reloadFailed, but marks the load as automatic.
        reloadPartial();
        loadAd2(null, adPositionType);
    }

    /** The loader store of this controller's ad code, whose queues hold its loaders. */
    public LoaderConfig getAdStatsTracker() {
        // Returns the store from getLoaderConfig, fixed at its first call.
        return getLoaderConfig();
    }
}
