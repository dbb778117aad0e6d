/*
 * Keeps a process-wide map from product ID to position ID and the settings from the latest
 * position config, and answers lookups from them. The map starts from a stored copy or an asset
 * file. Once a server list arrives, that list replaces the asset entries and lookups use it.
 * Config comes from a recent cache or a network fetch through reloadConfig/fetchConfig, and
 * applyConfigData copies its fields into this object. isSourceEnabled refetches config after half
 * a day and, through refreshIfExpired, starts a strategy request via requestAssets. loadingFlag
 * allows only one strategy request at a time.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ResourceUtils;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告产品配置加载器，负责从本地缓存、assets 文件或服务端拉取产品 ID 到广告位 ID 的映射配置。
 * 支持远程配置回退、定时刷新和运行时动态更新；生命周期随应用进程存在。
 */
public class AdProdConfigLoader {

    /**
     * Set only by setOverridden and never cleared, so once set, isRemoteBlocked returns true for
     * the rest of the process.
     */
    private boolean overridden;
    /**
     * Null until loadBidType finds a source config; getBidType loads it lazily and reports 1 while
     * it stays null.
     */
    private Integer bidType;

    /**
     * Copied from config.group in applyConfigData; isDefaultOpen returns it, and
     * containsIgnoreCase returns it when the cached config has no whitelist.
     */
    @Deprecated
    private boolean defaultOpen;
    /**
     * Replaced on each applyConfigData whose config has a group; isAllowedSource treats null or
     * empty as "nothing allowed".
     */
    private List<String> allowedSourceIds;
    /**
     * Parsed from config strings in applyConfigData; stays null when parsing fails, and
     * getMinPrice then substitutes 1.
     */
    private BigDecimal minPrice;
    /**
     * Parsed right after minPrice, so a bad base string leaves a freshly parsed minPrice in place;
     * getBasePrice substitutes 1 while null.
     */
    private BigDecimal basePrice;
    /**
     * Overwritten by every non-null config, including with null when the config has no tag.
     */
    private String defaultTag;
    //配置下发的本地广告位
    public List<String> localIds;
    /**
     * Guards remoteMap and assetMap: writers in processList and loadAssetMapFromAssets take the
     * write lock, and containsAsset/getAssetValue take the read lock; itemCache is outside it.
     */
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    //服务端返回的
    private final Map<String, String> remoteMap = new HashMap<>();
    //本地资源针对的一些广告位
    private final Map<String, String> assetMap = new HashMap<>();
    //按广告位ID缓存AdSlotParams，便于根据positionId快速获取配置
    private final Map<Integer, AdPositionConfig2.AdSlotParams> itemCache = new HashMap<>();

    // half day in millis
    private static final long HALF_DAY_MILLIS = 12L * 3600L * 1000L;
    private static final long FIVE_MINUTES_MILLIS = 300000L;
    /**
     * -1 means config was never applied, so isSourceEnabled does not refetch. 0 is set after a
     * failed fetch. Otherwise it holds the elapsedRealtime of the last applied config, and
     * isSourceEnabled refetches once more than HALF_DAY_MILLIS has passed.
     */
    private long lastLoadTime = -1;
    /**
     * -1 means no strategy request has finished, and refreshIfExpired then does nothing. 0 means
     * the last request failed, so the next check requests again. A positive value is the
     * elapsedRealtime of the last success or of a skip in loadIfNeeded, and it is honoured for 12
     * hours.
     */
    private long lastErrorTime = -1;
    /**
     * Percent gate used by isSourceEnabled; applyConfigData resets it to 100 when the config or
     * its limit is null.
     */
    public int percentLimit = 100;
    /**
     * Copied from each non-null config; getRetryLimit replaces any value below 1 with 3.
     */
    public int retryLimit = 3;

    /**
     * Set by init when the server request must wait; scheduleRefresh consumes it once and starts
     * the deferred request.
     */
    private boolean pendingInit = false;
    /**
     * True while a strategy request is in flight; requestAssets sets it with compareAndSet, and
     * both the success and the error handler clear it.
     */
    private final AtomicBoolean loadingFlag = new AtomicBoolean(false);
    /**
     * Raised at the start of reloadConfig and lowered on both of its paths before any work is
     * handed off.
     */
    private final AtomicBoolean readyFlag = new AtomicBoolean(false);

