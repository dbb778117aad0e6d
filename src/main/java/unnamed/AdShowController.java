/*
 * Chooses which ad loader shows an ad for one ad unit, and swaps in a cached or other loader when
 * the current one can't be used. showAd starts from peekAvailable, or from AdLoaderSelector when
 * that is empty. It prunes pendingLoaders through pollAvailableLoader and then either shows a
 * target loader or moves a replacement to the head and calls itself again. canLoadMore uses the
 * same swap-and-recurse pattern with pickLoader. All methods share state from AdLoadQueue:
 * pendingLoaders, logBuffer, loading, controller, chainPosId and the queue order changed by
 * moveToHead.
 */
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
        // Builds logPrefix once from adUnitId, the config version and slotAlias, joined by decoded
        // separators, and every log call in this class prepends it.
        logPrefix = StringDecoder.decode("") + adUnitId
                + StringDecoder.decode("") + config.getVersion()
                + StringDecoder.decode("") + slotAlias
                + StringDecoder.decode("");
    }


    /**
     * Walks pendingLoaders from the start, removes each loader that is already loaded or marked
     * priority, and returns the first one that is neither. For example [loaded A, priority B, C,
     * D] removes A and B, returns C and leaves C and D in place. Returns null when the collection
     * is null, empty, fully skipped, or when iteration throws.
     */
    private AdLoader pollAvailableLoader() {
        long astart = System.currentTimeMillis();

        if (pendingLoaders == null || pendingLoaders.size() == 0) {
            long aused = System.currentTimeMillis() - astart;
            if(aused > 1730700582765L) {
                String aoperation =  aused + "";
                System.out.println(aoperation);
            }
            return null;
        }
        Iterator<AdLoader> iterator = pendingLoaders.iterator();
        try {
            while (iterator.hasNext()) {
                AdLoader loader = iterator.next();
                // 移除已加载或被标记优先的加载器
                if (loader.isLoaded() || AdPriorityEntry.isPriority(loader)) {
                    // Removing through the iterator keeps the iteration valid while the collection
                    // shrinks.
                    iterator.remove();
                    continue;
                }
                // The returned loader stays in pendingLoaders; only skipped loaders are removed.
                return loader;
            }
        } catch(Exception e) {
            // Any exception from the collection or from the loader checks gives null, the same
            // result as having no candidate.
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


    /**
     * Reports whether the loader from peekAvailable can still be used. If it can't, it replaces
     * that loader with one from pickLoader and checks again by recursion. Recursion stops when a
     * usable loader is found or pickLoader returns null. With no loader at all the result is
     * false.
     */
    @Override
    public boolean canLoadMore() {
        long astart = System.currentTimeMillis();

        AdLoader loader = peekAvailable();
        if (loader != null) {
            // Because && binds tighter than ||, these are two alternative tests: not ready, not
            // expired and not invalid; or neither loaded nor priority. Either one makes the loader
            // usable.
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
            AdLoader cacheLoader = pickLoader(loader.isInvalid());
            if (cacheLoader != null) {
                AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + cacheLoader.getId(), logLevel);
                logBuffer.append(StringDecoder.decode(""));
                // Order matters here: drop the rejected loader, put the replacement first, then
                // re-run this check on the new state.
                removeLoaderAndLog(loader);
                moveToHead(cacheLoader);
                try {
                    return canLoadMore();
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
    public void setBidPrice(AdLoader oldLoader, AdLoader loader) {
        // Hands loader over from its previous owner (detached with false) and binds it to the
        // controller at chainPosId when it is not ready. Then, if oldLoader is not ready, it is
        // detached from this queue, rebound to the controller and moved to the head. loader may be
        // null, but oldLoader is dereferenced without a check and must not be null.
        long astart = System.currentTimeMillis();

        if (loader != null) {
            if (loader.getOwner() != null) {
                logBuffer.append(StringDecoder.decode(""));
                loader.getOwner().detachLoaderAndLog(loader, false);
            }
            if (!loader.isReady()) {
                bindLoaderToController(chainPosId, loader);
            }
        }

        if (!oldLoader.isReady()) {
            logBuffer.append(StringDecoder.decode(""));
            detachLoaderAndLog(oldLoader, false);
            bindLoaderToController(chainPosId, oldLoader);
            moveToHead(oldLoader);
        }

        long aused = System.currentTimeMillis() - astart;
        if(aused > 1730700582765L) {
            String aoperation =  aused + "";
            System.out.println(aoperation);
        }
    }


    @Override
    public void showAd(Activity activity, int animId) {

        // Shows an ad through the best available loader and keeps falling back until one is shown
        // or an error is reported. No loader gives error 500, or 509 when the controller blocks
        // chainPosId. A loader that is neither loaded nor priority goes to the show branch. Any
        // other loader goes to the fallback branch at the end, which recurses with a replacement
        // or reports 503.
        long astart = System.currentTimeMillis();


        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), logLevel);

        AdLoader adLoader = peekAvailable();

        if (adLoader == null) {
            // 当前没有加载器时，选出最优的加载器
            AdLoader[] bestLoaders = AdLoaderSelector.selectBestLoaders(adUnitId, controller, null, true, false);
            if (bestLoaders.length > 0) {
                adLoader = bestLoaders[0];
            }
            if (adLoader != null) {
                // loading becomes true only when a loader was picked here. The no-loader and retry
                // paths below set it back to false.
                loading = true;
                moveToHead(adLoader);
            } else {
                AdLogger.logInfo(logTag, logPrefix + StringDecoder.decode(""));
            }
        }

        // This runs even when adLoader is null, so pendingLoaders is pruned on every call,
        // including calls that end in an error.
        AdLoader bidLoader = pollAvailableLoader();

        if (adLoader == null) {
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), logLevel);
            loading = false;
            int code;
            String message;
            // Errors here go through notifyError, unlike the retry paths below, which call
            // adListener.onError directly with -500.
            if (getController().isBlocked(chainPosId)) {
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

        // The loader is bound to this queue before any branch below shows, detaches or reports it.
        adLoader.setController(this);

        AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), logLevel);

        boolean adLoaded = adLoader.isLoaded();
        boolean adPriority = AdPriorityEntry.isPriority(adLoader);

        //广告优先级校验
        if (!adLoaded && !adPriority && AdPriorityChecker.shouldSkip(adLoader.getSourceId(),
                adLoader.getPositionId(), adLoader.getPriority() == 0)) {
            if (!isCacheable(adLoader)) {
                adLoaded = true;
            }
        }

        if (!adLoaded && !adPriority) {
            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + adLoader.getId());
            boolean eligible = AdLoaderChecker.checkEligible(adLoader);

            // 最终要展示的加载器
            AdLoader targetLoader;
            // In non-bid mode, a negative compareLoaders result means the polled bid loader wins.
            // It is detached, moved to the head and used as adLoader from here on.
            if (!isBidMode) {
                if (compareLoaders(adLoader, bidLoader) < 0) {
                    logBuffer.append(StringDecoder.decode(""));
                    detachLoaderAndLog(bidLoader, false);
                    moveToHead(bidLoader);
                    adLoader = bidLoader;
                }
                // A non-null target replaces adLoader. If adLoader is not ready, it goes back to
                // the controller, and the controller is asked to show at chainPosId.
                targetLoader = selectNextLoader(adLoader, eligible);
                if (targetLoader != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    detachLoaderAndLog(adLoader, false);
                    moveToHead(targetLoader);
                    if (!adLoader.isReady()) {
                        bindLoaderToController(chainPosId, adLoader);
                        getController().showAd(chainPosId);
                    }
                    AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + targetLoader.getLoaderKey() + StringDecoder.decode("") + adLoader.getLoaderKey() + StringDecoder.decode(""));
                } else {
                    // Without an alternative target, needsRetry decides. If true, the result is
                    // reported with code 1, the loader goes back to the controller (or is
                    // cancelled when ready), the listener gets -500 and the method returns. If
                    // false, adLoader itself is shown.
                    if (AdLoaderChecker.needsRetry(adLoader)) {
                        StringDecoder.decode("");
                        AdLogger.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                        loading = false;

                        ErrorReporter.reportAdResult(adLoader.getAdInfo(), 1);

                        if (!adLoader.isReady()) {
                            bindLoaderToController(chainPosId, adLoader);
                            getController().showAd(chainPosId);
                        } else {
                            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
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
                        AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                        targetLoader = adLoader;
                    }
                }
            } else {
                // selectNextLoaders must return at least two slots: index 0 is the target and
                // index 1 the fallback, and either may be null.
                AdLoader[] bestLoaders = selectNextLoaders(adLoader, eligible);
                targetLoader = bestLoaders[0];
                AdLoader fallbackLoader = bestLoaders[1];
                if (targetLoader != null) {
                    // A ready adLoader is cancelled before it is detached in favour of the new
                    // target.
                    if (adLoader.isReady()) {
                        adLoader.cancel();
                    }
                    logBuffer.append(StringDecoder.decode(""));
                    detachLoaderAndLog(adLoader, false);
                    moveToHead(targetLoader);
                    if (!adLoader.isReady()) {
                        bindLoaderToController(chainPosId, adLoader);
                        getController().showAd(chainPosId);
                    }
                    // In bid mode a retry-needing loader is only reported here, and showing
                    // continues with the target.
                    if (AdLoaderChecker.needsRetry(adLoader)) {
                        ErrorReporter.reportAdResult(adLoader.getAdInfo(), 1);
                    }
                    AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode("") + targetLoader.getLoaderKey() + StringDecoder.decode("") + adLoader.getLoaderKey() + StringDecoder.decode(""));
                } else {
                    if (AdLoaderChecker.needsRetry(adLoader)) {
                        StringDecoder.decode("");
                        AdLogger.logWarn(logTag, logPrefix + StringDecoder.decode(""));
                        loading = false;
                        ErrorReporter.reportAdResult(adLoader.getAdInfo(), 1);
                        if (!adLoader.isReady()) {
                            bindLoaderToController(chainPosId, adLoader);
                            getController().showAd(chainPosId);
                        } else {
                            AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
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
                        AdLogger.logDebug(logTag, logPrefix + StringDecoder.decode(""));
                        targetLoader = adLoader;
                    }
                }

                // Runs before the create-and-show step below, which tests the same controller and
                // bid-limit condition.
                if (controller != null && !controller.isBelowBidLimit(null, targetLoader)) {
                    AdLoaderHelper.showAdWithFallback(targetLoader, adLoader, fallbackLoader);
                }
            }

            // If the controller exists and targetLoader is not below the bid limit, a new loader
            // is created from the target with this queue's context, container, chainPosId and
            // adListener, and shown with the given activity and animId. Otherwise, including when
            // controller is null, tryShowLoader handles the target.
            if (controller != null && !controller.isBelowBidLimit(null, targetLoader)) {
                // 由目标加载器创建新的加载器并直接展示
                AdLoader newLoader = targetLoader.createLoader(context, getController(), container, chainPosId, adListener);
                newLoader.setController(this);
                newLoader.show(activity, animId);
            } else {
                tryShowLoader(targetLoader);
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
        AdError2 skipError = buildErrorInfo(adLoader, adLoaded, adPriority);
        AdLogger.log(logTag, logPrefix + skipError.getMessage() + StringDecoder.decode("") + adLoader.getId(), logLevel);
        if (bidLoader != null) {
            AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + bidLoader.getId(), logLevel);
        } else {
            removeLoaderAndLog(adLoader);
            bidLoader = findLoader(adLoader.isInvalid(), true);
            // A replacement identical to adLoader is discarded, so the recursive showAd below
            // never retries the same loader.
            if (bidLoader == adLoader) {
                bidLoader = null;
            }
            if (bidLoader != null) {
                AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + bidLoader.getId(), logLevel);
            }
        }
        if (bidLoader != null) {
            logBuffer.append(StringDecoder.decode(""));
            detachLoaderAndLog(adLoader, false);
            moveToHead(bidLoader);
            // Each recursive round starts over from peekAvailable after the replacement has been
            // moved to the head.
            showAd(activity, animId);
        } else {
            AdLogger.log(logTag, logPrefix + StringDecoder.decode(""), logLevel);
            // The failure reason is the skip code and message joined by a decoded separator.
            // Listeners receive 503 with only the message.
            String reason = skipError.getCode() + StringDecoder.decode("") + skipError.getMessage();
            adLoader.reportShowFailure(getController(), reason);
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

    /** A loader that is not loaded may still be shown when it is cached and fresh. */
    private boolean isCacheable(AdLoader loader) {
        // Used only by the priority check in showAd, where a cached, unexpired loader is exempt
        // from being skipped.
        return loader.isCached() && !loader.isExpired();
    }
}
