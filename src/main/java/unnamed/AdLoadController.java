package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告位加载控制器：负责一个广告位的加载流程、日志输出与展示。
 */
public class AdLoadController {

    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.decode("");

    private static final int FLAG_16 = 16;
    private static final int FLAG_LOADING = 2;
    private static final int FLAG_1 = 1;
    private static final int FLAG_CACHED = 4;
    private static final int FLAG_SHOWN = 512;
    private static final int FLAG_2048 = 2048;
    private static final int FLAG_REOFFER_CACHED = 32;
    private static final int FLAG_REOFFER_REPLACED = 64;
    private static final int FLAG_REOFFER_LOADED = 256;
    private static final int FLAG_REOFFER_REQUESTED = 128;
    private static final int FLAG_8 = 8;

    public volatile boolean cancelled;

    private AdPoolSpec poolSpec;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private AdContainer callback2;
    private AdLoadCallback callback;

    private AdLoadParams configHolder;

    private boolean destroyed;

    private AdLoader loader;

    private long loadStartTime2;

    private boolean loading;

    private boolean released;

    private boolean destroyed3 = false;

    private String mTag;

    private String logTag;

    private long loadStartTime;
    private long elapsedTime;
    private StringBuilder logBuilder;
    private long mExpireTime;

    private AdConfig adConfig;

    private int flags = 0;
    private LoaderConfig loaderListener;

    private AdLoader activeLoader = null;
    private static final int BUFFER_SIZE = 1024;
    private final Map<String, AdInfoCache> loaderCache = new ConcurrentHashMap<>();

    private List<AdListener3> listeners = new CopyOnWriteArrayList<>();

    public String adCode;

    private AdChain adChain;
    private String adPositionTypeName;
    private int adPositionType;
    private final AtomicBoolean destroyed2 = new AtomicBoolean();
    private final Handler mainHandler;
    private AdErrorCallback cacheManager;
    private static final GlobalSwitchStore sHolder = new GlobalSwitchStore();
    public static long timeoutMillis = 5000L;
    private String adPositionId;
    private final String logTag2;
    private final AtomicBoolean loadingFlag;
    private Context context;

    private final StatsReporter adStatsTracker;
    private final String appKey;

    public AdLoadController(Context context, @NonNull AdPoolSpec spec) {
        this(context, spec, null, null);
    }

    public static void postResultTimed(AdLoadController controller, AdError2 errorInfo) {
        long _ws = System.currentTimeMillis();
        controller.postResult(errorInfo);
        long _c = System.currentTimeMillis() - _ws;
        if (_c > 1730700582834L + 1) {
            System.out.println(_c + "");
        }
    }

