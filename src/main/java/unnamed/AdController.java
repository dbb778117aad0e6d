package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdController {

    // state bit flags
    private static final int FLAG_16 = 16;

    @Deprecated
    public static final String LEGACY_VALUE = StringDecoder.decode("");

    private static final int FLAG_1 = 1;

    private static final int FLAG_LOADING = 1 << 1;

    private static final int FLAG_CACHED = 1 << 2;

    private static final int FLAG_8 = 1 << 3;

    private static final int FLAG_32 = 1 << 5;

    private static final int FLAG_64 = 1 << 6;

    private static final GlobalSwitchStore SWITCH_STORE = new GlobalSwitchStore();

    private final Handler mainHandler;

    private final StatsReporter adStatsTracker;

    public String adCode;

    private String adPositionId;
    private String adPositionTypeName;
    private int adPositionType;

    private boolean released;
    private boolean destroyed;

    private String logTag;
    private Context context;
    private AdConfig2 adSource;
    private AdCallback callback2;
    private List<AdConfig> listeners = new CopyOnWriteArrayList<>();
    private final AtomicBoolean destroyed2 = new AtomicBoolean();
    private int flags = 0;
    private final Map<String, CachedLoader> loaderCache = new ConcurrentHashMap<>();
    private boolean marked = false;
    private AdErrorCallback cacheManager;

    private AdLoadParams configHolder;

    private final AtomicBoolean loadingFlag;

    private AdLoader loader;
    private final String appKey;
    private final String logTag2;

    public volatile boolean mActive;

    public boolean isSlotReady(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = getSlot(s).isReady();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    public AdController(Context context, @NonNull AdConfig2 config, AdCallback callback) {
        this(context, config, callback, null);
    }

    public AdController(Context context,
                        @NonNull AdConfig2 config,
                        AdCallback callback, AdConfig adConfig) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        if (AdProdConfigLoader.getInstance().containsAsset(config.getPositionId())) {
            this.appKey = config.getPositionId();
            this.logTag2 = AdProdConfigLoader.getInstance().getAssetValue(appKey);
        } else {
            this.appKey = null;
            this.logTag2 = config.getPositionId();
        }
        this.callback2 = callback;
        this.setListener(adConfig);
        this.adSource = config;
        this.logTag = StringDecoder.decode("") + logTag2;
        loadingFlag = new AtomicBoolean(false);
        adStatsTracker = new StatsReporter(logTag2);
        mActive = false;
    }

    public void refreshAll() {
        long currentTimeMillis = System.currentTimeMillis();
        this.resetFlags();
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
        String s2 = getSlot(s).getCode();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return s2;
    }

    public void addListener(AdConfig adConfig) {
        long currentTimeMillis = System.currentTimeMillis();
        this.listeners.add(adConfig);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public CachedLoader getSlot(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        CachedLoader serialLoader;
        if (loaderCache.containsKey(s)) {
            serialLoader = loaderCache.get(s);
        } else {
            serialLoader = new CachedLoader();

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
        addStateFlag(FLAG_16);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public boolean isLoading() {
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
        if (segment == null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582834L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return;
        }
        AdReportEvent adEvent = getSlot(s).getEvent();
        if (adEvent != null) {
            adEvent.setOwner2(segment.alias);
            adEvent.setPublisher(segment.label);
            adEvent.setRatio(segment.offset);
            adEvent.setWeight(segment.start);
            adEvent.setBrand(segment.name);
            adEvent.setPageCount(2);
            if (adEvent.getPageSize() > 0) {
                adEvent.setPageCount(adEvent.getPageSize());
            } else {
                adEvent.setPageCount(2);
            }
            AdDataBundle.StrategyDetail detail = segment.parent;
            if (detail != null) {
                adEvent.setLevel3(detail.getLevel());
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
        this.addStateFlag(1 << 7);
        notifyStateChange();
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public void loadAd2(final Activity activity, final int type) {
        long currentTimeMillis = System.currentTimeMillis();
        if (!isLoading() && this.flags != 0) {
            PositionConfigBean positionConfig = AdConfigProvider.getPositionConfig(logTag2);
            if (positionConfig == null) {
                cacheManager = new AdErrorCallback() {
                    @Override
                    public void onError(int i, String s) {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (AdController.getEventListener(AdController.this) != null) {
                            AdError2 adErrorInfo = new AdError2();
                            adErrorInfo.setCode(i);
                            adErrorInfo.setMessage(s);
                            AdController.getEventListener(AdController.this).onError(adErrorInfo);
                        }
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1730700582831L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }

                    @Override
                    public void loadAd(PositionConfigBean bean) {
                        long currentTimeMillis = System.currentTimeMillis();
                        AdController.loadAd(AdController.this, activity, type, bean);
                        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                        if (currentTimeMillis2 > 1730700582831L) {
                            System.out.println(currentTimeMillis2 + "");
                        }
                    }
                };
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
        boolean hasFlag = hasFlag(1 << 10);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return hasFlag;
    }

    public boolean isEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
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
        if (AppCore.isTestEnvironment()) {
            Toast.makeText(this.context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
        StatsReporter adDispatchHandler = this.adStatsTracker;
        AdCallback callback = this.callback2;
        adDispatchHandler.report(callback != null ? callback.getPosition() : null);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public void setCurrentKey(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.logTag = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582834L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    public static final class AdFacade {

        private final AdController controller;

        public AdFacade(AdController adController) {
            this.controller = adController;
        }

        public static Map<String, String> getConfigMap() {
            long currentTimeMillis = System.currentTimeMillis();
            Map<String, String> stringMap = AdController.getSharedInstance().getStringMap();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return stringMap;
        }

        public static boolean isDebug() {
            long currentTimeMillis = System.currentTimeMillis();
            boolean isDebug = AdController.getSharedInstance().isDebug();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return isDebug;
        }

        public static void applyJson(JSONObject jSONObject) {
            long currentTimeMillis = System.currentTimeMillis();
            AdController.getSharedInstance().applyJson(jSONObject);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        public void reset() {
            long currentTimeMillis = System.currentTimeMillis();
            AdController.getAdStatsTracker(this.controller).clear();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        public boolean isPreloaded() {
            long currentTimeMillis = System.currentTimeMillis();
            boolean isClosed = AdController.isClosed(this.controller);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
            return isClosed;
        }

        public void setEcpm(double d, String str, String str2) {
            long currentTimeMillis = System.currentTimeMillis();
            AdReportEvent event = this.controller.getSlot(str2).getEvent();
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
            AdController.getAdStatsTracker(this.controller).reportSegment(segment);
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }

        public void release() {
            long currentTimeMillis = System.currentTimeMillis();
            AdController.getAdStatsTracker(this.controller).flush();
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582831L) {
                System.out.println(currentTimeMillis2 + "");
            }
        }
    }

    public static class AdErrorReporter implements AdErrorCallback {

        private final AdController owner;
        private final String adPosition;

    }
}
