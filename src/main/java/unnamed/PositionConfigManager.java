/*
 * Resolves an ad position's configuration and hands it to the caller's callback, using a shared
 * singleton built on the application context. loadAd first asks AdConfigProvider for a preset
 * cached result; on a hit it goes straight to loadConfig, otherwise configRequester fetches the
 * config over the network, with success routed to loadConfig and failure to onRequestError.
 * loadConfig may swap in a stored config, then deliverConfig stamps the position-level fields onto
 * every ad and bid item before the caller's callback runs. Whether the delivered config is
 * persisted or only kept in memory depends on shouldRequestNetwork. Three independent loaders
 * fetch product-to-position mappings, preload settings and high-eCPM pool configs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告配置管理器
 */
public class PositionConfigManager {

    /**
     * Tag shared by the AdLogger calls in this class.
     */
    private static final String logTag = StringDecoder.decode("");

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance
     * to another thread.
     */
    private static volatile PositionConfigManager instance;

    private final Context appContext;
    /**
     * Performs every network request made by this manager.
     */
    private final AdConfigRequester configRequester;
    private final AdConfigCache localCache;

    private PositionConfigManager(Context context) {
        // Keeps the application context rather than the caller's, because the singleton outlives
        // any single screen.
        appContext = context.getApplicationContext();
        configRequester = new AdConfigRequester(appContext);
        localCache = new AdConfigCache();
    }

    /**
     * 未使用本地策略、预置缓存且竞价列表不缺失时返回 true
     */
    private boolean shouldRequestNetwork(AdConfigParams params, PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        // True only when the config uses bid strategy but the request carries no bid list; for
        // example, bid strategy with an empty list gives true, and bid strategy with two entries
        // gives false.
        boolean isBidMode = config.isBidStrategy() && (params.getBidList() == null || params.getBidList().size() == 0);
        boolean useLocalStg = config.isUsePreStg();
        boolean presetCache = config.isUsePresetCache();
        boolean shouldPreventRequest = useLocalStg || isBidMode || presetCache;

        // Only debug builds log, and only for the local-strategy and bid cases; a preset-cache
        // block is not logged.
        if (AdLogger.isDebug() && shouldPreventRequest) {
            if (useLocalStg) {
                AdLogger.info(logTag, StringDecoder.decode("") + params.getPositionId() + StringDecoder.decode(""));
            } else if (isBidMode) {
                AdLogger.info(logTag, StringDecoder.decode("") + params.getPositionId() + StringDecoder.decode(""));
            }
        }

        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
        // Example: usePreStg false, usePresetCache false and a non-bid config give
        // shouldPreventRequest false, so this returns true and loadConfig persists the config.
        return !shouldPreventRequest;
    }

