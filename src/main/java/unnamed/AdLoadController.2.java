package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoadController {

    // Bits kept in flags, tested with hasFlag
    private static final int FLAG_LOADING = 1 << 1;
    private static final int FLAG_CACHED = 1 << 2;
    private static final int FLAG_BIT_0 = 1 << 0;
    private static final int FLAG_BIT_6 = 1 << 6;
    private static final int FLAG_BIT_11 = 1 << 11;

    private static final int FLAG_SHOWN = 1 << 9;
    private static final GlobalSwitchStore sHolder = new GlobalSwitchStore();
    private final String logTag2;
    private final AtomicBoolean loadingFlag;
    private final String appKey;
    private int adPositionType;
    private String adPositionTypeName;
    private boolean released;
    private boolean destroyed;
    private LoaderConfig adRequestTracker;
    private int flags;
    private AdContainer callback2;
    private AdChain adChain;
    private AdLoader activeLoader;
    private long loadStartTime;
    private AdErrorCallback cacheManager;
    private String mTag;
    private long mExpireTime;
    private final AtomicBoolean destroyed2 = new AtomicBoolean();
    private final Map<String, AdInfoCache> loaderCache = new ConcurrentHashMap<>();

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
        long currentTimeMillis = System.currentTimeMillis();
        AdStatEvent statEvent = new AdStatEvent();
        AdErrorCallback callback = cacheManager;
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

    private void requestAd(PositionConfigBean config) {
        long currentTimeMillis = System.currentTimeMillis();
        if (activeLoader != null && adChain != null) {
            activeLoader.setChain(adChain);
            if (activeLoader.getConfig() != null) {
                activeLoader.setUnitId(activeLoader.getConfig().getAdUnitId());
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

    private void resetFlags() {
        long currentTimeMillis = System.currentTimeMillis();
        flags = 0;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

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

    public static AdLoader invokeCreateLoader(AdLoadController controller, PositionConfigBean bean, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        AdLoader loader = controller.createLoader(bean, z);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return loader;
    }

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

    public static void invokeHandlePositionConfig(AdLoadController controller, String s, PositionConfigBean bean) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.handlePositionConfig(s, bean);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

    public static void setGlobalSwitch(String key, boolean enabled) {
        long currentTimeMillis = System.currentTimeMillis();
        sHolder.put(key, enabled);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

    private void postResult(AdError2 error) {
        long currentTimeMillis = System.currentTimeMillis();
        TaskExecutor.execute(() -> trackStats(error));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    private boolean hasFlag(int flag) {
        long currentTimeMillis = System.currentTimeMillis();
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
        controller.onLoaderReady(bean, loader, s);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

    public static void invokeLoadNext(AdLoadController controller) {
        long currentTimeMillis = System.currentTimeMillis();
        controller.loadNext();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
    }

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
        String unitId = getUnitId();
        AdLoader cacheLoader = null;
        AdLoader cacheLoader2 = null;
        if (unitId != null) {
            cacheLoader = findLoader(unitId, mTag, 0);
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
            cacheLoader2 = findLoader(unitId, mTag, 1);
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

    private void finishLoading() {
        long currentTimeMillis = System.currentTimeMillis();
        loadingFlag.compareAndSet(true, false);
        if (!released) {
            ControllerManager.getInstance().remove(this);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

}