    /**
     * Static bridge that lets code holding a loader reference, such as the runnable in
     * scheduleRefresh, start the private server request.
     */
    public static void callRequestConfig(AdProdConfigLoader loader) {
        long lastLoadTime = System.currentTimeMillis();
        loader.requestConfigFromServer();
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * Returns the live assetMap, not a copy; the class itself reads and writes it only under the
     * lock from getCacheLock.
     */
    public static Map getAssetMap(AdProdConfigLoader loader) {
        long lastLoadTime = System.currentTimeMillis();
        Map map = loader.assetMap;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return map;
    }

    /**
     * Reads the flag from the cached config each call, so it follows the most recently saved
     * config; a missing config or group yields false.
     */
    public static boolean isFeatureEnabled() {
        long lastLoadTime = System.currentTimeMillis();
        AdPositionConfig2 config = AdConfigCache.loadAdConfigList();
        if(config != null && config.group != null) {
            boolean enabled = config.group.featureEnabled;
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return enabled;
        } else {
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return false;
        }
    }

    /**
     * A stored non-empty map is copied in synchronously without the lock. Otherwise the asset file
     * is parsed on a background task, so lookups made right after init may still see an empty map.
     */
    private void loadAssetMap() {
        long lastLoadTime = System.currentTimeMillis();
        Map cached = AdConfigCache.loadStringMap();
        if(cached != null && !cached.isEmpty()) {
            this.assetMap.putAll(cached);
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582800L) {
                System.out.println(end - lastLoadTime + "");
            }

            return;
        }

        AsyncRunner.execute(() -> loadAssetMapFromAssets());
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * Clearing loadingFlag lets the next requestAssets run. A lastErrorTime of 0 makes
     * refreshIfExpired retry on the next isSourceEnabled call instead of waiting 12 hours.
     */
    private void onRequestError(VolleyError error) {
        long lastLoadTime = System.currentTimeMillis();
        AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
        this.loadingFlag.set(false);
        this.lastErrorTime = 0;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * The report starts with the uptime at request time and later gets the uptime at completion
     * plus a score. The score is -1 on failure and 0 on a non-empty success; an empty list is not
     * reported.
     */
    private void requestConfigFromServer() {
        long start = System.currentTimeMillis();
        final AdPositionConfig report = new AdPositionConfig();
        report.setBudgetMillis(SystemClock.uptimeMillis());
        PositionConfigManager.getInstance(AppCore.getApplication()).loadProdPosMappings(new BiddingCallback() {
            @Override
            public void onFail(String msg) {
                long start = System.currentTimeMillis();
                report.setScore(-1);
                report.setTotal(SystemClock.uptimeMillis());
                ReportHelper4.reportAdNoop(report);
                long end = System.currentTimeMillis();
                if (end - start > 1730700582800L) {
                    System.out.println(String.valueOf(end - start));
                }
            }

            @Override
            public void onSuccess(Object data) {
                long start = System.currentTimeMillis();
                // The response object is cast directly to a list of mapping beans, so any other
                // payload type fails here with a ClassCastException.
                processList((List<AdProdID2PosAdIDBean>) data);
                long end = System.currentTimeMillis();
                if (end - start > 1730700582800L) {
                    System.out.println(String.valueOf(end - start));
                }
            }

            // Entries are merged into remoteMap without clearing it first, so earlier remote IDs
            // stay; for a duplicate productID, the later bean wins. Example: a list of p1->10 then
            // p1->20 leaves p1->20.
            public void processList(List<AdProdID2PosAdIDBean> list) {
                long start = System.currentTimeMillis();
                if (list.isEmpty()) {
                    long end = System.currentTimeMillis();
                    if (end - start > 1730700582800L) {
                        System.out.println(String.valueOf(end - start));
                    }
                    return;
                }
                report.setTotal(SystemClock.uptimeMillis());
                report.setScore(0);
                ReportHelper4.reportAdNoop(report);

                try {
                    AdProdConfigLoader.this.cacheLock.writeLock().lock();
                    for (int i = 0; i < list.size(); i++) {
                        AdProdID2PosAdIDBean prodIdToPosIdBean = list.get(i);
                        AdProdConfigLoader.this.remoteMap.put(prodIdToPosIdBean.productID, prodIdToPosIdBean.positionId);
                    }
                    if (!AdProdConfigLoader.this.remoteMap.isEmpty()) {
                        // Asset entries are dropped only once remoteMap holds something. Lookups
                        // already prefer a non-empty remoteMap, and the saved map is what
                        // loadAssetMap restores on the next start.
                        AdProdConfigLoader.this.assetMap.clear();
                        AdConfigCache.saveStringMap(AdProdConfigLoader.this.remoteMap);
                    }
                } finally {
                    AdProdConfigLoader.this.cacheLock.writeLock().unlock();
                    long end = System.currentTimeMillis();
                    if (end - start > 1730700582800L) {
                        System.out.println(String.valueOf(end - start));
                    }
                }
            }
        });
        long end = System.currentTimeMillis();
        if(end - start > 1730700582800L) {
            System.out.println(end - start + "");
        }

    }

    /**
     * Returns the time it was given, so a caller can set the field and use the value in one
     * expression.
     */
    public static long setLastLoadTime(AdProdConfigLoader loader, long time) {
        long lastLoadTime = System.currentTimeMillis();
        loader.lastLoadTime = time;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return time;
    }

    /**
     * May return null both when the config or group is missing and when the group holds no value;
     * callers must handle null before unboxing.
     */
    public static Double getCpmValue() {
        long lastLoadTime = System.currentTimeMillis();
        AdPositionConfig2 config = AdConfigCache.loadAdConfigList();
        if(config != null && config.group != null) {
            Double cpm = config.group.cpmValue;
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return cpm;
        } else {
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return null;
        }
    }

    /**
     * Static bridge so the anonymous callbacks in fetchConfig can reach the private
     * applyConfigData.
     */
    public static void applyConfig(AdProdConfigLoader loader, AdPositionConfig2 config) {
        long lastLoadTime = System.currentTimeMillis();
        loader.applyConfigData(config);
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * Exposes the lock that guards remoteMap and assetMap, for use with getAssetMap and
     * getRemoteMap.
     */
    public static ReadWriteLock getCacheLock(AdProdConfigLoader loader) {
        long lastLoadTime = System.currentTimeMillis();
        ReadWriteLock lock = loader.cacheLock;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return lock;
    }

    private void refreshIfExpired() {
        long lastLoadTime = System.currentTimeMillis();
        // Parsed as (== 0) || (> 0 && elapsed > 43200000), where 43,200,000 ms is 12 hours.
        // Example: success at elapsedRealtime 1,000,000 triggers again only after 44,200,000; -1
        // never triggers.
        if(this.lastErrorTime == 0 || this.lastErrorTime > 0 && SystemClock.elapsedRealtime() - this.lastErrorTime > 43200000) {
            AdLogger.logWarn(StringDecoder.decode(""), StringDecoder.decode(""));
            // requestAssets ignores the call while a request is already running, so repeated
            // checks start at most one.
            this.requestAssets();
        }

        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    private void loadAssetMapFromAssets() {
        long lastLoadTime = System.currentTimeMillis();
        // If the asset cannot be read, this method adds nothing and assetMap stays as it was.
        String json = ResourceUtils.readAssets2String(StringDecoder.decode(""));
        if(json != null) {
            List<AdProdID2PosAdIDBean> beans = null;
            try {
                beans = JSON.parseArray(json, AdProdID2PosAdIDBean.class);
            } catch(Exception e) {
                e.printStackTrace();
            }

            if(beans != null) {
                try {
                    this.cacheLock.writeLock().lock();
                    for(int i = 0; i < beans.size(); ++i) {
                        AdProdID2PosAdIDBean bean = beans.get(i);
                        this.assetMap.put(bean.productID, bean.positionId);
                    }
                } catch(Throwable e) {
                    this.cacheLock.writeLock().unlock();
                    long end = System.currentTimeMillis();
                    if(end - lastLoadTime > 1730700582801L) {
                        System.out.println(end - lastLoadTime + "");
                    }

                    throw e;
                }
                this.cacheLock.writeLock().unlock();
            }
        }

        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * Copies the config into fields and posts a ConfigEvent, with a null config included. For
     * null, only localIds (emptied) and percentLimit (100) change, and the other fields keep their
     * earlier values.
     */
    private void applyConfigData(AdPositionConfig2 config) {
        long lastLoadTime = System.currentTimeMillis();
        int percent = 100;
        if(config != null) {
            this.localIds = config.localIds;
            Integer limit = config.percentLimit;
            if(limit != null) {
                percent = limit.intValue();
            }

            this.percentLimit = percent;
            if(config.group != null) {
                this.allowedSourceIds = config.group.allowedSourceIds;
                this.defaultOpen = config.group.defaultOpen;
            }

            try {
                // BigDecimal rejects null or non-numeric strings; the exception is swallowed, so
                // the previous or default prices remain.
                this.minPrice = new BigDecimal(config.minPriceStr);
                this.basePrice = new BigDecimal(config.basePriceStr);
            } catch(Exception ignored) {
            }

            String sourceIds = config.sourceIds;
            this.defaultTag = config.defaultTag;
            // Source-related work runs only when the config carries source IDs. Failures in
            // registering sources or loading bidType are ignored, so the rest of the config is
            // still applied.
            if(!TextUtils.isEmpty(sourceIds)) {
                AdConfigCache.saveSourceIds(sourceIds);
                AdSourceRegistry.refresh();
                try {
                    AdSourceManager.requireInstance().registerConfiguredSources();
                    this.loadBidType();
                } catch(Exception ignored) {
                }

            }

            List<AdPositionConfig2.AdSlotParams> positions = config.positions;
            if(positions != null && !positions.isEmpty()) {
                // Entries are added or overwritten by slotId and never removed, so a slot dropped
                // from a later config keeps its old params.
                for(AdPositionConfig2.AdSlotParams slot : config.positions) {
                    this.itemCache.put(slot.slotId, slot);
                }
            }

            AdLoaderChecker.check(config);
            this.retryLimit = config.retryLimit;
        } else {
            this.localIds = new ArrayList<String>();
            this.percentLimit = 100;
        }

        // Posted for both a real config and null, so subscribers must handle a null payload.
        EventBus.getDefault().post(new ConfigEvent(config));
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    private void loadBidType() {
        long lastLoadTime = System.currentTimeMillis();
        // Keeps the previous bidType when the registry has no matching entry.
        AdSourceIDConfig sourceConfig = AdSourceRegistry.getInstance().get(StringDecoder.decode(""));
        if(sourceConfig != null) {
            this.bidType = sourceConfig.bidType;
        }

        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * Caches the response and stamps lastErrorTime with elapsedRealtime, which makes
     * refreshIfExpired wait 12 hours before the next request.
     */
    private void handleLoadedData(AdEcpm data) {
        long lastLoadTime = System.currentTimeMillis();
        if(AdLogger.isEnabled()) {
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + ResultParser.parse(data));
        }

        this.loadingFlag.set(false);
        AdConfigCache.cacheAdConfig(data);
        this.lastErrorTime = SystemClock.elapsedRealtime();
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * Returns the live remoteMap rather than a copy, which processList writes under the write
     * lock.
     */
    public static Map getRemoteMap(AdProdConfigLoader loader) {
        long lastLoadTime = System.currentTimeMillis();
        Map map = loader.remoteMap;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return map;
    }

    /**
     * Delegates to InstanceHolder, so the single instance is created on the first call, not when
     * this class loads.
     */
    public static AdProdConfigLoader getInstance() {
        long lastLoadTime = System.currentTimeMillis();
        AdProdConfigLoader instance = AdProdConfigLoader.InstanceHolder.get();
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

        return instance;
    }

    /**
     * The JVM initialises the holder class once, on first access, which gives one instance without
     * explicit locking.
     */
    public static class InstanceHolder {
        private static final AdProdConfigLoader INSTANCE = new AdProdConfigLoader();

        private InstanceHolder() {
        }

        public static AdProdConfigLoader get() {
            long lastLoadTime = System.currentTimeMillis();
            AdProdConfigLoader instance = InstanceHolder.INSTANCE;
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582800L) {
                System.out.println(end - lastLoadTime + "");
            }

            return instance;
        }
    }

    private AdProdConfigLoader() {
    }

    /**
     * Resets the source registry and loads the local map first, so lookups have data before any
     * server reply. The server request runs only for a logged-in user. It is deferred through
     * pendingInit until scheduleRefresh when app init is unfinished or the settings say to defer;
     * otherwise it is scheduled after 3000 ms.
     */
    public void init() {
        long lastLoadTime = System.currentTimeMillis();
        AdSourceRegistry.reset();
        this.loadAssetMap();
        if(AppCore.getSettingsManager().isLoggedIn()) {
            if(!AppCore.isInitDone() || AppCore.getSettingsManager().isDeferred()) {
                this.pendingInit = true;
            } else {
                AdProdConfigLoader loader = this;
                TaskExecutor.schedule(() -> loader.requestConfigFromServer(), 3000L);
            }
        }

        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * The default of 1 is stored in the field, so later calls return the same object until a
     * config sets a new price.
     */
    public BigDecimal getBasePrice() {
        long lastLoadTime = System.currentTimeMillis();
        if(this.basePrice == null) {
            this.basePrice = BigDecimal.valueOf(1);
        }

        BigDecimal price = this.basePrice;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

        return price;
    }

    /**
     * Reads the saved config on every call and returns "" when none is saved.
     */
    public String getConfigKey() {
        long lastLoadTime = System.currentTimeMillis();
        AdPositionConfig2 config = AdConfigCache.loadAdConfigList();
        String key = config != null ? config.configKey : "";
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return key;
    }

    /**
     * A failure falls back to the saved config, which may be null and then hits the null branch of
     * applyConfigData. It also sets lastLoadTime to 0, which makes isSourceEnabled refetch once
     * elapsedRealtime exceeds half a day.
     */
    public void fetchConfig() {
        long lastLoadTime = System.currentTimeMillis();
        ConfigFetcher.getInstance(AppCore.getApplication()).fetch(new BiddingCallback() {
            @Override
            public void onFail(String s) {
                long lastLoadTime = System.currentTimeMillis();
                AdPositionConfig2 cached = AdConfigCache.loadAdConfigList();
                AdProdConfigLoader.applyConfig(AdProdConfigLoader.this, cached);
                AdProdConfigLoader.setLastLoadTime(AdProdConfigLoader.this, 0);
                long end = System.currentTimeMillis();
                if(end - lastLoadTime > 1730700582800L) {
                    System.out.println(end - lastLoadTime + "");
                }

            }

            @Override
            public void onSuccess(Object data) {
                long lastLoadTime = System.currentTimeMillis();
                this.processConfig(((AdPositionConfig2)data));
                long end = System.currentTimeMillis();
                if(end - lastLoadTime > 1730700582800L) {
                    System.out.println(end - lastLoadTime + "");
                }

            }

            // Applies the config before saving it, then records the load time that isSourceEnabled
            // compares against HALF_DAY_MILLIS.
            public void processConfig(AdPositionConfig2 bean) {
                long lastLoadTime = System.currentTimeMillis();
                AdProdConfigLoader.applyConfig(AdProdConfigLoader.this, bean);
                AdConfigCache.saveAdConfigList(bean);
                AdProdConfigLoader.setLastLoadTime(AdProdConfigLoader.this, SystemClock.elapsedRealtime());
                if(bean.group != null) {
                    TrackUtil.track(bean.group.trackKey, bean.group.trackValue, bean.group.trackType, bean.group.trackExtra);
                }

                long end = System.currentTimeMillis();
                if(end - lastLoadTime > 1730700582800L) {
                    System.out.println(end - lastLoadTime + "");
                }

            }
        });
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * compareAndSet lets only one caller start a request; others return at once until
     * handleLoadedData or onRequestError clears the flag.
     */
    public void requestAssets() {
        long lastLoadTime = System.currentTimeMillis();
        if(this.loadingFlag.compareAndSet(false, true)) {
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));
            StrategyCallback.getInstance().request(resp -> handleLoadedData(resp),
                    error -> onRequestError(error));
        }

        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * Static and only ever added to, so each key triggers a request at most once per process, and
     * only when it was added.
     */
    private static final Set<String> requestedKeys = new HashSet<>();

    /**
     * Synchronized so two threads cannot both pass the contains check for the same key. The key is
     * recorded only after the network check, so a key first seen offline can trigger a request
     * later.
     */
    public synchronized void addRequestedKey(String key) {
        long lastLoadTime = System.currentTimeMillis();
        if(StringDecoder.decode("").equals(key)) {
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

        } else if(AdProdConfigLoader.requestedKeys.contains(key)) {
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

        } else if(this.loadingFlag.get()) {
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

        } else {
            // Returns without recording the key, so the same key is tried again on a later call.
            if(!DeviceInfo2.isNetworkConnected(AppCore.getApplication())) {
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode(""));
                long end = System.currentTimeMillis();
                if(end - lastLoadTime > 1730700582801L) {
                    System.out.println(end - lastLoadTime + "");
                }

                return;
            }

            AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + key + StringDecoder.decode(""));
            AdProdConfigLoader.requestedKeys.add(key);
            this.requestAssets();
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

        }
    }

    public void setOverridden() {
        long lastLoadTime = System.currentTimeMillis();
        this.overridden = true;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * Retries the lookup each time bidType is still null, and reports 1 when none is available.
     */
    public int getBidType() {
        long lastLoadTime = System.currentTimeMillis();
        if(this.bidType == null) {
            this.loadBidType();
        }

        if(this.bidType == null) {
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582800L) {
                System.out.println(end - lastLoadTime + "");
            }

            return 1;
        }

        int type = this.bidType.intValue();
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

        return type;
    }

    /**
     * Reuses the saved config when it was updated less than 30 minutes ago (1,800,000 ms of
     * wall-clock time) and this is not a test build. Example: saved 10 minutes ago means it is
     * applied without a fetch; saved 40 minutes ago means fetchConfig runs.
     */
    public void reloadConfig() {
        long lastLoadTime = System.currentTimeMillis();
        this.readyFlag.set(true);
        AdPositionConfig2 cached = AdConfigCache.loadAdConfigList();
        if(cached != null && !AppCore.isTestEnvironment()) {
            long updateTime = AdConfigCache.getLastUpdateTime();
            if(updateTime > 0 && System.currentTimeMillis() - updateTime < 30 * 60 * 1000) {
                this.readyFlag.set(false);
                this.applyConfigData(cached);
                this.lastLoadTime = SystemClock.elapsedRealtime();
                AdLogger.logInfo((String)null, StringDecoder.decode(""));
                long end = System.currentTimeMillis();
                if(end - lastLoadTime > 1730700582801L) {
                    System.out.println(end - lastLoadTime + "");
                }

                return;
            }
        }

        this.readyFlag.set(false);
        this.fetchConfig();
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * Empty or null IDs, and a missing or empty allow list, all give false; only a listed ID gives
     * true.
     */
    public boolean isAllowedSource(String sourceId) {
        long lastLoadTime = System.currentTimeMillis();
        if(TextUtils.isEmpty(sourceId)) {
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return false;
        }

        if(this.allowedSourceIds != null && this.allowedSourceIds.size() > 0) {
            boolean contains = this.allowedSourceIds.contains(sourceId);
            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + sourceId + StringDecoder.decode("") + contains);
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return contains;
        }

        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return false;
    }

    /**
     * Reads the saved config on each call and returns "" when none is saved.
     */
    public String getAllowedTag() {
        long lastLoadTime = System.currentTimeMillis();
        AdPositionConfig2 config = AdConfigCache.loadAdConfigList();
        String tag = config != null ? config.allowedTag : "";
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return tag;
    }

    /**
     * Before deciding, this may start a config refetch and a strategy refresh, both asynchronous,
     * so the answer uses the current fields. Listed local IDs always pass; others pass a random
     * percentage gate.
     */
    public boolean isSourceEnabled(String adId) {
        long lastLoadTime = System.currentTimeMillis();
        // 检查是否需要刷新配置（超过半天未更新）
        if(this.lastLoadTime >= 0 && (SystemClock.elapsedRealtime() - this.lastLoadTime) > HALF_DAY_MILLIS) {
            // Runs after more than 12 hours since the last load, or after a failed fetch set
            // lastLoadTime to 0.
            this.fetchConfig();
        }
        // The strategy refresh is tracked on its own 12-hour timer, separate from the config timer
        // above.
        this.refreshIfExpired();
        if(this.localIds != null && this.localIds.contains(adId)) {
            AdLogger.logInfo(ReportHelper4.logTag, adId + StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582800L) {
                System.out.println(end - lastLoadTime + "");
            }

            return true;
        }

        // nextInt(99) yields 0 to 98, so a percentLimit of 99 or more always passes and 0 always
        // fails. Example: limit 30 with roll 45 returns false, and roll 12 returns true.
        int roll = new Random().nextInt(99);
        System.out.println(roll);
        AdLogger.logInfo(ReportHelper4.logTag, adId + StringDecoder.decode("") + this.percentLimit);
        if(roll < this.percentLimit) {
            AdLogger.logInfo(ReportHelper4.logTag, adId + StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582800L) {
                System.out.println(end - lastLoadTime + "");
            }

            return true;
        }

        AdLogger.logInfo(ReportHelper4.logTag, adId + StringDecoder.decode(""));
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

        return false;
    }

    /**
     * Runs the request deferred by init only once; later calls do nothing until init sets
     * pendingInit again.
     */
    public void scheduleRefresh() {
        long lastLoadTime = System.currentTimeMillis();
        if(this.pendingInit) {
            this.pendingInit = false;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    long lastLoadTime = System.currentTimeMillis();
                    AdProdConfigLoader.callRequestConfig(AdProdConfigLoader.this);
                    long end = System.currentTimeMillis();
                    if(end - lastLoadTime > 1730700582799L) {
                        System.out.println(end - lastLoadTime + "");
                    }

                }
            });
        }

        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * For an unknown slot, a new instance from create() is returned and not stored, so every such
     * call gets a fresh object.
     */
    public AdPositionConfig2.AdSlotParams getItem(int slotId) {
        long lastLoadTime = System.currentTimeMillis();
        if(this.itemCache.containsKey(slotId)) {
            AdPositionConfig2.AdSlotParams item = this.itemCache.get(slotId);
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582800L) {
                System.out.println(end - lastLoadTime + "");
            }

            return item;
        }

        AdPositionConfig2.AdSlotParams item = AdPositionConfig2.AdSlotParams.create();
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

        return item;
    }

    /**
     * Uses remoteMap once it has any entry, and assetMap otherwise; the two are never consulted
     * together.
     */
    public boolean containsAsset(String productId) {
        long lastLoadTime = System.currentTimeMillis();
        try {
            this.cacheLock.readLock().lock();
            Map<String, String> map = this.assetMap;
            if (this.remoteMap != null && !this.remoteMap.isEmpty()) {
                map = this.remoteMap;
            }

            if (map == null) {
                return false;
            }

            return map.containsKey(productId);
        } finally {
            this.cacheLock.readLock().unlock();
            long end = System.currentTimeMillis();
            if (end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }
        }

    }

    public String getDefaultTag() {
        long lastLoadTime = System.currentTimeMillis();
        String tag = this.defaultTag;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

        return tag;
    }

    /**
     * Example: a config retryLimit of 0 or -2 makes this return 3; a limit of 5 returns 5.
     */
    public int getRetryLimit() {
        long lastLoadTime = System.currentTimeMillis();
        if(this.retryLimit < 1) {
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return 3;
        }

        int limit = this.retryLimit;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return limit;
    }

    /**
     * Without a whitelist in the saved config, the answer falls back to defaultOpen. A null
     * sourceId never matches, because equalsIgnoreCase(null) is false.
     */
    public boolean containsIgnoreCase(String sourceId) {
        long lastLoadTime = System.currentTimeMillis();
        AdPositionConfig2 config = AdConfigCache.loadAdConfigList();
        List<String> whitelist = config == null || config.group == null ? null : config.group.sourceWhitelist;
        if(whitelist == null) {
            boolean open = this.defaultOpen;
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return open;
        }

        for(String source : whitelist) {
            if(source.equalsIgnoreCase(sourceId)) {
                long end = System.currentTimeMillis();
                if(end - lastLoadTime > 1730700582801L) {
                    System.out.println(end - lastLoadTime + "");
                }

                return true;
            }
        }

        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return false;
    }

    public boolean isEnabled() {
        long lastLoadTime = System.currentTimeMillis();
        AdPositionConfig2 config = AdConfigCache.loadAdConfigList();
        if(config != null && config.group != null) {
            boolean enabled = config.group.enabled;
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return enabled;
        }

        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return false;
    }

    public boolean isDefaultOpen() {
        long lastLoadTime = System.currentTimeMillis();
        boolean open = this.defaultOpen;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return open;
    }

    /**
     * The overridden flag takes precedence over any saved config; with no config or group, the
     * result is false.
     */
    public boolean isRemoteBlocked() {
        long lastLoadTime = System.currentTimeMillis();
        if(this.overridden) {
            AdLogger.logWarn(ReportHelper4.logTag, StringDecoder.decode(""));
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return true;
        }

        AdPositionConfig2 config = AdConfigCache.loadAdConfigList();
        if(config != null && config.group != null) {
            boolean blocked = config.group.remoteBlocked;
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return blocked;
        }

        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return false;
    }

    public boolean isRemoteDefaultOpen() {
        long lastLoadTime = System.currentTimeMillis();
        AdPositionConfig2 config = AdConfigCache.loadAdConfigList();
        if(config != null && config.group != null) {
            boolean open = config.group.remoteDefaultOpen;
            long end = System.currentTimeMillis();
            if(end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }

            return open;
        }

        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return false;
    }

    /**
     * Returns null when no config is saved, or when the saved config has no threshold.
     */
    public AdPositionConfig2.EcpmThreshold getAdConfig() {
        long lastLoadTime = System.currentTimeMillis();
        AdPositionConfig2 config = AdConfigCache.loadAdConfigList();
        AdPositionConfig2.EcpmThreshold threshold = config == null ? null : config.ecpmThreshold;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

        return threshold;
    }

    /**
     * Falls back to the product ID itself when the chosen map lacks it or maps it to an empty
     * value. Example: remote p1->"" returns "p1", and p1->"55" returns "55".
     */
    public String getAssetValue(String productId) {
        long lastLoadTime = System.currentTimeMillis();
        try {
            this.cacheLock.readLock().lock();
            Map<String, String> map = this.assetMap;
            if (this.remoteMap != null && !this.remoteMap.isEmpty()) {
                map = this.remoteMap;
            }

            if (map != null) {
                if (map.containsKey(productId)) {
                    String value = map.get(productId);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }

                }
            }

            return productId;
        } finally {
            this.cacheLock.readLock().unlock();
            long end = System.currentTimeMillis();
            if (end - lastLoadTime > 1730700582801L) {
                System.out.println(end - lastLoadTime + "");
            }
        }

    }

    /**
     * As with getBasePrice, the default of 1 is stored in the field, so it persists until a config
     * sets a new value.
     */
    public BigDecimal getMinPrice() {
        long lastLoadTime = System.currentTimeMillis();
        if(this.minPrice == null) {
            this.minPrice = BigDecimal.valueOf(1);
        }

        BigDecimal price = this.minPrice;
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582800L) {
            System.out.println(end - lastLoadTime + "");
        }

        return price;
    }

