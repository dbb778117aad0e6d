/*
 * Runs an ad position's candidate loaders through an IAdLoadQueue layered on BaseAdChain.
 * startLoading resets the queue and hands it the log tags, then either stops early (when
 * needsLoading returns true) or asks monitor for candidates. The callback passes the list to
 * applyLoaders, which gives it to the queue and calls prepareLoaders to start the first load.
 * Loader lifecycle callbacks, ranking, limit handling and pausing are passed to the queue around
 * the superclass's own handling, and destroy releases the queue and drops the candidate list.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.List;

/**
 * 广告加载器链，在BaseAdChain的基础上通过加载队列管理候选加载器
 */
public abstract class AdLoaderChain extends BaseAdChain {
    
    /**
     * Returned by getTag, so it is the tag for the debug dump in onAdFinished and for the log
     * setup that resetLoaders passes to the queue and monitor.
     */
    public static final java.lang.String TAG = StringDecoder.decode("");
    
    /**
     * Latest candidate list from monitor; it is null before the first delivery and after destroy,
     * and isEmpty treats null and empty alike.
     */
    public List<AdCandidate> loaders;
    
    public String positionId;
    
    /**
     * The constructor does not set this, yet startLoading and resetLoaders dereference it, so it
     * must be assigned before startLoading is called.
     */
    public AdListProcessor monitor;

    /**
     * One queue per chain, built with this chain as its owner; the chain forwards its lifecycle
     * events to it.
     */
    public final IAdLoadQueue loaderManager;

    public AdLoaderChain(RequestConfig config, PositionConfigBean positionBean) {
        super(config);
        // Set before the queue is created, marking this chain on BaseAdChain as queue-driven.
        useLoadQueue = true;
        loaderManager = new AdLoadQueue2(this);
    }

    // 收到候选列表后交给加载队列，并重新准备加载器
    private void applyLoaders(List baseLoaders) {
        final long startTime = System.currentTimeMillis();
        this.loaders = baseLoaders;
        // The queue receives the list before prepareLoaders, so the loadNext call there works on
        // the new candidates.
        loaderManager.setLoaderQueue(baseLoaders);
        prepareLoaders();
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }


    /**
     * @return true：没有可用的候选加载器
     */
    @Override
    public boolean isEmpty() {
        final long startTime = System.currentTimeMillis();
        // Short-circuit order means a null list is never dereferenced; candidates exist only if
        // the superclass is non-empty and the list has at least one entry.
        final boolean result = super.isEmpty() || loaders == null || loaders.size() == 0 ;
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
        return result;
    }

    public boolean validateLoader(AdLoader loader) {
        final long startTime = System.currentTimeMillis();
        // The queue decides whether this loader may run next; the chain adds no rule of its own.
        final boolean result = loaderManager.tryLoadNext(loader);
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
        return result;
    }

    public void prepareLoaders() {
        final long startTime = System.currentTimeMillis();
        // After destroy nothing happens, not even notifyStart, so no listener is notified by a
        // destroyed chain.
        if (destroyed) {
            final long finalTime = System.currentTimeMillis() - startTime;
            if (finalTime > 1730700582754L) {
                System.out.println(finalTime + "");
            }
            return;
        }
        // Cleared before the emptiness check, so stale pending loaders are dropped on both the
        // empty and the loading path.
        pendingLoaders.clear();
        if (isEmpty()) {
            AdLogger.logI(logTag, logPrefix
                    + StringDecoder.decode(""));
            // Even with no candidates, start listeners are still notified, so callers waiting on
            // the start event are not left hanging.
            notifyStart();

            final long finalTime = System.currentTimeMillis() - startTime;
            if (finalTime > 1730700582754L) {
                System.out.println(finalTime + "");
            }
            return;
        }
        logBuffer.append(positionId).append(StringDecoder.decode(""));

        // The queue starts loading first, and only then is the holder pointed at the head of the
        // chain.
        loaderManager.loadNext();
        loaderHolder.nextLoader = head;
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }

    public boolean isConfigValid() {
        final long startTime = System.currentTimeMillis();
        // Only the debug flag is checked, so onAdFinished dumps loader states only in debug
        // builds.
        boolean result = AdLogger.isDebug();
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
        return result;
    }


    public String getTag() {
        final long startTime = System.currentTimeMillis();
        String result = TAG;
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
        return result;
    }


    @Override
    public void scheduleLoad() {
        // Does nothing here; loading is started through the queue in prepareLoaders.
        final long startTime = System.currentTimeMillis();
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }

    @Override
    public boolean isAvailable(AdLoader loader) {
        final long startTime = System.currentTimeMillis();
        // A loader that has finished loading counts as available even when the superclass rejects
        // it.
        final boolean result = super.isAvailable(loader) || loader.isLoadFinished();
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
        return result;
    }

    /**
     * 开启日志时输出链上各加载器的状态
     */
    @Override
    public void onAdFinished() {
        final long startTime = System.currentTimeMillis();
        if (isConfigValid()) {
            AdLogger.logI(getTag(), logPrefix + StringDecoder.decode(""));

            // Walks the linked chain from head via getNextLoader and asks the queue to describe
            // each loader's state.
            for (AdLoader loader = head; loader != null; loader = loader.getNextLoader()) {
                final String msg = loaderManager.describeLoader(loader);
                AdLogger.logI(getTag(), logPrefix + StringDecoder.decode("")
                        + loader.getSourceName()
                        + StringDecoder.decode("")
                        + loader.adId
                        + StringDecoder.decode("") + msg);
            }
            // A pending loader is logged as a warning with its load state, apart from the chain
            // walk.
            if (pendingLoader != null) {
                AdLogger.logW(getTag(), logPrefix
                        + StringDecoder.decode("") + pendingLoader.getSourceName()
                        + StringDecoder.decode("") + pendingLoader.adId
                        + StringDecoder.decode("") + pendingLoader.getLoadState()
                        + StringDecoder.decode(""));
            }
            AdLogger.logI(getTag(), logPrefix + StringDecoder.decode(""));
        }
        // Runs whether or not debug logging happened, so finish handling never depends on the log
        // flag.
        super.onAdFinished();

        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }

