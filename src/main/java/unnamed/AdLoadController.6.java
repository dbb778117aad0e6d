package unnamed;

import android.app.Activity;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广告 加载流程
 *
 */ 
public class AdLoadController {

    private static final int FLAG_LOADING = 1 << 1;
    private static final int FLAG_1 = 1 << 0;
    private static final int FLAG_CACHED = 1 << 2;
    private static final int FLAG_2048 = 1 << 11;

    private static final int BUFFER_SIZE = 1024;

    private String mTag;

    private static final int FLAG_128 = 1 << 7;
    private static final int FLAG_8 = 1 << 3;

    private long loadStartTime;
    private static final int FLAG_32 = 1 << 5;
    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.decode("");

    public String adCode;

    private long loadStartTime2;

    private AdErrorCallback cacheManager;
    private StringBuilder logBuilder;

    private AdChain adChain;

    private LoaderConfig loaderConfig;

    private AdCloseTask callback;

    private String logTag;

    private List<AdListener3> listeners = new CopyOnWriteArrayList<>();
    private final StatsReporter adStatsTracker;

    private AdContainer callback2;

    private int flags = 0;

    private final String unitId;

    private AdLoadParams configHolder;

    public volatile boolean mActive;

    private boolean destroyed3 = false;
    private int adPositionType;

    public AdConfig3 getAdInfo() {
        AdLoader loader = resolveLoader();
        return loader != null ? loader.getAdInfo() : null;
    }

    public void show(Activity activity) {
        showAd(activity, -1, null);
    }

    public AdContainer getAdContainer() {
        return callback2;
    }

    public String getAdPositionTypeText() {

        return String.valueOf(adPositionType);
    }

    // 将 loader 的加载记录同步到对应广告位的记录上
    public void syncLoadRecord(String posId, AdLoader loader) {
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
        return adStatsTracker.getLastLoadTime(posId);
    }

    public void setLoaderTimeout(String posId, int timeout) {
        getSlot(posId).setTimeout(timeout);
    }

    public Double getPriceValue(){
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
        AdInfoCache slotItem = getSlot(posId);
        return slotItem.hasPoolConfig();
    }

    public boolean isFlag64(){
        return hasFlag(1<<6);
    }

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
            list.add(LoaderQueueCache.getBottomCache()
                    .findLoader(adLoadCountText));
        }
        Collections.sort(list,new AdLoaderComparator());
        return list.get(0);
    }

    public void initCallback(AdListener3 listener) {
        callback = new AdCloseTask(listener, this.listeners) {
            @Override
            public void onAdClosed() {
                AdLoadController.setLoading(AdLoadController.this,true);
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                AdLoader optimalLoader = AdLoadController.this.resolveLoader();
                AdLoadManager.handleResult(AdLoadController.this,optimalLoader);

                AdLogger.log(AdLoadController.getLogTag(AdLoadController.this),AdLoadController.this +
                        StringDecoder.decode("")+(optimalLoader !=null ? optimalLoader.getIndex(): -1));
                boolean below = AdLoadController.this.isBelowBidLimit(null, optimalLoader);
                if(below){
                    onAdFailed(StringDecoder.decode(""));
                    return;
                }

                if (AdLoadController.this.isShown()) {
                    ReportHelper2.reportLoaderInfo(AdLoadController.getPositionId(AdLoadController.this),AdLoadController.this.resolveLoader());
                }

                AdLoadController.release(AdLoadController.this);
                super.onAdLoaded();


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


                TaskExecutor.scheduleTask(()->{
                    reportShown();
                })
;
                super.onAdShown();

            }

            private void reportShown() {
                StatsReporter helper = AdLoadController.getAdStatsTracker(AdLoadController.this);
                helper.report(AdLoadController.this, AdLoadController.this.resolveLoader());
            }

            @Override
            public void onAdError(AdError2 error) {
                ReportHelper2.reportWithExtra(
                        AdLoadController.getPositionId(AdLoadController.this),error);

                AdLoadController.reportError(AdLoadController.this,error);


                super.onAdError(error);
            }
        };
    }

    public AdListener getAdListener(){
        return callback;
    }

    public String appendLog(String msg) {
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
        if (loaderConfig != null) {
            return loaderConfig;
        }
        if (isFlag64()) {
            loaderConfig = LoaderQueueCache.createPrimary(adCode);
        } else if (useNamedLoaderConfig()) {
            loaderConfig = LoaderQueueCache.createNamedLogger(adCode);
        } else {
            loaderConfig = LoaderQueueCache.createRecord(adCode);
        }
        return loaderConfig;
    }

    public String getTag() {
        return logTag;
    }

    public AdLoader getLoaderFor(String filter, String sourceType, int typeValue) {
        LoaderConfig config = getLoaderConfig();
        return config.getLoader(filter, sourceType, typeValue);
    }

    public AdLoader resolveLoader() {
        AdChain sd = this.adChain;
        AdLoader loader;
        if (sd != null) {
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
        return adStatsTracker.getSession();

    }

    public AdChain getChain() {
        return adChain;
    }

    public boolean canLoadNow() {
        AdChain sd = this.adChain;
        if (sd != null) {
            if (sd.isAvailable()){
                AdLoader loader = this.resolveLoader();
                return !isBelowBidLimit(null, loader);
            }
           return false;
        }
        return false;
    }

}