    public void tick() {
        long lastLoadTime = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

    }

    /**
     * When a config is loaded and this is not a test build, two windows skip the request. Those
     * are a primary-brand device between 00:00 and 00:10, and a value saved in MMKV less than two
     * hours ago (7,200,000 ms). Each skip stamps lastErrorTime, so refreshIfExpired also waits 12
     * hours. In every other case, requestAssets runs.
     */
    public void loadIfNeeded() {
        long lastLoadTime = System.currentTimeMillis();
        if(AdConfigCache.isAdConfigLoaded() && !AppCore.isTestEnvironment()) {
            Calendar calendar = Calendar.getInstance();
            // Calendar field 11 is HOUR_OF_DAY (0–23), and field 12 is MINUTE.
            int hour = calendar.get(11);
            int minute = calendar.get(12);
            if(DeviceInfo2.isBrandPrimary() && hour == 0 && minute >= 0 && minute <= 10) {
                AdLogger.logInfo((String)null, StringDecoder.decode(""));
                this.lastErrorTime = SystemClock.elapsedRealtime();
                long end = System.currentTimeMillis();
                if(end - lastLoadTime > 1730700582801L) {
                    System.out.println(end - lastLoadTime + "");
                }

                return;
            }

            // decodeLong returns 0 when nothing is stored, and the check below treats 0 as "never
            // saved".
            long savedTime = MMKV.mmkvWithID(StringDecoder.decode("")).decodeLong(StringDecoder.decode(""));
            if(savedTime > 0 && System.currentTimeMillis() - savedTime < 7200000) {
                AdLogger.logInfo((String)null, StringDecoder.decode(""));
                this.lastErrorTime = SystemClock.elapsedRealtime();
                long end = System.currentTimeMillis();
                if(end - lastLoadTime > 1730700582801L) {
                    System.out.println(end - lastLoadTime + "");
                }

                return;
            }
        }

        this.requestAssets();
        long end = System.currentTimeMillis();
        if(end - lastLoadTime > 1730700582801L) {
            System.out.println(end - lastLoadTime + "");
        }

    }
}