    @Override
    public boolean hasOtherLoader() {
        final long startTime = System.currentTimeMillis();
        // True only when the queue is paused and more than one ad is allowed; with limit 1 it
        // returns false even while paused.
        final boolean result = loaderManager.isPaused() && limit > 1;
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
        return result;
    }

    @Override
    public void onLoadStart(AdLoader loader) {
        final long startTime = System.currentTimeMillis();
        // The queue is told before and after the superclass handles the start, with true marking a
        // start; onLoaderDetached uses the same pattern with false.
        loaderManager.onLoadStart(loader, true);
        super.onLoadStart(loader);
        loaderManager.onLoadResult(loader, true);

        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }

    @Override
    public void onLoaderDetached(AdLoader loader) {

        final long startTime = System.currentTimeMillis();
        loaderManager.onLoadStart(loader, false);
        super.onLoaderDetached(loader);
        loaderManager.onLoadResult(loader, false);
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
                System.out.println(finalTime + "");
        }
    }


    @Override
    public void startLoading() {
        final long startTime = System.currentTimeMillis();
        AdLogger.logI(logTag,
                logPrefix + StringDecoder.decode("")
                        + positionId
                        + StringDecoder.decode(""));
        
        // Reset runs before the cancel check, so the queue is cleared and log tags refreshed even
        // for a load that then stops.
        resetLoaders();

        // Always false here; a subclass override that returns true ends startLoading without
        // loading or notifying.
        if (isCanceled()) {

            final long finalTime = System.currentTimeMillis() - startTime;
            if (finalTime > 1730700582754L) {
                System.out.println(finalTime + "");
            }
            return;
        }
        // A true result from the subclass ends the attempt: it logs an error, runs the onIdle hook
        // and still notifies start.
        if (needsLoading()) {
            AdLogger.logE(logTag
                    , positionId
                            + StringDecoder.decode(""));
            onIdle();

            notifyStart();
            final long finalTime = System.currentTimeMillis() - startTime;
            if (finalTime > 1730700582754L) {
                System.out.println(finalTime + "");
            }
            return;
        }

        // Candidates arrive through this callback, and nothing further happens until monitor
        // invokes it.
        monitor.loadAds(list -> {
            applyLoaders(list);
        });
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }

    public void resetLoaders() {
        final long startTime = System.currentTimeMillis();
        loaderManager.clearQueue();
        loaderManager.setLogInfo(logTag,
                logPrefix, getTag());
        monitor.setLogTags(getTag(), logPrefix);
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }

    public abstract boolean isPreloadable();

    public boolean isCanceled() {
        final long startTime = System.currentTimeMillis();
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
        return false;
    }

    public abstract boolean needsLoading();

    @Override
    public void clearHandler() {
        final long startTime = System.currentTimeMillis();
        // Pausing the queue is what lets hasOtherLoader report true when limit is above 1.
        loaderManager.pause();
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }

    /**
     * Empty hook called on the early-stop path of startLoading.
     */
    public void onIdle() {
        final long startTime = System.currentTimeMillis();
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }


    @Override
    public void checkLimit(AdLoader loader) {
        final long startTime = System.currentTimeMillis();
        // Below the limit, the queue hears of the failure with the current count: count 1 and
        // limit 3, with capacity, call onLoadFailed(loader, 1).
        if (state.getCount() < limit && hasCapacity()) {
            AdLogger.logD(logTag, logPrefix
                    + StringDecoder.decode("")
                    + state.getCount()
                    + StringDecoder.decode("") + limit
                    + StringDecoder.decode(""));
            loaderManager.onLoadFailed(loader, state.getCount());
            
        } else if (hasCapacity() && limit > 1
                && state.getCount() >= limit) {
            AdLogger.logD(logTag, logPrefix
                    + StringDecoder.decode("")
                    + state.getCount()
                    + StringDecoder.decode("") + limit
                    + StringDecoder.decode(""));
        } else if (hasCapacity() && limit <= 1) {
            AdLogger.logW(logTag
                    , logPrefix
                            + StringDecoder.decode(""));
        }
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }

    @Override
    public boolean isBetter(AdLoader newLoader, AdLoader result) {
        final long startTime = System.currentTimeMillis();
        // Ranking between two loaders is decided entirely by the queue.
        final boolean betterLoader = loaderManager.compare(newLoader, result);
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
        return betterLoader;
    }

    @Override
    public void destroy() {
        final long startTime = System.currentTimeMillis();
        // Superclass teardown runs first, then the queue, and clearing loaders makes isEmpty
        // report empty afterwards.
        super.destroy();
        loaderManager.destroy();
        loaders = null;
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }

    /**
     * Focus changes are ignored here.
     */
    public void onWindowFocus(boolean hasFocus) {
        final long startTime = System.currentTimeMillis();
        final long finalTime = System.currentTimeMillis() - startTime;
        if (finalTime > 1730700582754L) {
            System.out.println(finalTime + "");
        }
    }
}