    public static AdLoadController copyAdController(AdLoadController controller) {
        long _ws = System.currentTimeMillis();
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

    private void showAd(Activity activity, int mode) {
        long _ws = System.currentTimeMillis();
        if (!isLoading()) {
            AdChain chain = adChain;
            if (chain != null) {
                adStatsTracker.onShow(AdLoadController.this, logTag2, chain.getAdInfo());
                ReportHelper4.reportPair(logTag2, adChain.getAdInfo());
                adChain.show(activity, mode);
            }
        }
        long _c = System.currentTimeMillis() - _ws;
        if (_c > 1730700582834L + 1) {
            System.out.println(_c + "");
        }
    }

    private void startLoad() {
        long _ws = System.currentTimeMillis();
        if (!AppCore.isCoreReady()) {
            if (callback != null) callback.onAdFailed(StringDecoder.decode(""));
            long _c = System.currentTimeMillis() - _ws;
            if (_c > 1730700582834L) {
                System.out.println(_c + "");
            }
            return;
        }

        if (isLoading()) {
            AdLogger.warn(logTag, StringDecoder.decode(""));
            long _c = System.currentTimeMillis() - _ws;
            if (_c > 1730700582834L) {
                System.out.println(_c + "");
            }
            return;
        }

        cancelled = false;
        destroyed3 = false;

        AdPositionConfig2 adConfigs = AdConfigCache.loadAdConfigs();
        List<String> list = null;
        if (adConfigs != null) {
            list = adConfigs.blockedPositionIds;
        }

        // 广告位在屏蔽列表中时直接失败
        if (list != null && list.size() > 0) {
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
        adStatsTracker.onLoadStart();
        if (shouldScheduleLoad()) {
            AdLogger.info(logTag, StringDecoder.decode("") + logTag2);
            final AdLoadController controller = this;
            AsyncRunner.getInstance().execute(() -> controller.scheduleLoad());
            long _c = System.currentTimeMillis() - _ws;
            if (_c > 1730700582834L) {
                System.out.println(_c + "");
            }
            return;
        }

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

        PositionConfigBean bean = AdConfigCache.getPositionConfig(logTag2);
        int bidStrategyType = bean != null ? bean.getBidStrategyType() : 0;

        AdLogger.info(logTag, StringDecoder.decode("") + getLogTag() + StringDecoder.decode("") + AdConfigParams.describeStrategy(bidStrategyType));

        mainTag = ReportHelper4.generateTag();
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
                adStatsTracker.onPositionConfig(bean, mainTag);

                adCode = getUnitId2();
                if (!TextUtils.isEmpty(adPositionId)) {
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

            if (!loadingFlag.compareAndSet(false, true)) {
                AdLogger.warn(logTag, StringDecoder.decode(""));
                long _c = System.currentTimeMillis() - _ws;
                if (_c > 1730700582834L) {
                    System.out.println(_c + "");
                }
                return;
            }

            if (!allSatisfied()) {
                AdLoader bestLoader = getBestLoader();
                if (bestLoader != null && !bestLoader.isExpired() && !isBelowBidLimit(bean, bestLoader) && !AdEntry.isStale(bestLoader)) {
                    AdLogger.warn(logTag, StringDecoder.decode(""));
                    if (callback != null) callback.onAdLoaded();
                    long _c = System.currentTimeMillis() - _ws;
                    if (_c > 1730700582834L) {
                        System.out.println(_c + "");
                    }
                    return;
                }
            }

            String loaderTag = getCurrentLoader() != null ? getCurrentLoader().getLoaderTag() : null;
            adStatsTracker.setLoaderTag(loaderTag);

            if (bean != null) {
                adPositionId = bean.getVAdPosId();
                adPositionType = bean.getAdPositionType();
                adPositionTypeName = bean.getAdPositionTypeName();

                AdLoader exists = requestAd(bean, false);
                if (exists != null && !isBelowBidLimit(bean, exists)) {
                    initLoader(bean, exists, mainTag);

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
                        PositionConfigManager.getInstance(context).submit(config);
                    }

                    long _c = System.currentTimeMillis() - _ws;
                    if (_c > 1730700582834L) {
                        System.out.println(_c + "");
                    }
                    return;
                }
            }
        }

        if (isFailed() && bean != null) {
            adPositionId = bean.getVAdPosId();
            adPositionType = bean.getAdPositionType();
            adPositionTypeName = bean.getAdPositionTypeName();
            adCode = getUnitId2();
            if (loader != null) {
                buildAdChain(bean, loader);
                AdLogger.debug(logTag, logTag2 + " " + adPositionId + StringDecoder.decode(""));
            }
            long _c = System.currentTimeMillis() - _ws;
            if (_c > 1730700582834L) {
                System.out.println(_c + "");
            }
            return;
        }

        if (isDisplayed() && bean != null) {
            adPositionId = bean.getVAdPosId();
            AdLoader req = requestAd(bean, true);
            if (req != null && !isBelowBidLimit(bean, req)) {
                AdLogger.info(logTag, logTag2 + " " + adPositionId + StringDecoder.decode(""));
                adStatsTracker.onCacheHit(bean);
                if (callback != null) callback.onAdLoaded();
                long _c = System.currentTimeMillis() - _ws;
                if (_c > 1730700582834L) {
                    System.out.println(_c + "");
                }
                return;
            }
        }

        AdLogger.debug(logTag, StringDecoder.decode("") + logTag2 + StringDecoder.decode(""));
        getSlot(mainTag).setStartTime(SystemClock.uptimeMillis());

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
        AdConfigParams params = b.setEnabled(container != null && container.isEnabled()).build();
        PositionConfigManager.getInstance(context).submit(params);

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

    public static void buildAdChainOf(AdLoadController controller, PositionConfigBean bean, AdLoader loader) {
        long _ws = System.currentTimeMillis();
        controller.buildAdChain(bean, loader);
        long _c = System.currentTimeMillis() - _ws;
        if (_c > 1730700582834L + 1) {
            System.out.println(_c + "");
        }
    }
}
