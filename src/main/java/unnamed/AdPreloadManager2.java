/*
 * Fetches per-platform risk parameters over the network whenever startAdLoad is called with an
 * eCPM at or above a configured threshold, which is 500 by default. It then walks the loaders held
 * in four LoaderQueueCache queue sets and picks those whose platform, ad id, position type, eCPM
 * and bidding mode match an entry. Picked loaders are marked for reload and deduplicated by cache
 * key or position id. Each one is then checked against its load controller's state and the caches,
 * and every survivor starts a fresh AdLoadController for its position id. A static flag drops new
 * runs while the fetch callback is still pending.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.AbnormalParamResp;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All members are static and no instance state exists, so the run flag is shared by every caller
 * in the process.
 */
public class AdPreloadManager2 {
    /**
     * Set before the network fetch and cleared only on the low-eCPM exit or at the end of the
     * fetch callback; while it is true, startAdLoad logs and returns at once.
     */
    private static final AtomicBoolean isRunning = new AtomicBoolean(false);

    /**
     * 收集符合条件的加载器
     */
    private static void filterAndCollectLoaders(Collection<? extends SortedSet<AdPriorityEntry>> values, ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap, ArrayMap<String, AdLoader> deduplicatedLoaders, String sourceName) {
        long startTime = System.currentTimeMillis();
        // A null or empty collection is only logged; inside it, null sets, null entries and
        // entries without a loader are skipped. Loaders that pass every check are written into
        // deduplicatedLoaders, which the caller shares across all four calls.
        if (values != null && !values.isEmpty()) {
            for (SortedSet<AdPriorityEntry> entries : values) {
                if (entries == null) {
                    continue;
                }

                for (AdPriorityEntry entry : entries) {
                    if (entry == null) {
                        continue;
                    }

                    AdLoader loader = entry.loader;
                    if (loader == null) {
                        continue;
                    }

                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + sourceName + StringDecoder.decode("") + entry.toString());

                    String adtypeSlotId;
                    // A loader with no source is looked up under the decoded fallback name
                    // instead, and is kept only if that name is also a key of platformMap.
                    if (loader.getSource() != null) {
                        adtypeSlotId = loader.getSource().getPlatformName();
                    } else {
                        adtypeSlotId = StringDecoder.decode("");
                    }

                    // Names are compared in lower case, matching how toPlatformMap builds its
                    // keys, so a platform name that differs only in case still matches.
                    if (!platformMap.containsKey(adtypeSlotId.toLowerCase())) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + sourceName + StringDecoder.decode("") + adtypeSlotId + StringDecoder.decode("") + platformMap.keySet().toString());
                        continue;
                    }

                    // A key present with a null value is skipped without logging.
                    AbnormalParamResp.AbnormalParam param = platformMap.get(adtypeSlotId.toLowerCase());
                    if (param == null) {
                        continue;
                    }

                    // The ad-id check passes when the parameter's list holds either the decoded
                    // marker string or this loader's own ad id; any other loader is logged and
                    // skipped.
                    if (!param.getAdIds().contains(StringDecoder.decode("")) && !param.getAdIds().contains(loader.getAdId())) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + sourceName + StringDecoder.decode("") + loader.getAdId());
                        continue;
                    }

                    // -99 matches every position type
                    if (!param.getAdPosTypes().contains(-99) && !param.getAdPosTypes().contains(loader.getAdPosType())) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + sourceName + StringDecoder.decode("") + loader.getAdPosType());
                        continue;
                    }

                    // The loader must bid strictly above the platform's eCPM: with a platform eCPM
                    // of 50, a loader at 50 is skipped and one at 51 passes.
                    if (param.getEcpm() >= loader.getEcpm()) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + sourceName + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + param.getEcpm());
                        continue;
                    }

                    // Client- or server-bidding loaders pass only when the parameter sets
                    // includeBid; a loader doing neither kind of bidding passes whatever
                    // includeBid says.
                    if (!(param.isIncludeBid() || !loader.isClientBidding() && !loader.isServerBidding())) {
                        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + sourceName + StringDecoder.decode(""));
                        continue;
                    }

                    String poolKey;
                    // The pool key falls back to the position id when the cache key is null or
                    // empty, so loaders sharing a key collapse into one map entry.
                    if (TextUtils.isEmpty(loader.getCacheKey())) {
                        poolKey = loader.getPositionId();
                    } else {
                        poolKey = loader.getCacheKey();
                    }

                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + sourceName + StringDecoder.decode("") + poolKey);

                    // The reload flags are set on every loader that passes, even one later
                    // replaced in the map by another loader with the same key.
                    loader.setReload(true);
                    loader.setReloadType(2);
                    // ArrayMap.put replaces an existing value, so across the four calls in
                    // startAdLoad the loader from the last source with a given key is the one
                    // kept.
                    deduplicatedLoaders.put(poolKey, loader);
                }
            }

            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582789L) {
                System.out.println(elapsed + "");
                return;
            } else {
                return;
            }
        } else {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + sourceName + StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582789L) {
                System.out.println(elapsed + "");
                return;
            } else {
                return;
            }
        }
    }

    /**
     * 加载风控平台配置
     */
    private static void loadRiskPlatforms(Observer<List<AbnormalParamResp.AbnormalParam>> onFinish) {
        long startTime = System.currentTimeMillis();
        // The first URL part is chosen by the configured mode, 0 versus any other value; the
        // request is sent with method 1 and a retry policy built from 15000, 3 and 1.0f.
        String riskConfigUrl = CipherUtils.buildUrl(StringDecoder.decode(ServiceLocator.get(AppConfig.class).getMode() == 0 ? "" : ""), StringDecoder.decode(""), StringDecoder.decode(""));
        ((JsonApiRequest) JsonApiRequest.newBuilder(AppCore.getApplication())
                .url(riskConfigUrl)
                .success(object -> {
                    long callbackStart = System.currentTimeMillis();
                    List<AbnormalParamResp.AbnormalParam> params = null;
                    // A null body, or one that parses to a null response, leaves params null,
                    // which startAdLoad treats the same as a failed fetch.
                    if (object != null) {
                        if (AppCore.isDebugMode()) {
                            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + object.toString());
                        }

                        // The raw body text is parsed with fastjson into AbnormalParamResp, and
                        // only its risk-platform list is handed to the observer.
                        AbnormalParamResp resp = JSON.parseObject(object.toString(), AbnormalParamResp.class);
                        if (resp != null) {
                            params = resp.getRiskPlatforms();
                        }
                    }

                    if (onFinish != null) {
                        onFinish.onChanged(params);
                    }

                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1730700582789L) {
                        System.out.println(callbackElapsed + "");
                    }
                }).fail(e -> {
                    // On failure the observer receives null, so startAdLoad clears its run flag
                    // through the same branch as an empty list.
                    long callbackStart = System.currentTimeMillis();
                    if (onFinish != null) {
                        onFinish.onChanged(null);
                    }

                    long callbackElapsed = System.currentTimeMillis() - callbackStart;
                    if (callbackElapsed > 1730700582789L) {
                        System.out.println(callbackElapsed + "");
                    }
                }).method(1).retryPolicy(new RequestRetryPolicy(15000, 3, 1.0f)).build())
                .execute();

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582789L) {
            System.out.println(elapsed + "");
            return;
        } else {
            return;
        }
    }

    /**
     * 启动广告预加载
     */
    public static void startAdLoad(Context context, double ecpm) {
        long startTime = System.currentTimeMillis();
        // A call made while a previous run is in progress is logged and dropped; it is not queued
        // or retried.
        if (isRunning.get()) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582789L) {
                System.out.println(elapsed + "");
            }

            return;
        }

        isRunning.set(true);
        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        // The threshold defaults to 500 and is replaced by the configured EcpmThreshold when one
        // exists. With no config, an input of 300 returns below, while 600 goes on to the fetch.
        double thresholdEcpm = 500.0;
        AdPositionConfig2.EcpmThreshold threshold = AdProdConfigLoader.getInstance().getAdConfig();
        if (threshold != null) {
            thresholdEcpm = threshold.ecpm;
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + thresholdEcpm);
        }

        // The flag must be cleared on this early exit, otherwise every later call would be dropped
        // by the guard above.
        if (ecpm < thresholdEcpm) {
            AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + ecpm + StringDecoder.decode("") + thresholdEcpm);
            isRunning.set(false);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582789L) {
                System.out.println(elapsed + "");
            }

            return;
        }

        // Everything inside this lambda runs when the fetch reports back; startAdLoad itself
        // returns right after issuing the request, with the flag still set.
        loadRiskPlatforms(platforms -> {
            long callbackStart = System.currentTimeMillis();
            // A null or empty list ends the run with no loaders collected.
            if (platforms != null && platforms.size() >= 1) {
                ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap = toPlatformMap(platforms);
                if (AppCore.isDebugMode()) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + JSON.toJSONString(platformMap));
                }

                // One map is shared by all four sources, so each pool key is launched at most
                // once, and the call order below decides which source's loader wins a duplicate
                // key.
                ArrayMap<String, AdLoader> deduplicatedLoaders = new ArrayMap<>();
                filterAndCollectLoaders(LoaderQueueCache.getConfig().getQueues(), platformMap, deduplicatedLoaders, StringDecoder.decode(""));
                filterAndCollectLoaders(LoaderQueueCache.getPrimary().getQueues(), platformMap, deduplicatedLoaders, StringDecoder.decode(""));
                filterAndCollectLoaders(LoaderQueueCache.getCache().getQueues(), platformMap, deduplicatedLoaders, StringDecoder.decode(""));
                filterAndCollectLoaders(LoaderQueueCache.getLogger().getQueues(), platformMap, deduplicatedLoaders, StringDecoder.decode(""));
                // The flag is cleared only after every eligible loader has been started, so a new
                // run cannot begin during this loop.
                loadEligibleLoaders(context, deduplicatedLoaders);
                isRunning.set(false);
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1730700582789L) {
                    System.out.println(callbackElapsed + "");
                }

                return;
            } else {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                isRunning.set(false);
                long callbackElapsed = System.currentTimeMillis() - callbackStart;
                if (callbackElapsed > 1730700582789L) {
                    System.out.println(callbackElapsed + "");
                }

            }
        });

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582789L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Keys are lower-cased platform names; when two entries share a name ignoring case, the later
     * one in the list replaces the earlier. A null platform name throws from toLowerCase.
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> toPlatformMap(List<AbnormalParamResp.AbnormalParam> platforms) {
        long startTime = System.currentTimeMillis();
        ArrayMap<String, AbnormalParamResp.AbnormalParam> platformMap = new ArrayMap<>();

        for (AbnormalParamResp.AbnormalParam platform : platforms) {
            platformMap.put(platform.getPlatform().toLowerCase(), platform);
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582789L) {
            System.out.println(elapsed + "");
            return platformMap;
        } else {
            return platformMap;
        }
    }

    /**
     * Runs isLoaderEligible on each deduplicated loader and starts the ones that pass; a null or
     * empty map starts nothing.
     */
    private static void loadEligibleLoaders(Context context, ArrayMap<String, AdLoader> deduplicatedLoaders) {
        long startTime = System.currentTimeMillis();
        if (deduplicatedLoaders != null && !deduplicatedLoaders.isEmpty()) {
         for (String key : deduplicatedLoaders.keySet()) {
                AdLoader loader = deduplicatedLoaders.get(key);
                if (loader != null && isLoaderEligible(loader)) {
                    launchLoader(context, loader);
                }
            }

         long elapsed = System.currentTimeMillis() - startTime;
         if (elapsed > 1730700582789L) {
            System.out.println(elapsed + "");
         }

            return;
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582789L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Only the loader's position id is carried over: a new AdPoolSpec and a new AdLoadController
     * are built for it and started, rather than reusing the loader's own controller. A null
     * context or loader returns without starting anything.
     */
    private static void launchLoader(Context context, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (context == null || loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582789L) {
                System.out.println(elapsed + "");
            }

            return;
        }

        AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode(""));
        AdPoolSpec poolSpec = new AdPoolSpec(loader.getPositionId());
        AdLoadController worker = new AdLoadController(context, poolSpec);
        worker.start();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1730700582789L) {
            System.out.println(elapsed + "");
        }

    }

    /**
     * Returns true only when the loader has a load controller that is not destroyed, loaded or
     * released and that no cache lookup below finds; the checks run in order and the first hit
     * returns false.
     */
    private static boolean isLoaderEligible(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader != null && loader.getLoadController() != null) {
            AdLoadController workerConfig = loader.getLoadController();
            if (workerConfig.isDestroyed()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582789L) {
                    System.out.println(elapsed + "");
                }

                return false;
            }

            if (workerConfig.isLoaded()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582789L) {
                    System.out.println(elapsed + "");
                }

                return false;
            }

            if (workerConfig.isReleased()) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582789L) {
                    System.out.println(elapsed + "");
                }

                return false;
            }

            // Each of the four cache lookups uses a different key from the controller: unit id
            // here, then the retry-count string, then load-count text with unit code and unit id,
            // then position-type text.
            if (LoaderQueueCache.getConfig().findByUnitId(workerConfig.getUnitId2()) != null) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582789L) {
                    System.out.println(elapsed + "");
                }

                return false;
            }

            // The primary queue is consulted only when the controller reports no primary cache;
            // with one, this check is skipped entirely.
            boolean isBalanced = workerConfig.hasPrimaryCache();
            if (!isBalanced) {
                if (LoaderQueueCache.getPrimary().findEntry(workerConfig.getRetryCountString(), true) != null) {
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1730700582789L) {
                        System.out.println(elapsed + "");
                    }

                    return false;
                }
            }

            // The trailing true passed to this lookup matches the one passed to the primary lookup
            // above.
            if (LoaderQueueCache.getCache().getLoader(workerConfig.getLoadCountText(), workerConfig.getUnitCode(), workerConfig.getUnitId2(), true) != null) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582789L) {
                    System.out.println(elapsed + "");
                }

                return false;
            }

            if (LoaderQueueCache.getLogger().getLoader(workerConfig.getAdPositionTypeText()) != null) {
                AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582789L) {
                    System.out.println(elapsed + "");
                }

                return false;
            } else {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1730700582789L) {
                    System.out.println(elapsed + "");
                }

                return true;
            }
        } else {
            // A loader with no load controller is never eligible, so it is never launched.
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1730700582789L) {
                System.out.println(elapsed + "");
            }

            return false;
        }
    }
}
