package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {

    private static final int FLAG_BIT_0 = 1;

    private static final int STATE_READY = 2;

    private static final int FLAG_PENDING_LOAD = 4;

    private static final int FLAG_READY = 8;

    private static final int FLAG_SHOWABLE = 64;

    private static final int FLAG_SHOWING = 128;

    private static final int FLAG_DISPLAYED = 256;

    private static final int FLAG_BIT_9 = 512;

    private static final int FLAG_LOADING = 1024;

    private static final int FLAG_BIT_11 = 2048;

    private static final int FLAG_BIT_5 = 32;

    private static final int imOffset = 16;

    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");

    public static long timeoutMillis = 5000;

    private static final AdLoadCoordinator COORDINATOR = new AdLoadCoordinator();

    private final String appKey;

    private final String logTag2;
    
    private List<AdListener3> listeners = new CopyOnWriteArrayList<>();
    
    private final AtomicBoolean destroyed2 = new AtomicBoolean();
    
    private AdChain adChain;
    
    private long mExpireTime;
    
    private String adPositionId;
    
    private long loadStartTime;
    
    private long loadStartTime2;

    private Context context;
    
    private AdLoader loader;

    public volatile boolean mActive;

    public String adCode;

    private boolean released;

    private int adPositionType;

    // Handles a loaded position config: reuses an existing loader where allowed,
    // otherwise reports the request and starts a new load chain.
    public static class AdErrorReporter implements AdErrorCallback {
        private final String adPosition;
        private final AdLoadController owner;

        AdErrorReporter(AdLoadController owner, String adPosition) {
            this.owner = owner;
            this.adPosition = adPosition;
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
            AdLoadController.setLoadType(adLoadController, bean.getAdPositionType());
            AdLoadController.setPosId(adLoadController, bean.getAdPositionTypeName());
            AdLoadController.getAdStatsTracker(adLoadController).recordStart(bean, adPosition);
            if (adLoadController.isPreloaded() || adLoadController.isCached()) {
                adLoadController.adCode = String.valueOf(bean.getAdPositionType());
            } else {
                adLoadController.adCode = adLoadController.getUnitId2();
            }
            if (bean.isAutoStrategy() || bean.isBidStrategy()) {
                AdLogger.logInfo(ReportHelper4.logTag, adLoadController.getRequestId() + StringDecoder.decode(""));
                AdProdConfigLoader.getInstance().setOverridden();
            }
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
                AdLoader adLoader = AdLoadController.createLoader(adLoadController, bean, false);
                if (adLoader != null) {
                    AdLoadController.handleLoaded(adLoadController, bean, adLoader, adPosition);
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1730700582832L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
            }
            if (adLoadController.isFailed() && AdLoadController.getAdLoader(adLoadController) != null) {
                AdLoadController.cacheLoader(adLoadController, bean, AdLoadController.getAdLoader(adLoadController));
                AdLogger.logDebug(AdLoadController.getTag(adLoadController), AdLoadController.getPositionId(adLoadController) + " " + AdLoadController.getAdPositionId(adLoadController) + StringDecoder.decode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1730700582832L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            if (adLoadController.isDisplayed() && AdLoadController.createLoader(adLoadController, bean, true) != null) {
                AdLogger.logWarn(AdLoadController.getTag(adLoadController), AdLoadController.getPositionId(adLoadController) + " " + AdLoadController.getAdPositionId(adLoadController) + StringDecoder.decode(""));
                AdLoadController.getAdStatsTracker(adLoadController).recordCache(bean);
                if (AdLoadController.getCallback2(adLoadController) != null) {
                    AdLoadController.getCallback2(adLoadController).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1730700582832L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            AdLoadController.getAdStatsTracker(adLoadController).recordRequest(bean);
            int positionType = bean.getAdPositionType();
            AdPositionConfig2.AdSlotParams bootParams = AdProdConfigLoader.getInstance().getItem(positionType);
            int cacheLock = bootParams.cacheLock;
            AdInfoCache cacheLoader = adLoadController.getCacheLoader(adPosition);
            long lastLoadTime = cacheLoader.getLoadTime();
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
                } else if (adLoadController.isLoading()) {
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
                    adPositionConfig.setListenerPosId(AdLoadController.getCallback(adLoadController).getPosId());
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
            } else if (adLoadController.isLoading()) {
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
                adPositionConfig.setListenerPosId(AdLoadController.getCallback(adLoadController).getPosId());
            }
            adPositionConfig.setRating(adLoadController.getRating());
            ReportHelper4.applyPositionConfig(adPositionConfig, bean);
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
            } else if (adLoadController.isLoading()) {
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
                adPositionConfig2.setListenerPosId(AdLoadController.getCallback(adLoadController).getPosId());
            }
            ReportHelper4.reportAdSlotInfo(adPositionConfig2);
            adLoadController.addLog(StringDecoder.decode("") + AdLoadController.getSourceTag(adLoadController));
            adLoadController.addLog(StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController));
            adLoadController.addLog(StringDecoder.decode("") + bean.getCpAdPosId());
            adLoadController.addLog(StringDecoder.decode("") + bean.getVAdPosId());
            adLoadController.addLog(StringDecoder.decode("") + bean.getAdPosName());
            adLoadController.addLog(StringDecoder.decode("") + bean.getStgId());
            AdLogger.logWarn(AdLoadController.getTag(adLoadController), StringDecoder.decode("") + AdLoadController.getSourceTag(adLoadController) + StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController) + StringDecoder.decode(""));
            AdLogger.logWarn(AdLoadController.getTag(adLoadController), StringDecoder.decode("") + AdLoadController.getSourceTag(adLoadController) + StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController) + StringDecoder.decode("") + bean.getVAdPosId());
            AdLoadController.loadAdWithBean(adLoadController, adPosition, bean);
            if (AdLoadController.getAdChain(adLoadController) == null) {
                AdLogger.logError(AdLoadController.getTag(adLoadController), StringDecoder.decode("") + AdLoadController.getSourceTag(adLoadController) + StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController) + StringDecoder.decode(""));
                TaskExecutor.execute(() -> reportLoadFailure());
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1730700582832L) {
                    System.out.println(elapsed + "");
                }
                return;
            }
            AdLoadController.setLoadSlot(adLoadController, adPosition);
            AdLogger.logWarn(AdLoadController.getTag(adLoadController), StringDecoder.decode("") + AdLoadController.getPositionId(adLoadController));
            AdLoadController.setReleased(adLoadController, false);
            AdLoadController.getAdChain(adLoadController).flush();
            int multiplier = adLoadController.getMultiplier();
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
}
