package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Iterator;
import java.util.List;

/**
 * 广告展示控制器：选择要展示的加载器，必要时换用缓存或备用加载器。
 */
public class AdShowController extends AdLoadQueue {


    public AdShowController(RequestConfig config) {
        super(config);
        logPrefix = StringDecoder.decode("") + adUnitId
                + StringDecoder.decode("") + config.getVersion()
                + StringDecoder.decode("") + slotCode
                + StringDecoder.decode("");
    }


    private AdLoader pollAvailableLoader() {
        long astart = System.currentTimeMillis();

        if (loaderList == null || loaderList.size() == 0) {
            long aused = System.currentTimeMillis() - astart;
            if(aused > 1730700582765L) {
                String aoperation =  aused + "";
                System.out.println(aoperation);
            }
            return null;
        }
        Iterator<AdLoader> iterator = loaderList.iterator();
        try {
            while (iterator.hasNext()) {
                AdLoader loader = iterator.next();
                // 移除已加载或被标记优先的加载器
                if (loader.isLoaded() || AdPriorityEntry.isPriority(loader)) {
                    iterator.remove();
                    continue;
                }
                return loader;
            }
        } catch(Exception e) {
            return null;
        }finally {
            long aused = System.currentTimeMillis() - astart;
            if(aused > 1730700582765L) {
                String aoperation =  aused + "";
                System.out.println(aoperation);
            }
        }
        return null;
    }


    @Override
    public boolean tryShowCached() {
        long astart = System.currentTimeMillis();

        AdLoader loader = peekLoader();
        if (loader != null) {
            if (!loader.isReady() && !loader.isExpired() && !loader.isInvalid()
                    || !loader.isLoaded() && !AdPriorityEntry.isPriority(loader)) {
                try {
                    return true;
                } finally {
                    long aused = System.currentTimeMillis() - astart;
                    if(aused > 1730700582765L) {
                        String aoperation =  aused + "";
                        System.out.println(aoperation);
                    }
                }
            }
            // 换用缓存中的加载器后再次尝试
            AdLoader cacheLoader = selectLoader(loader.isInvalid());
            if (cacheLoader != null) {
                AdLogger.log(tag, logPrefix + StringDecoder.decode("") + cacheLoader.getId(), category);
                trace.append(StringDecoder.decode(""));
                unbindLoader(loader);
                setCurrentLoader(cacheLoader);
                try {
                    return tryShowCached();
                } finally {
                    long aused = System.currentTimeMillis() - astart;
                    if(aused > 1730700582765L) {
                        String aoperation =  aused + "";
                        System.out.println(aoperation);
                    }
                }
            }
            try {
                return false;
            } finally {
                long aused = System.currentTimeMillis() - astart;
                if(aused > 1730700582765L) {
                    String aoperation =  aused + "";
                    System.out.println(aoperation);
                }
            }
        }
        try {
            return false;
        } finally {
            long aused = System.currentTimeMillis() - astart;
            if(aused > 1730700582765L) {
                String aoperation =  aused + "";
                System.out.println(aoperation);
            }
        }
    }


    @Override
    public void onLoaderChanged(AdLoader oldLoader, AdLoader loader) {
        long astart = System.currentTimeMillis();

        if (loader != null) {
            if (loader.getOwner() != null) {
                trace.append(StringDecoder.decode(""));
                loader.getOwner().unbindLoader(loader);
            }
            if (!loader.isReady()) {
                recordEvent(EVENT_KEY, loader);
            }
        }

        if (!oldLoader.isReady()) {
            trace.append(StringDecoder.decode(""));
            unbindLoader(oldLoader);
            recordEvent(EVENT_KEY, oldLoader);
            setCurrentLoader(oldLoader);
        }

        long aused = System.currentTimeMillis() - astart;
        if(aused > 1730700582765L) {
            String aoperation =  aused + "";
            System.out.println(aoperation);
        }
    }


