/*
 * Drives one node of a chain of ad loaders through a load round. Each loader's result enters
 * handleAdResult, which dispatches it at once, keeps it as the best pending candidate, or, once
 * the delayed loadNextAd has blocked the round, only caches it. A success is dispatched at once
 * only when every loader ahead of it has finished and failed; otherwise the higher-ecpm success
 * waits in pendingLoader. When the round ends without a usable pick, onEmpty hands over to the
 * parent chain's clear(), or at the root reports through the listener. Registered state observers
 * receive messages in place of direct delivery in dispatchLoader, requestAd and onAdFinished, and
 * timeouts and schedule() posts share one main-thread handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Observer;

/**
 * Reads and changes inherited AdChain members such as head, parent, state, controller,
 * pendingLoaders, loading, logBuffer, unitId, key and expireTime directly, so their values carry
 * across all methods below.
 */
public abstract class BaseAdChain extends AdChain {

    /**
     * Tracks the latest loader with a result (loader) and the one to look at after it
     * (nextLoader); updateLinks fills it, resetState(true) empties it, and getLoaderHolder may
     * return an ancestor's holder instead.
     */
    public final LoaderHolder loaderHolder = new LoaderHolder();

    /**
     * Bound to the main looper, so loadNextAd timeouts and schedule() posts run on the main
     * thread; removeCallbacksAndMessages(null) on it drops all of them at once.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set once a loader has been dispatched by priority, or after the root's requestAd; while
     * true, handleAdResult and tryLoadNext no longer dispatch by priority. resetState clears it.
     */
    public boolean isReported;

    /**
     * Best success of this round not yet dispatched, or the one dispatched; handleAdResult
     * replaces it only with a strictly higher ecpm, and getReadyLoader checks it before head.
     */
    public AdLoader pendingLoader;

    /**
     * Created lazily by addStateObserver; hasObservers treats null as having no observers.
     */
    public AdStateObservable observable;

    /**
     * Stays -1 until clear() copies the last loader's ratio; onEmpty sends the ratio message to
     * observers only when it is zero or more.
     */
    public double ratio = -1;

    public volatile boolean isPaused = false;

    public String logPrefix = "";

    /**
     * Read once when the chain is built, so a later change of the debug setting does not affect
     * this chain's debug logging.
     */
    public boolean verbose = AdLogger.isDebug();

    /** 一轮加载在收到多少个成功结果后结束（与 state 的计数相比）。 */
    public int timeoutMillis = 1;

    /** 本链最多并行持有的已加载广告数。 */
    public int limit = 1;

    /** 本轮已结束（超时或已选出结果），之后的结果只做缓存。 */
    public boolean blocked;

    /**
     * Set by addLoader once a late result has been cached in pendingLoaders; this class never
     * resets it.
     */
    public boolean hasLoaders;

    /**
     * Set by requestAd when it finds a ready loader to report; this class never clears it.
     */
    public boolean hasCachedAd;

    /** 加载队列管理候选加载器时为 true。 */
    public boolean useLoadQueue;

    public BaseAdChain(RequestConfig config) {
        super(config);
    }

    /**
     * 本链选出的加载器。
     */
    public AdLoader getCurrentLoader() {
        // May be null, and may be a success still waiting behind loaders ahead of it rather than
        // one already dispatched.
        return pendingLoader;
    }

    /**
     * Shared result handler for onLoadStart and onLoaderDetached. On a non-empty chain a success
     * is counted, then cached if the round is blocked, forwarded if another success was already
     * counted, dispatched if nothing ahead can still win, or kept as pending; a failure, unless
     * blocked, lets tryLoadNext act on the pending loader.
     */
    public void handleAdResult(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        // An empty chain skips the ranking: a fresh, unconsumed success is only recorded, bound to
        // the controller and shown when results are cached.
        if (isEmpty()) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            if (loader.loadSucceeded && !loader.isConsumed()) {
                prepareLoader(loader);
                notifyLoader(unitId, loader);
                if (shouldShow()) {
                    controller.showAd(unitId);
                }
            }
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }

        // Refreshes the holder before logging and ranking so it reflects loaders that finished
        // before this one.
        updateLinks();
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getSourceName());
        logBuffer.append(StringDecoder.decode(""));
        logBuffer.append(loader.getEcpm());
        logBuffer.append(StringDecoder.decode(""));

        if (loader.loadSucceeded) {
            onLoaderReady(loader);
            // Counted before the branches below, so hasOtherLoader sees this success too; with
            // timeoutMillis 1, a count of 1 leads to the priority branches and a count of 2 to the
            // hasOtherLoader branch.
            state.increment();
            // After loadNextAd has blocked the round, a success is only cached in pendingLoaders
            // for a later pick.
            if (blocked) {
                addLoader(loader);
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return;
            }
            // Another success was already counted: this one is moved to head and becomes
            // pendingLoader but is not dispatched here; clearing the handler drops the pending
            // loadNextAd timeout for this round.
            if (hasOtherLoader()) {
                AdLogger.w(logTag, logPrefix + StringDecoder.decode("") + limit + StringDecoder.decode("") + state.getCount());
                handler.removeCallbacksAndMessages(null);
                loading = true;
                prepareLoader(loader);
                notifyLoader(unitId, loader);
                attachLoader(loader);
                this.pendingLoader = loader;
                if (shouldShow()) {
                    controller.showAd(unitId);
                }
            } else if (!isReported && isHigherPriority(loader)) {
                handler.removeCallbacksAndMessages(null);
                loading = true;
                logBuffer.append(StringDecoder.decode(""));
                prepareLoader(loader);
                notifyLoader(unitId, loader);
                attachLoader(loader);
                AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getSourceName(), verbose);
                this.pendingLoader = loader;
                dispatchLoader(loader);
                isReported = true;
                state.setCount(timeoutMillis);
            } else {
                // A loader ahead is still loading or succeeded: the higher-ecpm success is kept as
                // pendingLoader (a tie keeps the earlier one) so tryLoadNext can dispatch it once
                // the loaders ahead fail.
                if (this.pendingLoader == null || isBetter(pendingLoader, loader)) {
                    this.pendingLoader = loader;
                }
                AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getSourceName(), verbose);
                logBuffer.append(StringDecoder.decode(""));
                prepareLoader(loader);
                notifyLoader(unitId, loader);
            }
            // Runs for each success that was not cached; with fewer successes than limit and spare
            // cache room, checkLimit ends the round through onEmpty.
            checkLimit(loader);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }

        AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getSourceName(), verbose);
        AdLogger.w(logTag, logPrefix + StringDecoder.decode("") + limit + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + state.getCount());

        // Failures after the round is blocked change nothing, since loadNextAd has already made
        // its pick.
        if (blocked) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }

        // A failure may clear the way for the pending success: tryLoadNext either dispatches it
        // or, with nothing pending, ends the round.
        tryLoadNext(loader);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Timeout task posted by scheduleLoad. It blocks the round so later successes are only cached,
     * then dispatches the unit's candidate or, at the root, the best loader from the first chain
     * node whose cache yields one. onAdFinished follows a candidate pick and every root pass;
     * onEmpty runs when nothing was dispatched or too few successes were counted.
     */
    private void loadNextAd() {
        long startTime = System.currentTimeMillis();
        blocked = true;
        // loading is reset so the final check can tell whether any branch dispatched a loader.
        loading = false;
        AdLoader candidate = findLoaderById(unitId, 0);
        AdLoader selected = controller.getLoader();
        // The controller's selected loader takes precedence over the unit's candidate when its ad
        // key equals this chain's key.
        if (selected != null && selected.getAdKey().equals(this.key)) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            candidate = selected;
        }
        if (candidate != null) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + candidate.getSourceName(), verbose);
            attachLoader(candidate);
            loading = true;
            dispatchLoader(candidate);

            AdLogger.i(logTag, logPrefix + StringDecoder.decode(""));
            onAdFinished();
        } else {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            // Only the root searches caches across nodes; a child chain with no candidate leaves
            // loading false, so onEmpty below hands over to its parent.
            if (parent == null) {
                // fall back to the first loader cached by any node of the chain
                AdChain head = getChainBuilder().getFirstNode();
                // The walk starts at the controller's first node, or this chain when the
                // controller holds none, follows getParent, and stops at the first node whose
                // cache yields a loader.
                while (head != null) {
                    if (head.pendingLoaders.size() > 0) {
                        AdLoader loader = pickBestLoader(head.pendingLoaders);
                        if (loader != null) {
                            AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getSourceName(), verbose);
                            attachLoader(loader);
                            loading = true;
                            // This chain's own cache is emptied once a pick is made, even when the
                            // pick came from another node's cache.
                            pendingLoaders.clear();
                            dispatchLoader(loader);
                            break;
                        }
                    }
                    head = head.getParent();
                }
                AdLogger.i(logTag, logPrefix + StringDecoder.decode(""));
                onAdFinished();
            }
        }
        // With limit 1, a dispatched pick still calls onEmpty while the count is 0; only a count
        // of 1 or more skips it.
        if (!loading || state.getCount() < limit) {
            onEmpty();
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582751L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Run on TaskExecutor by requestAd; the listener is read into a local once so the null check
     * and the call use the same reference.
     */
    private void reportLoaded(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode(""), verbose);
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdLoaded();
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Run on TaskExecutor by dispatchLoader, so it reads getReadyLoader again when it runs instead
     * of receiving the dispatched loader. It logs that loader's details to the controller, sets
     * completed through markReady, false when no loader is ready, and then notifies the listener's
     * onAdLoaded.
     */
    private void notifyAdReady() {
        long startTime = System.currentTimeMillis();
        AdLoadController adController = this.controller;
        if (adController != null) {
            AdLoader loader = getReadyLoader();
            if (loader != null) {
                adController.appendLog(StringDecoder.decode("") + loader.getAdInfo().getPositionId());
                adController.appendLog(StringDecoder.decode("") + timeoutMillis);
                adController.appendLog(StringDecoder.decode("") + loader.getEcpm());
                adController.appendLog(StringDecoder.decode("") + adController.getStateBits());
                adController.appendLog(StringDecoder.decode("") + loader.getSourceName());
            }
        }
        AdLoader loader = getReadyLoader();
        String owner = loader != null ? loader.getSourceName() : "";
        AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + owner + StringDecoder.decode(""), verbose);

        markReady(loader);
        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdLoaded();
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Run on TaskExecutor by requestAd when no ready loader exists: logs to the controller when
     * one is set and reports onAdFailed to the listener.
     */
    private void reportFailure() {
        long startTime = System.currentTimeMillis();
        AdLoadController adController = this.controller;
        if (adController != null) {
            adController.appendLog(StringDecoder.decode(""));
        }
        AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);

        AdListener adListener = this.listener;
        if (adListener != null) {
            adListener.onAdFailed(StringDecoder.decode(""));
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Arms the round's timeout: loadNextAd runs on the main thread after expireTime unless a
     * removeCallbacksAndMessages(null) on handler drops it first, as handleAdResult, tryLoadNext,
     * cancel and destroy do.
     */
    public void scheduleLoad() {
        long startTime = System.currentTimeMillis();
        handler.postDelayed(this::loadNextAd, expireTime);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Called for a failed result. If the unreported pendingLoader now has only finished failures
     * ahead, it is dispatched like handleAdResult's priority branch; e.g. head fails while the
     * second loader already succeeded and waits as pendingLoader, so isHigherPriority turns true.
     * Otherwise, when isReady() holds and nothing is pending, the round is reset and, unless
     * blocked, ended with onEmpty.
     */
    public void tryLoadNext(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (pendingLoader != null && !isReported && isHigherPriority(pendingLoader)) {
            handler.removeCallbacksAndMessages(null);
            loading = true;
            AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + pendingLoader.getPositionId() + StringDecoder.decode("") + pendingLoader.getSourceName() + StringDecoder.decode("") + pendingLoader.getSourceName(), verbose);
            attachLoader(pendingLoader);
            dispatchLoader(pendingLoader);
            isReported = true;
            state.setCount(timeoutMillis);
            checkLimit(loader);

            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }

        if (isReady() && pendingLoader == null) {
            handler.removeCallbacksAndMessages(null);
            loading = false;
            clearHandler();
            // Passing true drops pendingLoader, isReported and both holder links, so a later round
            // starts without a prior pick.
            resetState(true);
            if (!blocked) {
                AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
                onEmpty();
            }
        }
        // Reached only when nothing was dispatched here; the dispatch path returns before it.
        flush();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public void clearHandler() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Ends this chain's part of the round. Observers first get a ratio message once clear() has
     * recorded a ratio. A child chain empties its log buffer and calls parent.clear(), which may
     * cascade further up; the root instead reports through requestAd and marks itself reported, so
     * no later priority dispatch happens until resetState.
     */
    public void onEmpty() {
        long startTime = System.currentTimeMillis();
        if (hasObservers() && ratio >= 0) {
            AdConfig2 data = new AdConfig2(StringDecoder.decode(""));
            data.ratio = ratio;
            observable.notifyObservers(data);
        }
        if (parent != null) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            logBuffer.setLength(0);
            parent.clear();
        } else {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
            requestAd();
            isReported = true;
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Asks the chain builder, which is this chain, to post a delivery for key. With observers only
     * a message is sent. A ready chain posts only at the root. Otherwise spare cache room with
     * nothing loading posts only at the root, a blocked round posts when a loader is ready or at
     * the root, and spare cache room while loading posts from any node.
     */
    @Override
    public void onAdFinished() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            AdConfig2 data = new AdConfig2(StringDecoder.decode(""));
            observable.notifyObservers(data);

            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        if (isReady()) {
            if (parent == null) {
                getChainBuilder().schedule(key);
            }
        } else {
            if (hasCapacity() && !loading) {
                if (parent == null) {
                    getChainBuilder().schedule(key);
                }

                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return;
            }
            if (blocked) {
                AdLoader last = getReadyLoader();
                if (last != null) {
                    getChainBuilder().schedule(key);
                    long endTime = System.currentTimeMillis();
                    long executionTime = endTime - startTime;
                    if (executionTime > 1730700582750L) {
                        System.out.println(executionTime + "");
                    }
                    return;
                } else if (parent == null) {
                    getChainBuilder().schedule(key);

                    long endTime = System.currentTimeMillis();
                    long executionTime = endTime - startTime;
                    if (executionTime > 1730700582750L) {
                        System.out.println(executionTime + "");
                    }
                    return;
                }
            }
            if (hasCapacity()) {
                getChainBuilder().schedule(key);

                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return;
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Walks finished loaders from head and stops at the first unfinished one; the holder takes the
     * first finished loader and moves past a failed one to a later unexpired loader, keeping a
     * success once it has one. nextLoader then becomes pendingLoader, else the holder loader's
     * getNextLoader(), else the parent's head. Example: A failed, B succeeded, C loading gives
     * holder A then B, and nextLoader C when nothing is pending.
     */
    public void updateLinks() {
        long startTime = System.currentTimeMillis();
        AdLoader head = this.head;
        while (head != null) {
            if (!head.loadFinished) {
                break;
            }
            if (loaderHolder.loader != null) {
                if (!loaderHolder.loader.loadSucceeded && !head.isExpired()) {
                    loaderHolder.loader = head;
                }
            } else {
                loaderHolder.loader = head;
            }
            head = head.getNextLoader();
        }
        if (loaderHolder.loader != null) {
            if (pendingLoader != null) {
                loaderHolder.nextLoader = pendingLoader;
            } else {
                AdLoader next = loaderHolder.loader.getNextLoader();
                if (next != null) {
                    loaderHolder.nextLoader = next;
                } else if (parent != null && parent.head != null) {
                    loaderHolder.nextLoader = parent.head;
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * True when a success is counted and the count differs from timeoutMillis; with timeoutMillis
     * 1, counts 0 and 1 give false and 2 gives true.
     */
    public boolean hasOtherLoader() {
        long startTime = System.currentTimeMillis();
        boolean isTrue = state.getCount() > 0 && state.getCount() != timeoutMillis;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return isTrue;
    }

    /**
     * Builds the observable on first registration; from then on hasObservers is true and
     * dispatchLoader, requestAd and onAdFinished send messages instead of delivering directly.
     */
    @Override
    public void addStateObserver(Observer observer) {
        long startTime = System.currentTimeMillis();
        if (observable == null) {
            this.observable = new AdStateObservable();
        }
        observable.addObserver(observer);

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Delivers the round's pick. With observers, a message carrying this chain goes to them.
     * Otherwise the ready loader is marked used and kept as pendingLoader, notifyAdReady runs on
     * TaskExecutor, and the controller is asked to show the unit. Callers here attach the chosen
     * loader to head first, while getReadyLoader checks pendingLoader before head.
     */
    public void dispatchLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            if (limit > 1) {
                AdLogger.i(logTag, logPrefix + StringDecoder.decode("") + limit + StringDecoder.decode("") + state.getCount());
            }
            AdConfig2 message = new AdConfig2(StringDecoder.decode(""));
            message.payload = this;
            observable.notifyObservers(message);
        } else {
            AdLoader candidate = getReadyLoader();
            if (candidate != null) {
                candidate.markUsed();
            }
            setPending(candidate);
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);

            TaskExecutor.execute(this::notifyAdReady);
            AdLoadController adController = this.controller;
            if (adController != null) {
                adController.showAd(unitId);
            }
        }
        onStateChanged();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public void onStateChanged() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Returns null unless loading. With a head, the answer is head.nextReady(). Without one, check
     * permits taking the best unexpired cached loader, moving it to head and asking again; an
     * empty cache or an expired best loader gives null.
     */
    public AdLoader getAvailableLoader(boolean check) {
        long startTime = System.currentTimeMillis();
        if (loading) {
            if (head != null) {
                AdLoader next = head.nextReady();

                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return next;
            }
            if (!check) {
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return null;
            }
            AdLoader candidate = pollLoader(false);
            if (candidate != null) {
                AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + candidate.getSourceName(), verbose);
                loading = true;
                attachLoader(candidate);
                AdLoader loader = getAvailableLoader(check);

                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return loader;
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return null;
    }

    /**
     * Reports the round's outcome at the root. With observers a message is sent. Otherwise
     * pendingLoader is cleared first, setting loading when one existed, so getReadyLoader can only
     * return an unconsumed successful head; that leads to reportLoaded, else reportFailure, both
     * on TaskExecutor, and the controller is asked to show the unit either way.
     */
    public void requestAd() {
        long startTime = System.currentTimeMillis();
        if (hasObservers()) {
            AdConfig2 message = new AdConfig2(StringDecoder.decode(""));
            observable.notifyObservers(message);
        } else {
            if (setPending(null)) {
                loading = true;
            }
            AdLoader loader = getReadyLoader();
            if (loader != null) {
                hasCachedAd = true;
                loading = true;
                AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
                TaskExecutor.execute(() -> reportLoaded(loader));
            } else {
                AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
                TaskExecutor.execute(this::reportFailure);
            }

            AdLoadController adController = this.controller;
            if (adController != null) {
                adController.showAd(unitId);
            }
        }
        onStateChanged();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Treats the call as a result: logs it, runs handleAdResult and, unless the round is blocked,
     * sends observers a message when the chain has no head or runs onAdFinished otherwise.
     */
    @Override
    public void onLoadStart(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getRatio(), verbose);
        logBuffer.append(StringDecoder.decode("")).append(loader.getAdType()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(loader.getSourceName()).append(StringDecoder.decode("")).append(loader.getEcpm()).append(StringDecoder.decode(""));

        handleAdResult(loader);
        if (!blocked) {
            if (head == null) {
                if (hasObservers()) {
                    AdConfig2 message = new AdConfig2(StringDecoder.decode(""));
                    observable.notifyObservers(message);
                }
            } else {
                onAdFinished();
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Same steps as onLoadStart, so both entry points share handleAdResult's ranking; onLoadFailed
     * also lands here.
     */
    @Override
    public void onLoaderDetached(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode(""), verbose);
        logBuffer.append(StringDecoder.decode("")).append(loader.getAdType()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(loader.getSourceName()).append(StringDecoder.decode("")).append(loader.getEcpm()).append(StringDecoder.decode(""));

        handleAdResult(loader);
        if (!blocked) {
            if (head == null) {
                if (hasObservers()) {
                    AdConfig2 message = new AdConfig2(StringDecoder.decode(""));
                    observable.notifyObservers(message);
                }
            } else {
                onAdFinished();
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Called by a child chain's onEmpty. Empties this chain's cache, then passes upward via
     * onEmpty when the chain is empty; otherwise releases every loader from head, keeps the last
     * loader's ratio for onEmpty, restarts the timeout unless the count is within timeoutMillis,
     * and points nextLoader back at head.
     */
    @Override
    public void clear() {
        long startTime = System.currentTimeMillis();
        pendingLoaders.clear();
        if (isEmpty()) {
            onEmpty();

            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return;
        }
        AdLoader loader = head;
        while (loader != null) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getAdInfo().getPositionId() + StringDecoder.decode(""), verbose);
            logBuffer.append(StringDecoder.decode("")).append(getDescription()).append(StringDecoder.decode(""));
            loader.release();
            // cancel removes every pending handler callback, including an earlier timeout, so
            // scheduleLoad must come after this loop or its new timeout would be removed too.
            getChainBuilder().cancel(key);
            AdLoader next = loader.getNextLoader();
            if (next == null) {
                // Only the last loader in the walk sets ratio, which onEmpty later sends to
                // observers.
                ratio = loader.getRatio();
            }
            loader = next;
        }
        // With timeoutMillis 1, a count of 1 only logs, while a count of 0 or 2 arms a new
        // loadNextAd timeout.
        if (!isWithinLimit()) {
            scheduleLoad();
        } else {
            AdLogger.i(logTag, logPrefix + StringDecoder.decode(""));
        }
        // Resets nextLoader to head even when updateLinks had pointed it at a pending loader or
        // the parent's head.
        loaderHolder.nextLoader = head;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * True for counts from 1 up to timeoutMillis inclusive; the overload taking a loader only adds
     * a null check.
     */
    private boolean isWithinLimit() {
        long startTime = System.currentTimeMillis();
        boolean isTrue = state.getCount() > 0 && state.getCount() <= timeoutMillis;
        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return isTrue;
    }

    /**
     * Searches this chain through getAvailableLoader, then each ancestor in turn through
     * parent.findLoader, returning null past the root; test is passed on unchanged as check.
     */
    @Override
    public AdLoader findLoader(boolean test) {
        long startTime = System.currentTimeMillis();
        AdLoader loader = getAvailableLoader(test);
        if (loader != null) {
            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return loader;
        }
        if (parent != null) {
            AdLoader loader2 = parent.findLoader(test);

            long endTime = System.currentTimeMillis();
            long executionTime = endTime - startTime;
            if (executionTime > 1730700582750L) {
                System.out.println(executionTime + "");
            }
            return loader2;
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return null;
    }

    public LoaderHolder getCurrentHolder() {
        long startTime = System.currentTimeMillis();
        LoaderHolder loaderHolder = getLoaderHolder();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return loaderHolder;
    }

    /**
     * Recurses through BaseAdChain parents first, so the outermost such ancestor whose holder has
     * a loader wins and this chain's own holder is returned only when none has one; e.g. an empty
     * root holder with a filled parent holder gives the parent's. A parent of another AdChain type
     * ends the recursion.
     */
    public LoaderHolder getLoaderHolder() {
        long startTime = System.currentTimeMillis();
        if (parent instanceof BaseAdChain) {
            BaseAdChain baseAdChain = (BaseAdChain) parent;
            LoaderHolder holder = baseAdChain.getLoaderHolder();
            if (holder.loader != null) {
                long endTime = System.currentTimeMillis();
                long executionTime = endTime - startTime;
                if (executionTime > 1730700582750L) {
                    System.out.println(executionTime + "");
                }
                return holder;
            }
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return loaderHolder;
    }

    /**
     * Returns the inherited logBuffer itself, so a caller's appends land in this chain's log.
     */
    public StringBuffer getLogBuffer() {
        long startTime = System.currentTimeMillis();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return logBuffer;
    }

    /**
     * Caches a result that arrived after the round was blocked: records and binds it like any
     * success, sets this chain as its owner and adds it to pendingLoaders, where loadNextAd's root
     * walk and pollLoader can pick it later. A null loader is only logged; flush runs in both
     * cases.
     */
    public void addLoader(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader != null) {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode("") + loader.getPositionId() + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("") + loader.getSourceName(), verbose);
            logBuffer.append(StringDecoder.decode(""));
            prepareLoader(loader);
            notifyLoader(unitId, loader);

            logBuffer.append(StringDecoder.decode(""));
            registerLoader(loader);
            hasLoaders = true;
            pendingLoaders.add(loader);

            if (shouldShow()) {
                controller.showAd(unitId);
            }
        } else {
            AdLogger.d(logTag, logPrefix + StringDecoder.decode(""), verbose);
        }

        flush();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /**
     * Decides only from the success count and cache size: with spare cache room and fewer
     * successes than limit the round ends via onEmpty, e.g. limit 2, count 1 and an empty cache;
     * the other cases only log.
     */
    public void checkLimit(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (state.getCount() < limit && hasCapacity()) {
            AdLogger.e(logTag, logPrefix + StringDecoder.decode("")
                    + state.getCount() + StringDecoder.decode("")
                    + limit + StringDecoder.decode(""));
            onEmpty();
        } else if (hasCapacity() && limit > 1 && state.getCount() >= limit) {
            AdLogger.e(logTag, logPrefix + StringDecoder.decode("")
                    + state.getCount() + StringDecoder.decode("")
                    + limit + StringDecoder.decode(""));
        } else if (hasCapacity() && limit <= 1) {
            AdLogger.w(logTag, logPrefix + StringDecoder.decode(""));
        }

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    public boolean isBetter(AdLoader oldLoader, AdLoader newLoader) {
        long startTime = System.currentTimeMillis();
        // Only a strictly greater ecpm counts as better, so an equal bid keeps the loader already
        // pending.
        boolean isTrue = oldLoader.getEcpm() < newLoader.getEcpm();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return isTrue;
    }

    public boolean hasObservers() {
        long startTime = System.currentTimeMillis();
        // Decides whether messages to observers replace direct delivery in dispatchLoader,
        // requestAd and onAdFinished.
        boolean isTrue = observable != null && observable.countObservers() > 0;

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
        return isTrue;
    }

    /**
     * Drops pending timeouts and delivery posts and detaches all observers before the superclass
     * teardown, so no queued handler task runs for this chain afterwards.
     */
    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        handler.removeCallbacksAndMessages(null);
        if (observable != null) {
            observable.deleteObservers();
        }
        super.destroy();

        long endTime = System.currentTimeMillis();
        long executionTime = endTime - startTime;
        if (executionTime > 1730700582750L) {
            System.out.println(executionTime + "");
        }
    }

    /** 记下最近一个有结果的加载器。 */
    public void prepareLoader(AdLoader loader) {
        loaderHolder.loader = loader;
    }

    /** 把加载器按 id 交给控制器登记。 */
    public void notifyLoader(String id, AdLoader loader) {
        bindLoaderToController(id, loader);
    }

    public boolean shouldShow() {
        // Requires cached results, so a chain with an empty cache or no controller never calls
        // showAd through this check.
        return controller != null && !pendingLoaders.isEmpty();
    }

    public void onLoaderReady(AdLoader loader) {
        ready = true;
    }

    /** 把选中的加载器放到链头。 */
    public void attachLoader(AdLoader loader) {
        // Moving is skipped when the loader already heads the chain.
        if (loader != head) {
            moveToHead(loader);
        }
    }

    /** 排在它前面的加载器都已让开时，它就是优先的一个。 */
    public boolean isHigherPriority(AdLoader loader) {
        // Walks from head up to the loader itself; a loader not in this chain counts as first only
        // if every loader is a finished failure. Example: A failed, B loading, C succeeded gives
        // false for C because of B.
        for (AdLoader current = head; current != null && current != loader; current = current.getNext()) {
            if (!isAvailable(current)) {
                return false;
            }
        }
        return true;
    }

    /** 加载器已有结果且未成功，不再挡住排在后面的加载器。 */
    public boolean isAvailable(AdLoader loader) {
        return loader.loadFinished && !loader.loadSucceeded;
    }

    public AdLoader getReadyLoader() {
        // pendingLoader wins whenever it succeeded; head must also be unconsumed. Null means no
        // deliverable success.
        if (pendingLoader != null && pendingLoader.loadSucceeded) {
            return pendingLoader;
        }
        if (head != null && head.loadSucceeded && !head.isConsumed()) {
            return head;
        }
        return null;
    }

    public void markReady(AdLoader loader) {
        // completed records whether notifyAdReady found a loader to report.
        completed = loader != null;
    }

    public void resetState(boolean clearHolder) {
        // Passing false keeps the holder links; tryLoadNext passes true when a round ends with
        // nothing pending.
        pendingLoader = null;
        isReported = false;
        if (clearHolder) {
            loaderHolder.loader = null;
            loaderHolder.nextLoader = null;
        }
    }

    public boolean hasCapacity() {
        // Counts cached loaders, not successes; e.g. limit 1 with one cached loader gives false.
        return pendingLoaders.size() < limit;
    }

    /**
     * @return 之前是否有待展示的加载器
     */
    public boolean setPending(AdLoader loader) {
        // Replaces unconditionally; requestAd uses the result to keep loading set when it clears a
        // pending pick.
        boolean had = pendingLoader != null;
        pendingLoader = loader;
        return had;
    }

    /** 取出缓存的加载器中最优的一个。 */
    public AdLoader pollLoader(boolean allowExpired) {
        // Only the best cached loader is tried: if it is expired and allowExpired is false, null
        // is returned and the expired loader stays in the cache.
        AdLoader loader = pickBestLoader(pendingLoaders);
        if (loader == null || (!allowExpired && loader.isExpired())) {
            return null;
        }
        pendingLoaders.remove(loader);
        return loader;
    }

    public void registerLoader(AdLoader loader) {
        loader.setChain(this);
    }

    public String getDescription() {
        return posId;
    }

    public BaseAdChain getChainBuilder() {
        // Returns this chain, so schedule, cancel and getFirstNode always act on the node that
        // calls them.
        return this;
    }

    /** 控制器所持链的第一个节点。 */
    public AdChain getFirstNode() {
        // Falls back to this chain when there is no controller or the controller holds no chain.
        AdChain first = controller != null ? controller.getChain() : null;
        return first != null ? first : this;
    }

    /** 在主线程把 key 下的结果交给控制器。 */
    public void schedule(String key) {
        if (key != null && controller != null) {
            // destroyed is checked when the post runs rather than when it is queued, so a chain
            // destroyed in between does not call showAd.
            handler.post(() -> {
                if (!destroyed) {
                    controller.showAd(key);
                }
            });
        }
    }

    /** 撤下尚未执行的交付。 */
    public void cancel(String key) {
        // key is not read: every callback on handler is removed, including a pending loadNextAd
        // timeout and deliveries posted for other keys.
        handler.removeCallbacksAndMessages(null);
    }

    /** 加载失败的结果，同 onLoaderDetached。 */
    public void onLoadFailed(AdLoader loader) {
        onLoaderDetached(loader);
    }

    /** 开始计时并让链上各加载器发起加载。 */
    @Override
    public void startLoading() {
        // A released or destroyed chain neither arms a timeout nor starts loaders.
        if (released || destroyed) {
            return;
        }
        // The timeout is queued before loaders start, so a result delivered during startLoad finds
        // it queued and can remove it.
        scheduleLoad();
        for (AdLoader loader = head; loader != null; loader = loader.getNext()) {
            // Loaders whose load state is not 0 are left as they are.
            if (loader.getLoadState() == 0) {
                loader.startLoad();
            }
        }
    }

    /** 链上没有可加载的加载器：交给上一级链或直接给出结果。 */
    @Override
    public void notifyStart() {
        onEmpty();
    }

    /** Whether the picked loader may still count as shown within the chain's limit. */
    public boolean isWithinLimit(AdLoader loader) {
        return loader != null && isWithinLimit();
    }

    /** Whether a failed pick falls back to a pair of loaders (one shown, one behind it) instead of one. */
    public boolean limited;
}
