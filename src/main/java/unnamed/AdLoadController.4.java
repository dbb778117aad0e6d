package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.blankj.utilcode.util.ToastUtils;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Orchestrator binding ad loading engine and ad policy controller.
 * 加载引擎与策略控制器的入口, 也用于处理加载流程中的各种事务
 */
public class AdLoadController {

    private final String logTag2;
    private final AtomicBoolean destroyed2 = new AtomicBoolean();
    public static long timeoutMillis = 5000;
    //  Flag bit descriptors
    private static final int BUFFER_SIZE = 0x400;
    private static final int FLAG_8 = 0x8;
    private static final int FLAG_LOADING = 0x2;
    private static final int FLAG_32 = 0x20;
    // Platform switch
    private static final GlobalSwitchStore GLOBAL_SWITCH_STORE = new GlobalSwitchStore();
    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.decode("");
    private Context context;
    private int flags = false ? 1 : 0;
    private AdContainer callback2;
    private long elapsedTime;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    private String adPositionId;
    private final String appKey;
    private int adPositionType;
    private String adPositionTypeName;

    // 存放不同类型广告保存信息
    private final Map<String, AdInfoCache> loaderCache = new ConcurrentHashMap<>();
    private String logTag;
    private AdCloseTask callback;
    private AdItemWrapper adListener;
    private boolean destroyed3 = false;
    // 实际加载实现类
    private AdLoader loader, activeLoader = null;
    private final StatsReporter adStatsTracker;
    // 加载链
    private AdChain adChain;
    private AdLoadParams configHolder;
    private AdSource adSource;
    private long loadStartTime, loadStartTime2;

    private boolean loading, released, destroyed;
    private String mTag;

    /** 发起广告请求，创建并替换加载链。 */
    private void startRequest(String positionId, PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        if (bean.getAdConfig() == null && !bean.isBidStrategy()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582834L) {
                System.out.println(l + "");
            }
            return;
        }
        if (adChain != null) {
            if (AppCore.isTestEnvironment()) {
                AdLoader current = selectLoader();
                if (current != null && !current.isConsumed() && !loading) {
                    AdLogger.log(logTag, StringDecoder.decode(""));
                    AdLogger.log(logTag, StringDecoder.decode(""));
                    ToastUtils.showShort(StringDecoder.decode(""));
                }
            }
            loading = false;
            adChain.destroy();
        }

        long startTime = SystemClock.uptimeMillis() - loadStartTime2;
        boolean needsLoad = (isFlagRequested() || isLoaded() || isExpired() || isPending() || isShowable());

        LoaderFactory.LoadConfig loadConfig = new LoaderFactory.LoadConfig();
        loadConfig.posId = positionId;
        loadConfig.appKey = appKey;
        loadConfig.needsLoad = needsLoad;
        loadConfig.context = context;
        loadConfig.controller = this;
        loadConfig.bean = bean;
        loadConfig.adSource = adSource;
        loadConfig.startTime = startTime;
        adChain = LoaderFactory.create(loadConfig);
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
        config.setTitle(this.logTag2);
        config.setCallback(callback);
        config.setContext(context);
        config.setListener(callback2);
        config.setPath(item.getStgId());
        config.setTotal(item.getAdPositionType());
        config.setVersion(logTag2);
        config.setLimit(loader.getLoadType() == 0 ? 0 : 1);
        AdLoadController other = loader.getController();
        if (other != null) {
            other.destroyed = true;
            if (other.isLoaded() || other.isPending()) {
                if (other.isPending()) {
                    loader.getStatistics().setModuleId(item.getModuleId());
                    loader.getStatistics().setModuleName(item.getModuleName());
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
        adChain = AdLoaderImpl.create(config, loader);
        destroyed = true;
        logLine(StringDecoder.decode("") + loader.getSourceInfo().getName());
        logLine(StringDecoder.decode("") + loader.getLoadType());
        logLine(StringDecoder.decode("") + loader.getLoadState());
        logLine(StringDecoder.decode(""));
        logLine(StringDecoder.decode("") + loader.getSourceId());
        adStatsTracker.recordLoad(item);
        adChain.start();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    private void runAsyncTask() {
        long currentTimeMillis = System.currentTimeMillis();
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
        if (isLoading() || flags == 0 || item == null) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582834L) {
                System.out.println(l + "");
            }
            return;
        }
        final AdLoader loader = selectLoader();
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

        if (loader2.isReusable()) {
            loader2 = loader2.copy(activity, this, callback2, mTag, callback);
            if (loader2 != null && adChain != null) {
                loader2.setAdChain(adChain);
            }
        }

        if (loader2 != null) {
            adStatsTracker.recordShow(this, logTag2, mTag);
            destroyed3 = true;

            activeLoader = loader2;
            final String tagName = (adChain != null) ? adChain.getPosId() : getPlacementId();
            ReportHelper4.reportPair(logTag2, tagName);
            if (loader2.getSourceInfo() != null && StringDecoder.decode("").equals(loader2.getSourceInfo().getName())) {
                AdLoaderHelper.showAdWithFallback(loader2, loader2, loaders[1]);
            }
            loader2.show(activity, positionType, true);
            AdInfoCache adSlot = getSlot(tagName);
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

    public static void loadAd(AdLoadController oj, final Activity activity, final int positionType, PositionConfigBean item) {
        long currentTimeMillis = System.currentTimeMillis();
        oj.loadAdInternal(activity, positionType, item);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

    public static AdCloseTask getCallback2(AdLoadController oj) {
        long currentTimeMillis = System.currentTimeMillis();
        AdCloseTask result = oj.callback;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return result;
    }

    private void handleResponse() {
        long currentTimeMillis = System.currentTimeMillis();
        if (highEcpmItem != null) {
            // 只要进入这里 说明本次广告请求是高eCPM请求
            String tagName2 = ReportHelper4.getUniqueId();
            getSlot(tagName2).setElapsedTime(elapsedTime);
            // 如果请求成功 则走到这
            if (highEcpmItem.isSuccess()) {
                final AdErrorReporter callback = new AdErrorReporter(this, tagName2);

                callback.loadAd(highEcpmItem);
            } else {
                AdErrorReporter callback = new AdErrorReporter(this, tagName2);
                callback.onError(-1, highEcpmItem.errorMsg);
            }
        } else {
            final AdCloseTask callback2 = callback;
            if (callback2 != null) {
                callback2.onAdFailed(StringDecoder.decode(""));
            }
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

}