    /**
     * 处理请求错误
     */
    private void onRequestError(AdConfigParams params, VolleyError error) {
        long startTime = System.currentTimeMillis();
        // Stays null for a NoConnectionError or a cache-only request, so those cases go straight
        // to the caller's onError.
        PositionConfigBean cachedConfig = null;

        if (!(error instanceof NoConnectionError)) {
            if (!params.isCacheOnly()) {
                // First fallback is the config stored for this position; the provider's cached
                // config with a second argument of 0 is tried only if nothing is stored.
                cachedConfig = AdConfigCache.loadPositionConfig(params.getPositionId());
                if (cachedConfig == null) {
                    AdLogger.info(StringDecoder.decode(""),
                            StringDecoder.decode("") + error.getClass().getSimpleName());
                    cachedConfig = AdConfigProvider.getInstance()
                            .getCachedConfig(params.getPositionId(), 0).getConfig();
                    if (cachedConfig == null) {
                        AdLogger.info(logTag, StringDecoder.decode("") + params.getPositionId() + StringDecoder.decode(""));
                    }
                } else {
                    AdLogger.info(logTag, StringDecoder.decode(""));
                }
            } else {
                AdLogger.error(logTag, StringDecoder.decode("") + error);
            }
        }

        // Built on both paths, because the code and message become either the fallback reason or
        // the error reported to the caller.
        Pair<Integer, String> errorInfo = buildErrorInfo(error);

        if (cachedConfig != null) {
            // Flags the fallback as a local-cache config and records why, as the error code
            // followed by the message, so its items inherit that reason in deliverConfig.
            cachedConfig.setLocalCacheConfig(true);
            cachedConfig.setUseLocalStgReason(errorInfo.first + StringDecoder.decode("") + errorInfo.second);
            // Delivered straight to the caller's callback, so unlike loadConfig this path never
            // persists the config; it is only cached in memory afterwards.
            deliverConfig(params, params.getCallback(), cachedConfig);
            AdConfigCache.cachePositionConfigInMemory(params.getPositionId(), cachedConfig);
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582596L) {
                System.out.println(totalTime+"");
            }
            return;
        } else if (params.getCallback() != null) {
            params.getCallback().onError(errorInfo.first, errorInfo.second);
        }
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
    }

    /**
     * 解析高ECPM配置
     */
    private void parseHighEcpmConfig(BiddingCallback callback, JSONObject response) {
        long startTime = System.currentTimeMillis();
        // The org.json response is serialized back to text so fastjson can bind it to the bean.
        HighEcpmPositionConfigBean config = JSON.parseObject(response.toString(), HighEcpmPositionConfigBean.class);

        if (config != null) {
            // Each of the four pool lists gets the same treatment, and a null list is skipped
            // inside fillPoolConfigs.
            fillPoolConfigs(config.poolConfigs);
            fillPoolConfigs(config.errorPoolConfigs);
            fillPoolConfigs(config.bottomAdPoolConfigs);
            fillPoolConfigs(config.errorBottomAdPoolConfigs);
        }

        // Runs even when parsing gave null, so the callback must accept a null config.
        callback.onSuccess(config);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
    }

    /**
     * 投递配置数据
     */
    private void deliverConfig(AdConfigParams params, AdErrorCallback callback, PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        // 处理算法策略
        if (config != null && config.isAlgStrategy()) {
            PersistentFlags.getInstance().requestEnable();
        }

        // Without a callback the config is left as it is: no IP fallback and no propagation to
        // items.
        if (callback == null) {
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582595L) {
                System.out.println(totalTime+"");
            }
            return;
        }

        // A null or empty config is reported as error -1 instead of success.
        if (config == null || config.isEmpty()) {
            callback.onError(-1, StringDecoder.decode(""));
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582595L) {
                System.out.println(totalTime+"");
            }
            return;
        }

        // Must run before propagateToItems, since every item copies source.getIp().
        if (TextUtils.isEmpty(config.getIp())) {
            config.setIp(AdProdConfigLoader.getInstance().getConfigKey());
        }

        // Ad items and bid items both get the request's product and position ids.
        propagateToItems(params.getProductId(), params.getPositionId(), config, config.getAdConfig());
        propagateToItems(params.getProductId(), params.getPositionId(), config, config.getBidConfigs());

        callback.onSuccess(config);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
    }

    /**
     * 获取单例实例
     */
    public static PositionConfigManager getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        // Only the first call's context is used; later calls ignore the argument and return the
        // existing instance.
        if (instance == null) {
            synchronized (PositionConfigManager.class) {
                if (instance == null) {
                    instance = new PositionConfigManager(context);
                }
            }
        }
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582595L) {
            System.out.println(totalTime+"");
        }
        return instance;
    }

    /**
     * 加载配置数据
     */
    private void loadConfig(AdConfigParams params, PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        // Marked as loaded before any branching, so this happens whether the config later succeeds
        // or fails.
        AdConfigCache.markPositionLoaded(params.getPositionId());

        // Only positive position types are reported.
        if (config.getAdPositionType() > 0) {
            AdPositionReporter.reportType(config.getAdPositionType());
        }

        PositionConfigBean resultConfig = null;
        // The received config counts as fresh; only a replacement loaded from storage keeps
        // whatever flag it was stored with.
        config.setLocalCacheConfig(false);

        // With usePreStg the stored config for this position replaces the received one; if none is
        // stored, the received config is used as it is.
        if (config.isUsePreStg()) {
            AdLogger.info(logTag, StringDecoder.decode("") + params.getPositionId());
            resultConfig = AdConfigCache.loadPositionConfig(params.getPositionId());
            if (resultConfig != null) {
                if (AppCore.isTestEnvironment()) {
                    AdLogger.info(logTag, StringDecoder.decode("") + JSON.toJSONString(resultConfig));
                }
                resultConfig.setUseLocalStgReason(StringDecoder.decode(""));
            }
        }

        final PositionConfigBean finalConfig = (resultConfig != null) ? resultConfig : config;

        // Wraps the caller's callback so that a successful delivery is cached before the caller
        // sees it.
        deliverConfig(params, new AdErrorCallback() {
            @Override
            public void onError(int errorCode, String message) {
                long startTime = System.currentTimeMillis();
                if (params.getCallback() != null) {
                    params.getCallback().onError(errorCode, message);
                }
                long totalTime = System.currentTimeMillis() - startTime;
                if (totalTime > 1730700582595L) {
                    System.out.println(totalTime+"");
                }
            }

            @Override
            public void onSuccess(PositionConfigBean config) {
                long startTime = System.currentTimeMillis();
                if (config != null) {
                    // Example: a preset-cache hit from loadAd has usePresetCache true, so
                    // shouldRequestNetwork returns false and the config is only cached in memory;
                    // a plain network config with no blocking flag is persisted with
                    // savePositionConfig.
                    if (isRequestAllowed(PositionConfigManager.this, params, config)) {
                        AdLogger.info(logTag, StringDecoder.decode("") + params.getPositionId() + StringDecoder.decode(""));
                        AdConfigCache.savePositionConfig(params.getPositionId(), config);
                    } else {
                        AdConfigCache.cachePositionConfigInMemory(params.getPositionId(), config);
                    }
                }
                if (params.getCallback() != null) {
                    params.getCallback().onSuccess(config);
                }
                long totalTime = System.currentTimeMillis() - startTime;
                if (totalTime > 1730700582595L) {
                    System.out.println(totalTime+"");
                }
            }
        }, finalConfig);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
    }

    /**
     * Static bridge to the private shouldRequestNetwork, used by the anonymous callback in
     * loadConfig; the manager argument must not be null.
     */
    public static boolean isRequestAllowed(PositionConfigManager positionConfigManager, AdConfigParams params, PositionConfigBean config) {
        long startTime = System.currentTimeMillis();
        boolean b = positionConfigManager.shouldRequestNetwork(params, config);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
        return b;
    }

    /**
     * 填充池配置
     */
    private void fillPoolConfigs(List<? extends PositionConfigBean> poolConfigs) {
        long startTime = System.currentTimeMillis();
        // A null list is a no-op.
        if (poolConfigs != null) {
            for (PositionConfigBean config : poolConfigs) {
                // The pool id serves as both position ids and the pool name as the position name,
                // so the items propagated below carry the pool's identity.
                config.setCpAdPosId(config.getAdPoolId());
                config.setVAdPosId(config.getAdPoolId());
                config.setAdPosName(config.getAdPoolName());
                // Pool items get no product id, and the pool id stands in as their position id.
                propagateToItems(null, config.getAdPoolId(), config, config.getAdConfig());
                propagateToItems(null, config.getAdPoolId(), config, config.getBidConfigs());
            }
        }
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
    }

    /**
     * 将配置传播到各个子项
     */
    private void propagateToItems(String productId, String positionId,
                                  PositionConfigBean source, ArrayList<PositionConfigBean.PositionConfigItem> items) {
        long startTime = System.currentTimeMillis();
        // A null list returns at once, and an empty list simply runs no iterations.
        if (items == null) {
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1730700582596L) {
                System.out.println(totalTime+"");
            }
            return;
        }

        // Overwrites the listed fields on every item with the source's values, so changes made to
        // the source after this call are not reflected in the items.
        for (PositionConfigBean.PositionConfigItem item : items) {
            item.setVAdPosId(source.getVAdPosId());
            item.setVadPosName(source.getVadPosName());
            item.setAdProductID(productId);
            item.setAdPositionID(positionId);
            item.setStgId(source.getStgId());
            item.setStgName(source.getStgName());
            item.setCrowdId(source.getCrowdId());
            item.setModuleId(source.getModuleId());
            item.setModuleName(source.getModuleName());
            item.setCpAdPosId(source.getCpAdPosId());
            item.setAdPosName(source.getAdPosName());
            item.setAdPositionType(source.getAdPositionType());
            item.setAdPositionTypeName(source.getAdPositionTypeName());
            // The item's maximum show count is taken from the source's show limit.
            item.setMaxShowCount(source.getShowLimit());
            item.setEcpmLimit(source.getEcpmLimit());
            item.setMuted(source.getMuted());
            item.setIp(source.getIp());
            item.setAutoStrategyId(source.getAutoStrategyId());
            item.setAutoStrategyType(source.getAutoStrategyType());
            item.setBidStrategyType(source.getBidStrategyType());
            item.setUsePresetCache(source.isUsePresetCache());
            item.setUseLocalStgReason(source.getUseLocalStgReason());
        }
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
    }

    /**
     * 构建错误信息
     */
    private Pair<Integer, String> buildErrorInfo(VolleyError error) {
        long startTime = System.currentTimeMillis();
        // Default code -500; every branch except ParseError overwrites it, so a ParseError keeps
        // -500 together with the default class-name-plus-message text.
        int errorCode = -500;
        String errorMessage = error.getClass().getSimpleName() + StringDecoder.decode("") + error.getMessage();

        // Server errors keep their own error code and get a prefix on the default message.
        if (error instanceof YGServerError) {
            errorMessage = StringDecoder.decode("") + errorMessage;
            errorCode = ((YGServerError) error).getErrorCode();
        } else if (error instanceof ParseError) {
            // A parse failure appends each stack frame of the error to the message.
            StringBuilder stackBuilder = new StringBuilder();
            stackBuilder.append(StringDecoder.decode(""));
            for (StackTraceElement element : error.getStackTrace()) {
                stackBuilder.append(StringDecoder.decode(""));
                stackBuilder.append(element.toString());
            }
            errorMessage += stackBuilder.toString();
        } else if (error instanceof TimeoutError) {
            // Example: a TimeoutError always maps to code 500 and a fixed message, while a
            // NoConnectionError maps to -500 and any other VolleyError keeps the default message
            // with code -1.
            errorCode = 500;
            errorMessage = StringDecoder.decode("");
        } else if (error instanceof NoConnectionError) {
            errorCode = -500;
            errorMessage = StringDecoder.decode("");
        } else {
            errorCode = -1;
        }

        Pair<Integer, String> p = new Pair<>(errorCode, errorMessage);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
        return p;
    }

    /**
     * 加载产品与广告位映射
     */
    public void loadProdPosMappings(BiddingCallback<List<AdProdID2PosAdIDBean>> callback) {
        long startTime = System.currentTimeMillis();
        // Both a missing data array and a request error call onFail(null), so the caller cannot
        // tell the two failures apart.
        configRequester.postJsonRaw(
                response -> {
                    long startTime2 = System.currentTimeMillis();
                    JSONArray dataArray = response.optJSONArray(StringDecoder.decode(""));
                    if (dataArray == null) {
                        callback.onFail(null);
                    } else {
                        // Each element of the data array is bound to an AdProdID2PosAdIDBean by
                        // fastjson.
                        List<AdProdID2PosAdIDBean> result = JSON.parseArray(dataArray.toString(), AdProdID2PosAdIDBean.class);
                        callback.onSuccess(result);
                    }
                    long totalTime2 = System.currentTimeMillis() - startTime2;
                    if (totalTime2 > 1730700582596L) {
                        System.out.println(totalTime2+"");
                    }
                },
                error -> {
                    long startTime2 = System.currentTimeMillis();
                    callback.onFail(null);
                    long totalTime2 = System.currentTimeMillis() - startTime2;
                    if (totalTime2 > 1730700582596L) {
                        System.out.println(totalTime2+"");
                    }
                }
        );
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
    }

    /**
     * 加载预加载配置
     */
    public void loadPreLoadConfig(BiddingCallback<PreLoadBean> callback) {
        long startTime = System.currentTimeMillis();
        configRequester.postJson(
                response -> {
                    long startTime2 = System.currentTimeMillis();
                    // A response that fastjson binds to null is reported through onFail with a
                    // fixed message rather than through onSuccess.
                    PreLoadBean result = JSON.parseObject(response.toString(), PreLoadBean.class);

                    if (result != null) {
                        callback.onSuccess(result);
                        long totalTime2 = System.currentTimeMillis() - startTime2;
                        if (totalTime2 > 1730700582596L) {
                            System.out.println(totalTime2+"");
                        }
                    } else {
                        callback.onFail(StringDecoder.decode(""));
                        long totalTime2 = System.currentTimeMillis() - startTime2;
                        if (totalTime2 > 1730700582596L) {
                            System.out.println(totalTime2+"");
                        }
                    }
                },
                error -> {
                    long startTime2 = System.currentTimeMillis();
                    // A request failure passes the VolleyError's own message to onFail.
                    callback.onFail(error.getMessage());
                    long totalTime2 = System.currentTimeMillis() - startTime2;
                    if (totalTime2 > 1730700582596L) {
                        System.out.println(totalTime2+"");
                    }
                }
        );
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
    }

    /**
     * 加载高ECPM配置
     */
    public void loadHighEcpmConfig(BiddingCallback<HighEcpmPositionConfigBean> callback) {
        long startTime = System.currentTimeMillis();
        // Success is parsed in parseHighEcpmConfig, which fills each pool's items before calling
        // onSuccess.
        configRequester.postWithExtras(
                response -> parseHighEcpmConfig(callback, response),
                error -> {
                    long startTime2 = System.currentTimeMillis();
                    callback.onFail(error.getMessage());
                    long totalTime2 = System.currentTimeMillis() - startTime2;
                    if (totalTime2 > 1730700582596L) {
                        System.out.println(totalTime2+"");
                    }
                }
        );
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
    }

    /**
     * 加载广告配置
     */
    public void loadAd(AdConfigParams params) {
        long startTime = System.currentTimeMillis();
        // Built up front so the cache-hit path and the network path both finish in loadConfig, or
        // in onRequestError on failure.
        Callbacks.BeanConsumer<PositionConfigBean> successCallback = config -> loadConfig(params, config);
        Callbacks.ErrorListener errorCallback = error -> onRequestError(params, error);

        AdLogger.info(logTag, StringDecoder.decode(""));
        // The lookup is keyed by position id and the request's source ids.
        CachedConfigResult cacheResult = AdConfigProvider.getInstance()
                .getCachedResult(params.getPositionId(), params.getSourceIds());

        // A hit whose config is null falls through to the network request.
        if (cacheResult.hit) {
            PositionConfigBean config = cacheResult.getConfig();
            if (config != null) {
                AdLogger.info(logTag, StringDecoder.decode("") + params.getPositionId() + StringDecoder.decode(""));
                config.setUseLocalStgReason(StringDecoder.decode(""));
                // Setting usePresetCache makes shouldRequestNetwork return false later, so a
                // preset config is cached in memory and never persisted.
                config.setUsePresetCache(true);
                successCallback.accept(config);
                long totalTime = System.currentTimeMillis() - startTime;
                if (totalTime > 1730700582596L) {
                    System.out.println(totalTime+"");
                }
                return;
            }
        }

        // Reached on a cache miss or a hit with no config; completion arrives through the two
        // callbacks above.
        configRequester.fetchAdConfig(params, successCallback, errorCallback);
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1730700582596L) {
            System.out.println(totalTime+"");
        }
    }
}
