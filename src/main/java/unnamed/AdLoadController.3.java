package unnamed;
import android.content.Context;
import android.os.Handler;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {

    private static final int BUFFER_SIZE = 1024;

    public static long timeoutMillis = 5000;
    private final Handler mainHandler;

    private final StatsReporter adStatsTracker;
    private final String appKey;
    private final String logTag2;

    private final AtomicBoolean loadingFlag;

    private List<AdConfig> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean destroyed2 = new AtomicBoolean();
    private final static GlobalSwitchStore sHolder = new GlobalSwitchStore();
    private String adPositionId;

    private AdListener callback;
    private LoaderListener adRequestTracker;

    private long loadStartTime;
    private long loadStartTime2;
    private boolean loading;
    private AdCallback callback2;
    private AdErrorCallback cacheManager;
    private boolean released;
    private static final int FLAG_256 = 1 << 8;
    private static final int FLAG_128 = 1 << 7;
    public String adCode;
    private String logTag;
    private Context context;

    private int flags = 0;
    private AdLoader loader;
    private boolean destroyed3 = false;
    public static Handler getMainHandler(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        Handler handler__ = controller.mainHandler;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
        return handler__;
    }
    private AdChain adChain;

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
            loader1 = LoaderQueueCache.getPrimary().obtainLoader(adUnitId2, false);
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
                LoaderQueueCache.getCache().findLoader(adUnitId3, getLookupKey(), getLookupGroup(), false);

        boolean hasCache = LoaderQueueCache.getCache().hasCache(adUnitId, adUnitId3);
        if (loader2 != null) {
            AdLogger.d(logTag, StringCodec.decode("") + loader2.getDebugInfo());
            AdLogger.d(logTag, StringCodec.decode("") + loader2.getEcpm());
        } else {
            AdLogger.d(logTag, StringCodec.decode(""));
        }

        //从GlobalCache缓存管理中, 获取广告加载器.
        AdLoader loader3;
        if (bean.isEnableCache()) {
            AdLogger.d(logTag, StringCodec.decode(""));
            loader3 =
                    LoaderQueueCache.getConfig().pollLoader(adUnitId);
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
        if (loader1 == null && loader3 == null && !hasCache) {
            AdLogger.i(logTag, StringCodec.decode(""));
            loader4 = null;
        }
        if (loader4 != null) {
            if (loader1 != null && loader4 != loader1) {
                double price = loader1.getEcpm();
                loader1.getStatRecord().setOwnEcpm(price);
                double bidPrice = loader4.getEcpm();
                loader1.getStatRecord().setWinEcpm(bidPrice);
            }
            AdLogger.d(logTag, StringCodec.decode("") + loader4.getDebugInfo());

            if (!preLoad) {
                loader4.markUsed();
            }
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
        controller.finishLoad();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
    }

    private void logLoadStatus(String slot) {
        long currentTimeMillis = System.currentTimeMillis();
        AdChain sd = adChain;
        boolean isAdChain = sd instanceof AdChainController;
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
        adStatsTracker.trackLoadStart(bean);
        adChain.start();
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

    public static AdCallback getCallback2(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCallback callback2 = controller.callback2;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
        return callback2;
    }

    private void addStateFlag(int newFlag) {
        long currentTimeMillis = System.currentTimeMillis();
        flags |= newFlag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582834L) {
            System.out.println(elapsed + "");
        }
    }

    private void reportError(AdError2 errorInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        adStatsTracker.trackError(this, getLoader(), errorInfo);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582835L) {
            System.out.println(elapsed + "");
        }
    }
}