    @Override
    public void showAd(Activity activity, int animId) {

        long astart = System.currentTimeMillis();


        AdLogger.log(tag, logPrefix + StringDecoder.decode(""), category);

        AdLoader adLoader = peekLoader();

        if (adLoader == null) {
            // 当前没有加载器时，选出最优的加载器
            AdLoader[] bestLoaders = AdLoaderSelector.selectBestLoaders(adUnitId, loadController, null, true, false);
            if (bestLoaders.length > 0) {
                adLoader = bestLoaders[0];
            }
            if (adLoader != null) {
                loading = true;
                setCurrentLoader(adLoader);
            } else {
                AdLogger.logInfo(tag, logPrefix + StringDecoder.decode(""));
            }
        }

        AdLoader bidLoader = pollAvailableLoader();

        if (adLoader == null) {
            AdLogger.log(tag, logPrefix + StringDecoder.decode(""), category);
            loading = false;
            int code;
            String message;
            if (getConfig().isSlotAvailable(posCode)) {
                code = 509;
                message = StringDecoder.decode("");
            } else {
                code = 500;
                message = StringDecoder.decode("");
            }
            notifyError(new AdError2(code, message));
            try {
            } finally {
                long aused = System.currentTimeMillis() - astart;
                if(aused > 1730700582765L) {
                    String aoperation =  aused + "";
                    System.out.println(aoperation);
                }
            }
            return;
        }

        adLoader.setController(this);

        AdLogger.log(tag, logPrefix + StringDecoder.decode(""), category);

        boolean adLoaded = adLoader.isLoaded();
        boolean adPriority = AdPriorityEntry.isPriority(adLoader);

        //广告优先级校验
        if (!adLoaded && !adPriority && AdPriorityChecker.shouldSkip(adLoader.getAdSource().getSourceId(),
                adLoader.getPositionId(), adLoader.getPriority() == 0)) {
            if (isCacheable(adLoader)) {
                adLoaded = true;
            }
        }

        if (!adLoaded && !adPriority) {
            AdLogger.logDebug(tag, logPrefix + StringDecoder.decode("") + adLoader.getId());
            boolean eligible = AdLoaderChecker.checkEligible(adLoader);

            // 最终要展示的加载器
            AdLoader targetLoader;
            if (!bidFirst) {
                if (compareLoaders(adLoader, bidLoader) < 0) {
                    trace.append(StringDecoder.decode(""));
                    unbindLoader(bidLoader);
                    setCurrentLoader(bidLoader);
                    adLoader = bidLoader;
                }
                targetLoader = findFallback(adLoader, eligible);
                if (targetLoader != null) {
                    trace.append(StringDecoder.decode(""));
                    unbindLoader(adLoader);
                    setCurrentLoader(targetLoader);
                    if (!adLoader.isReady()) {
                        recordEvent(EVENT_KEY, adLoader);
                        getConfig().cancelTimeout(EVENT_KEY);
                    }
                    AdLogger.logDebug(tag, logPrefix + StringDecoder.decode("") + targetLoader.getLoaderKey() + StringDecoder.decode("") + adLoader.getLoaderKey() + StringDecoder.decode(""));
                } else {
                    if (AdLoaderChecker.needsRetry(adLoader)) {
                        StringDecoder.decode("");
                        AdLogger.logWarn(tag, logPrefix + StringDecoder.decode(""));
                        loading = false;

                        ErrorReporter.reportAdResult(adLoader.getAdInfo(), 1);

                        if (!adLoader.isReady()) {
                            recordEvent(EVENT_KEY, adLoader);
                            getConfig().cancelTimeout(EVENT_KEY);
                        } else {
                            AdLogger.logDebug(tag, logPrefix + StringDecoder.decode(""));
                            adLoader.cancel();
                        }

                        AdListener listener = adListener;
                        if (listener != null) {
                            listener.onError(new AdError2(-500, StringDecoder.decode("")));
                        }

                        try {
                            return;
                        } finally {
                            long aused = System.currentTimeMillis() - astart;
                            if(aused > 1730700582765L) {
                                String aoperation =  aused + "";
                                System.out.println(aoperation);
                            }
                        }
                    } else {
                        AdLogger.logDebug(tag, logPrefix + StringDecoder.decode(""));
                        targetLoader = adLoader;
                    }
                }
            } else {
                AdLoader[] bestLoaders = selectPair(adLoader, eligible);
                targetLoader = bestLoaders[0];
                AdLoader fallbackLoader = bestLoaders[1];
                if (targetLoader != null) {
                    if (adLoader.isReady()) {
                        adLoader.cancel();
                    }
                    trace.append(StringDecoder.decode(""));
                    unbindLoader(adLoader);
                    setCurrentLoader(targetLoader);
                    if (!adLoader.isReady()) {
                        recordEvent(EVENT_KEY, adLoader);
                        getConfig().cancelTimeout(EVENT_KEY);
                    }
                    if (AdLoaderChecker.needsRetry(adLoader)) {
                        ErrorReporter.reportAdResult(adLoader.getAdInfo(), 1);
                    }
                    AdLogger.logDebug(tag, logPrefix + StringDecoder.decode("") + targetLoader.getLoaderKey() + StringDecoder.decode("") + adLoader.getLoaderKey() + StringDecoder.decode(""));
                } else {
                    if (AdLoaderChecker.needsRetry(adLoader)) {
                        StringDecoder.decode("");
                        AdLogger.logWarn(tag, logPrefix + StringDecoder.decode(""));
                        loading = false;
                        ErrorReporter.reportAdResult(adLoader.getAdInfo(), 1);
                        if (!adLoader.isReady()) {
                            recordEvent(EVENT_KEY, adLoader);
                            getConfig().cancelTimeout(EVENT_KEY);
                        } else {
                            AdLogger.logDebug(tag, logPrefix + StringDecoder.decode(""));
                            adLoader.cancel();
                        }

                        AdListener listener = adListener;
                        if (listener != null) {
                            listener.onError(new AdError2(-500, StringDecoder.decode("")));
                        }
                        try {
                            return;
                        } finally {
                            long aused = System.currentTimeMillis() - astart;
                            if(aused > 1730700582765L) {
                                String aoperation =  aused + "";
                                System.out.println(aoperation);
                            }
                        }
                    } else {
                        AdLogger.logDebug(tag, logPrefix + StringDecoder.decode(""));
                        targetLoader = adLoader;
                    }
                }

                if (loadController != null && !loadController.isBelowBidLimit(null, targetLoader)) {
                    AdLoaderHelper.showAd(targetLoader, adLoader, fallbackLoader);
                }
            }

            if (loadController != null && !loadController.isBelowBidLimit(null, targetLoader)) {
                // 由目标加载器创建新的加载器并直接展示
                AdLoader newLoader = targetLoader.createLoader(adFormat, getConfig(), loadTimeout, posCode, adListener);
                newLoader.setController(this);
                newLoader.show(activity, animId);
            } else {
                showLoader(targetLoader);
            }

            try {
            } finally {
                long aused = System.currentTimeMillis() - astart;
                if(aused > 1730700582765L) {
                    String aoperation =  aused + "";
                    System.out.println(aoperation);
                }
            }
            return;
        }

        // 当前加载器不能直接展示，尝试换用其他加载器
        AdError2 skipError = createSkipError(adLoader, adLoaded, adPriority);
        AdLogger.log(tag, logPrefix + skipError.getMessage() + StringDecoder.decode("") + adLoader.getId(), category);
        if (bidLoader != null) {
            AdLogger.log(tag, logPrefix + StringDecoder.decode("") + bidLoader.getId(), category);
        } else {
            unbindLoader(adLoader);
            bidLoader = findReplacementLoader(adLoader.isInvalid(), true);
            if (bidLoader == adLoader) {
                bidLoader = null;
            }
            if (bidLoader != null) {
                AdLogger.log(tag, logPrefix + StringDecoder.decode("") + bidLoader.getId(), category);
            }
        }
        if (bidLoader != null) {
            trace.append(StringDecoder.decode(""));
            discardLoader(adLoader, false);
            setCurrentLoader(bidLoader);
            showAd(activity, animId);
        } else {
            AdLogger.log(tag, logPrefix + StringDecoder.decode(""), category);
            String reason = skipError.getCode() + StringDecoder.decode("") + skipError.getMessage();
            adLoader.reportShowFailure(getConfig(), reason);
            notifyError(new AdError2(503, skipError.getMessage()));
        }
        try {
        } finally {
            long aused = System.currentTimeMillis() - astart;
            if(aused > 1730700582765L) {
                String aoperation =  aused + "";
                System.out.println(aoperation);
            }
        }
    }
}
