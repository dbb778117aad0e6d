/*
 * Chooses which ad loader in a linked chain (starting at the inherited head) gets shown. There are
 * two selection paths: runAuction when isBidMode is set, and dispatchNextLoad otherwise, each
 * posted through TaskExecutor by startBidding or startNormal. Loader callbacks (onLoaderQueued,
 * onLoaderSuccess, onLoadFailed, finishLoader) go to handleLoaderReady or handleNormalLoaderReady.
 * These start cached requests, arm 5-second waits and start a new selection round once the chain
 * is done. Bid-chain results and floor prices arrive as AdConfig2 events through update. The
 * chosen loader is held in shownLoader, and loadingActive keeps later rounds from choosing again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 表示多个广告加载器的处理流水线，支持统一的广告加载、状态管理以及拍卖逻辑。
 */
public abstract class AdLoadQueue extends AdChain implements Observer {
    public static final int NONE = -1;
    public static final int STATE_ACTIVE = 1;
    /**
     * 遍历加载器链时的最大扫描数量。
     */
    private static final int MAX_SCAN_COUNT = 25;

    /**
     * 竞价链。
     */
    public BaseAdChain bidChain;
    /**
     * 竞价链给出的加载器。
     */
    public AdLoader currentLoader;
    /**
     * 是否已进入展示流程。
     */
    public boolean loadingActive;
    /**
     * Set when the loader just dispatched is available and cached. While set, dispatchNextLoad
     * starts that loader's request and waits before finishing, and checkAndLoad returns early
     * unless a loader is already showing or resetPending is set. cascadeTo clears it.
     */
    private boolean isAutoDispatch;
    /**
     * Set when a 5-second wait on a pending or delayed loader runs out, or when a loader reports a
     * start. Once set, dispatchNextLoad runs even when neither isEnabled nor isBusy holds. A late
     * callback from delayedLoader is then no longer acted on.
     */
    public boolean loaderStarted;
    /**
     * Set by startLoader so that the round it starts ignores findHighestPriceLoader and treats
     * next as null. It also lets checkAndLoad get past its isAutoDispatch gate.
     */
    private boolean resetPending;
    /**
     * Becomes true only after cancelLowerPriority has cascaded the chain and dispatched its
     * loader. The early returns there leave it false, so the walk can still happen on a later
     * round.
     */
    private boolean isRunning = false;
    /**
     * 是否已收到竞价结果。
     */
    public boolean hasBidRound;
    /**
     * 竞价结果中没有加载器时为 true。
     */
    public boolean isPreferBid;
    /**
     * While true, the ready handlers only record stats and wait for the chain to finish instead of
     * choosing a loader. It also opens the gates in checkAndLoad, dispatchNextLoad and runAuction.
     */
    public boolean isEnabled;
    /**
     * 子管理器。
     */
    public AdChain subManager;
    /**
     * Loader whose request dispatchNextLoad started when it lost to the bid loader.
     * handleNormalLoaderReady consumes its next callback, and onLoaderStarted restarts the round
     * if 5 seconds pass first.
     */
    private AdLoader pendingLoader;
    /**
     * Cached source whose request is started before the final show. If it has not returned within
     * 5 seconds, markShown removes it and starts a new round.
     */
    private AdLoader delayedLoader;
    /**
     * Receives the reload, stopLoading, stop and delayed-runnable calls that end or restart
     * loading. It must be set through setConfig before any of those paths run.
     */
    protected AdConfig adConfig;
    /**
     * 底价，小于 0 表示未设置。
     */
    private double floorPrice = -1d;
    /**
     * 主线程处理器。
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 处理加载超时消息的处理器。
     */
    public final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        // Only messages with what == 1 matter here. scheduleTimeout posts them with the loader as
        // obj.
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                // The timed-out loader's entry becomes TRUE. isShowReady then counts a cached
                // loader as finished, and handleLoaderReady lets a failed cached one resume.
                AdLoader loader = (AdLoader) msg.obj;
                getLoaderStates(AdLoadQueue.this).put(loader, Boolean.TRUE);
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") +
                        loader.getRequestConfig().getTitle() + StringDecoder.decode("") +
                        loader.getName() + StringDecoder.decode(""), logLevel);
            }
        }
    };
    /**
     * 各加载器的超时状态，超时后为 true。
     */
    private final Map<AdLoader, Boolean> loaderStates = new HashMap<>();
    public boolean isMarked = false;
    public static final String TAG = "AdLoadQueue";
    /** The reason a loader leaves the queue when its load failed. */
    public static final String EVENT_LOAD_FAILED = "load_failed";
    /**
     * 等待加载器返回或重新开始前的延迟（毫秒）。
     */
    public static final long REQUEST_DELAY_MS = 5000L;
    /**
     * 日志前缀，由子类在构造时设置。
     */
    public String logPrefix = "";
    /**
     * Read once at construction and passed as the enable flag on every debug log call.
     */
    public boolean logLevel = AdLogger.isDebug();
    /**
     * Field initialisers run after super(configuration), so this reads the controller the parent
     * constructor has already set.
     */
    public final AdLoadController adController = controller;
    @Nullable
    public final AdListener adListener;
    /**
     * 向广告控制器登记和分发时使用的键。
     */
    public final String adEventTag = unitId;
    public final String eventKey = unitId;
    /**
     * 已选出要展示的加载器。
     */
    public boolean loadFinished;
    /**
     * 为 true 时按竞价方式选出要展示的加载器。
     */
    public boolean isBidMode;
    public boolean isVideoOrWaterfall;
    /**
     * Set by initLoad when it found a loader to report as loaded.
     */
    public boolean delayedFlag;
    /**
     * 已缓存但在延迟请求期间返回的加载器。
     */
    public final List<AdLoader> skippedLoaders = new ArrayList<>();
    /**
     * 当前要展示的加载器。
     */
    private AdLoader shownLoader;

    /**
     * The listener comes from the request config and may be null; every notification checks it
     * first.
     */
    public AdLoadQueue(RequestConfig configuration) {
        super(configuration);
        adListener = configuration.getCallback();
    }
    /**
     * 检查链上的加载器是否都已加载且均未失败。
     *
     * @return 链是否有效
     */
    private boolean isChainValid() {
        // Walks at most 25 nodes and stops at the first one that is not loaded or has failed set.
        // An empty chain passes.
        AdLoader currentNode = head;
        int remainingChecks = MAX_SCAN_COUNT;

        while (currentNode != null && remainingChecks > 0) {
            if (!currentNode.loaded) {
                return false;
            }
            if (currentNode.failed) {
                return false;
            }
            remainingChecks--;
            currentNode = currentNode.getNext();
        }

        // Reaching the limit logs a stack trace in debug builds, but still returns true. Nodes
        // past the 25th are never checked; for example, a chain of 30 loaded nodes passes.
        if (remainingChecks == 0 && AdLogger.isDebug()) {
            AdLogger.error(TAG, logPrefix + StringDecoder.decode(""), new Throwable());
        }
        return true;
    }
    /**
     * 记录失败并通知广告监听器。
     */
    private void reportFailed() {
        // Runs on TaskExecutor from initLoad when no loader could be chosen.
        if (adController != null) {
            adController.appendLog(StringDecoder.decode(""));
        }
        AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
        if (adListener != null) {
            adListener.onAdFailed(StringDecoder.decode(""));
        }
    }
    /**
     * 切换到下一个加载器并通知广告已加载。
     */
    private void loadNext() {
        // 获取当前操作的加载器
        final AdLoader prevLoader = getCurrentLoader();
        // The loader shown so far gets the subclass's bid-price handling against the bid-chain
        // loader, but only if it is still available or loading. It is marked used either way.
        if (prevLoader != null) {
            if (prevLoader.isAvailable() || prevLoader.isLoading()) {
                setBidPrice(prevLoader, currentLoader);
            }
            // 标记加载器已使用
            prevLoader.markUsed();
        }

        String preUnitId = prevLoader != null ?
                (StringDecoder.decode("") + prevLoader.getAdUnitId() + StringDecoder.decode("") + prevLoader.getName() + StringDecoder.decode("") + prevLoader.getEcpm() + StringDecoder.decode(""))
                : "";
        AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + preUnitId, logLevel);

        AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
        // checkAndLoad runs before the shown loader is replaced, so the controller is signalled
        // with the chain state as it was chosen.
        checkAndLoad();
        // A non-null previous loader is replaced by its delegate. With no previous loader, the
        // chain head is used when loadFinished is set.
        updateCurrentLoader(prevLoader);

        final AdLoader loader = getCurrentLoader();
        String unitId = loader != null ?
                (StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") +  loader.getEcpm() + StringDecoder.decode(""))
                : "";

        AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + unitId, logLevel);

        // reportLoaded reads getCurrentLoader only when it runs, so it reports whatever is shown
        // at that moment.
        TaskExecutor.execute(this::reportLoaded);

        // From here on, dispatchNextLoad and runAuction stop choosing and only re-register with
        // the controller.
        loadingActive = true;
        if (adController != null) {
            adController.showAd(adEventTag);
        }

        // 获取当前活动加载器并记录其名称
        AdLoader curLoader = getCurrentLoader();
        String name = curLoader != null ? curLoader.getName() : "";
        AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + name + StringDecoder.decode(""), logLevel);
    }
    /**
     * 根据子管理器和竞价链的状态决定是否重新分发。
     */
    private void resetState() {
        // Bid-mode counterpart of checkAndLoad. It signals the bid-chain holder only when a loader
        // can show and the bid side cannot deliver by itself.
        AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));

        // True if the queue is enabled or every loader has finished, as isShowReady judges it.
        boolean hasActiveLoader = isEnabled || isShowReady();

        // 检查子管理器是否缺失
        boolean subMissing = subManager == null;

        // 检查是否已存在竞拍但竞拍链缺失
        boolean bidMissing = hasBidRound && bidChain == null;

        // 检查竞价链是否忙或已锁定
        boolean chainBusy = bidChain != null &&
                (bidChain.isBusy() || bidChain.isReported);

        // Example: with isEnabled true and no subManager, needReset is true and showAd(eventKey)
        // is called.
        boolean needReset = subMissing || bidMissing || chainBusy;

        AdLogger.info(TAG, logPrefix + StringDecoder.decode("") + hasActiveLoader + StringDecoder.decode("") + needReset);

        if (hasActiveLoader && needReset) {
            getBidChainHolder().showAd(eventKey);
            AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
        }
    }
    /**
     * 加载器启动后调用，将 loaderStarted 置为 true 并启动加载器。
     *
     * @param loader 需要加载的加载器对象
     */
    private void onLoaderStarted(AdLoader loader) {
        // Posted by dispatchNextLoad 5 seconds after a pending loader's request started. If it
        // runs, the wait has expired and the round restarts without that loader.
        loaderStarted = true;
        AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
        startLoader(loader);
    }
    /**
     * 将其他已缓存或已失败的加载器转接到当前展示的加载器上，只执行一次。
     */
    private void cancelLowerPriority() {
        // Runs at most once per instance once it completes. This keeps loaders from being cascaded
        // twice.
        if (isRunning) return;

        AdLogger.verbose(TAG, logPrefix + StringDecoder.decode(""));

        if (head == null) return;

        AdLoader loader = getCurrentShownLoader();

        if (loader == null) return;

        // Each other available loader that is cached, or is loaded with failed set, is cascaded to
        // the loader about to be shown.
        AdLoader currentNode = head;
        while (currentNode != null) {
            if (currentNode != loader && currentNode.isAvailable()) {
                if (currentNode.isCached()) {
                    currentNode.cascadeTo(loader);
                }
                else if (currentNode.loaded && currentNode.failed) {
                    currentNode.cascadeTo(loader);
                }
            }
            currentNode = currentNode.getNext();
        }

        // Marks the chain as not complete, then makes the chain-head loader the shown one.
        setLoaderState(false);
        dispatchLoader(loader);
        AdLogger.verbose(TAG, logPrefix + StringDecoder.decode(""));
        isRunning = true;
    }
    /**
     * 通知广告已加载。
     * 将当前加载器的信息写入广告控制器（如果有），并通知广告监听器。
     */
    private void notifyAdLoaded() {
        // The five log lines give the controller the title, price, description, position and name
        // of the shown loader, in that order. All three notify methods write them the same way.
        if (adController != null) {
            AdLoader loader = getCurrentLoader();
            if (loader != null) {
                adController.appendLog(StringDecoder.decode("") + loader.getRequestConfig().getTitle());
                adController.appendLog(StringDecoder.decode("") + loader.getPriceInfo());
                adController.appendLog(StringDecoder.decode("") + loader.getDescription());
                adController.appendLog(StringDecoder.decode("") + adController.getAdPositionName());
                adController.appendLog(StringDecoder.decode("") + loader.getName());
            }
        }
        // Unlike dispatchAdLoaded, the name is logged only when a listener is present.
        if (adListener != null) {
            AdLoader loader = getCurrentLoader();
            String name = loader != null ? loader.getName() : "";
            AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + name + StringDecoder.decode(""), logLevel);
            adListener.onAdLoaded();
        }
    }
    /**
     * 分发已加载的广告。
     * <p>
     * 将当前加载器的信息写入广告控制器，并通知广告监听器。
     * </p>
     */
    private void dispatchAdLoaded() {
        // Run on TaskExecutor at the end of dispatchNextLoad, after the shown loader is settled.
        final AdLoader loader = getCurrentLoader();

        if (adController != null && loader != null) {
            adController.appendLog(StringDecoder.decode("") + loader.getRequestConfig().getTitle());
            adController.appendLog(StringDecoder.decode("") + loader.getPriceInfo());
            adController.appendLog(StringDecoder.decode("") + loader.getDescription());
            adController.appendLog(StringDecoder.decode("") + adController.getAdPositionName());
            adController.appendLog(StringDecoder.decode("") + loader.getName());
        }

        String name = loader != null ? loader.getName() : "";
        AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + name + StringDecoder.decode(""), logLevel);

        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
    /**
     * 为给定的加载器开启自动关闭。
     *
     * @param loader 要设置自动关闭的加载器
     */
    private void setLoaderAutoClose(AdLoader loader) {
        // Called after a queued loader is handled and in finishLoader.
        loader.setAutoClose(true);
    }
    /**
     * 延迟加载器超时后调用，标记已启动并重新开始加载。
     */
    private void markShown() {
        // Posted by dispatchNextLoad together with delayedLoader's request.
        // handleNormalLoaderReady cancels it through removeCallbacksAndMessages if the loader
        // returns within 5 seconds.
        loaderStarted = true;
        AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
        startLoader(delayedLoader);
    }
    /**
     * 移除给定的加载器并重新开始一轮加载。
     *
     * @param loader 要移除的加载器，可为 null
     */
    private void startLoader(AdLoader loader) {
        // A null loader skips the removal, but the round still restarts.
        if (loader != null) {
            logBuffer.append(StringDecoder.decode(""));
            removeLoader(loader, false);
        }

        // Clearing both flags lets the next round choose again. resetPending makes that round skip
        // the highest-bid search.
        loadingActive = false;
        loadFinished = false;
        resetPending = true;

        if (isBidMode) {
            startBidding();
        } else {
            startNormal();
        }
    }
    /**
     * 普通模式下选出要展示的加载器并分发。
     */
    private void dispatchNextLoad() {
        // Once a loader is showing, no new choice is made. If the bid-chain loader is not the one
        // shown, its own chain and controller get its result.
        if (loadingActive) {
            // 已进入展示流程，只同步竞价加载器的状态
            if (currentLoader != null) {
                AdLoader loader = getCurrentLoader();
                if (loader != null && loader == currentLoader) {
                    return;
                }
                if (currentLoader.getChain() != null) {
                    currentLoader.getChain().reportStatus(adEventTag, currentLoader);
                    if (currentLoader.getAdController() != null) {
                        currentLoader.getAdController().showAd(adEventTag);
                    }
                }
            }
            return;
        }

        // Nothing happens until the queue is enabled, a timed start has occurred, or the chain is
        // busy.
        if (!isEnabled && !loaderStarted && !isBusy()) {
            AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
            return;
        }

        AdLogger.verbose(TAG, logPrefix + StringDecoder.decode(""));

        // 获取出价最高的加载器
        AdLoader next = resetPending ? null : findHighestPriceLoader();

        if (next == null) {
            AdLogger.verbose(TAG, logPrefix + StringDecoder.decode(""));
        } else {
            AdLogger.verbose(TAG, logPrefix + StringDecoder.decode("") + next.getName() + StringDecoder.decode("") + next.getEcpm());
        }

        // 尚无竞价结果时，与子管理器的加载器比较出价
        boolean shouldFinish = false;
        AdLoader winner = null;
        // Without a bid result, next must beat the subManager's loaders before anything is shown;
        // otherwise the method returns at the check below.
        if (!hasBidRound) {
            AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);

            // With no candidate or no subManager, shouldFinish stays false and the method returns.
            if (next != null && subManager != null) {
                LoaderHolder first = subManager.getLoaderHolder();
                AdLoader last = first.loader;
                winner = first.nextLoader;
                double nextPrice = next.getBidPrice();

                if (last != null) {
                    double lastPrice = last.getBidPrice();
                    AdLogger.verbose(TAG, logPrefix + StringDecoder.decode("") + last.getName() + StringDecoder.decode("") + lastPrice);
                    // Example with next at 3.0 and last at 2.0: next wins outright and winner
                    // becomes last. With next at 1.0 and last at 2.0, a non-failed last and no
                    // nextLoader still finishes, with winner null. A nextLoader at 0.5 becomes
                    // winner because 1.0 >= 0.5. A failed last stops the round.
                    if (!(nextPrice >= lastPrice)) {
                        if (!last.failed) {
                            if (winner == null) {
                                AdLogger.verbose(TAG, logPrefix + StringDecoder.decode(""));
                                last = null;
                                shouldFinish = true;
                            } else {
                                double bidPrice = winner.getBidPrice();
                                AdLogger.verbose(TAG, logPrefix + StringDecoder.decode("") + winner.getName() + StringDecoder.decode("") + bidPrice);
                                if (nextPrice >= bidPrice) {
                                    AdLogger.verbose(TAG, logPrefix + StringDecoder.decode(""));
                                    last = winner;
                                    shouldFinish = true;
                                } else {
                                    last = null;
                                }
                            }
                        } else {
                            last = null;
                        }
                    } else {
                        AdLogger.verbose(TAG, logPrefix + StringDecoder.decode(""));
                        shouldFinish = true;
                    }
                    // winner ends up as the subManager loader that next beat, or null. The
                    // fallback choice below uses it.
                    winner = last;
                } else if (winner != null) {
                    double bidPrice = winner.getBidPrice();
                    AdLogger.verbose(TAG, logPrefix + StringDecoder.decode("") + winner.getName() + StringDecoder.decode("") + bidPrice);
                    if (nextPrice >= bidPrice) {
                        AdLogger.verbose(TAG, logPrefix + StringDecoder.decode(""));
                        shouldFinish = true;
                    } else {
                        winner = null;
                    }
                }
            }

            if (!shouldFinish) {
                return;
            }
        }

        // At first, showReady holds only when bidding is off. It becomes true when bidding is on
        // and next reaches the limit or no limit is set.
        if (next != null) {
            AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
            boolean showReady = !adController.isBidEnabled();

            // 判断是否开启竞价并检查竞价底价
            boolean isBidEnabled = adController.isBidEnabled();
            Double bidEcpmLimit = adController.getBidLimitEcpm();
            if (isBidEnabled) {
                // Example with a limit of 5 and next at ecpm 3: loaders from next onward are
                // cascaded into next and the bid loader is dispatched. isBelowBidLimitFlag then
                // decides whether to stop.
                if (bidEcpmLimit != null && next.getEcpm() < bidEcpmLimit) {
                    AdLogger.warn(TAG, logPrefix + StringDecoder.decode("") + next.adId + StringDecoder.decode("") + adController.getBidLimitEcpm() + StringDecoder.decode(""));
                    cascadeTo(next, next, false);
                    if (isBelowBidLimitFlag()) {
                        return;
                    }
                } else {
                    AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + adController.getBidLimitEcpm(), logLevel);
                    showReady = true;
                }
            }

            if (showReady) {
                // Only a round with a bid result and a bid loader (isPreferBid false) reaches this
                // comparison. In that case setBidResult has set currentLoader, so it is non-null
                // here.
                if (!shouldFinish && (!hasBidRound || !isPreferBid)) {
                    AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + next.getEcpm() + StringDecoder.decode("") + currentLoader.getEcpm(), logLevel);
                    // Example with next at 12 and the bid loader at 10: next is shown. Its
                    // fallback is the second-price loader if that one is above 10 (say 11),
                    // otherwise the bid loader.
                    if (next.getEcpm() >= currentLoader.getEcpm()) {
                        AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                        AdLoader better = findSecondPriceLoader(next);
                        AdLoader bidLoader = currentLoader;
                        next.setFallback(better == null || !(better.getEcpm() > currentLoader.getEcpm()) ? bidLoader : better);
                        if (next.isAvailable() && next.isCached()) {
                            isAutoDispatch = true;
                        }
                        dispatchLoader(next);
                    } else {
                        AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                        // The bid loader wins. A losing next that still reaches the bid limit is
                        // taken out of the chain and loses its fallback.
                        loadFinished = true;
                        if (adController.isBidEnabled()
                                && adController.getBidLimitEcpm() != null
                                && next.getBidPrice() >= adController.getBidLimitEcpm()) {
                            AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + adController.getBidLimitEcpm(), logLevel);
                            logBuffer.append(StringDecoder.decode(""));
                            removeLoader(next, false);
                            next.setFallback(null);
                            // A cached, non-failed loser gets its request started, and the showing
                            // flag is set. onLoaderStarted restarts the round if the loader is
                            // silent for 5 seconds.
                            if (next.isCached()) {
                                if (!next.failed) {
                                    loadingActive = true;
                                    pendingLoader = next;
                                    AdLoader started = next;
                                    mainHandler.postDelayed(() -> onLoaderStarted(started), REQUEST_DELAY_MS);
                                    ((BaseAdSource) next).startRequest();
                                }
                            } else if (next.failed) {
                                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                                reportStatus(adEventTag, next);
                                removeLoaderAndLog(next);
                            }
                        }
                        // The bid loader leaves its own chain before it is dispatched, so it
                        // cannot be chosen twice.
                        AdLoader bidLoader = currentLoader;
                        if (bidLoader != null) {
                            AdChain chain = bidLoader.getChain();
                            if (chain != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                chain.removeLoader(currentLoader, false);
                            }
                        }
                        dispatchLoader(currentLoader);
                    }
                } else {
                    if (shouldFinish) {
                        AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                    }
                    if (hasBidRound && isPreferBid) {
                        AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                    }
                    AdLoader better = findSecondPriceLoader(next);
                    // winner is the fallback only when it is loaded with failed set and beats the
                    // second-price loader. For example, winner at 9 against better at 7 gives
                    // winner, and against better at 10 gives better. Otherwise better is used,
                    // which may be null.
                    next.setFallback(winner == null || !winner.loaded || !winner.failed
                            || better != null && !(winner.getEcpm() > better.getEcpm())
                            ? better : winner);
                    if (next.isAvailable() && next.isCached()) {
                        isAutoDispatch = true;
                    }
                    dispatchLoader(next);
                }
            }
        } else if (isBelowBidLimitFlag()) {
            return;
        }

        // Remaining cached loaders are cascaded to the chosen one before it is finalised.
        cancelLowerPriority();

        // The loader was already cached when it was chosen, so it is marked used.
        if (isAutoDispatch) {
            AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
            final AdLoader loader = getCurrentShownLoader();
            if (loader == null) {
                if (!loadFinished) {
                    AdLogger.warn(TAG, logPrefix + StringDecoder.decode(""));
                }
            } else {
                loader.markUsed();
            }

            // 已缓存但未失败的广告源先发起请求，超时后再继续
            if (loader instanceof BaseAdSource && loader.isAvailable() && loader.isCached() && !loader.failed) {
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                delayedLoader = loader;
                loadingActive = true;
                mainHandler.postDelayed(this::markShown, REQUEST_DELAY_MS);
                ((BaseAdSource) this.delayedLoader).startRequest();
                // 更新开始加载的时间戳
                delayedLoader.statsReporter.setStartTime(SystemClock.uptimeMillis());
                return;
            }
        }

        // The same finalisation as loadNext, except that listeners are told through
        // dispatchAdLoaded.
        final AdLoader loader = getCurrentLoader();
        if (loader != null) {
            if (loader.isAvailable() || loader.isLoading()) {
                setBidPrice(loader, currentLoader);
            }
            loader.markUsed();
        }
        checkAndLoad();
        String preUnitId = loader != null ?
                (StringDecoder.decode("") + loader.getAdUnitId() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""))
                : "";

        AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + preUnitId, logLevel);
        AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
        updateCurrentLoader(loader);
        final AdLoader next2 = getCurrentLoader();
        String unitId = next2 != null ?
                (StringDecoder.decode("") + next2.getAdUnitId() + StringDecoder.decode("") + next2.getName() + StringDecoder.decode("") + next2.getEcpm() + StringDecoder.decode(""))
                : "";

        AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + unitId, logLevel);
        TaskExecutor.execute(this::dispatchAdLoaded);
        loadingActive = true;
        if (adController != null) {
            adController.showAd(adEventTag);
        }
    }
    /**
     * 检查链上的加载器是否都已加载完成且均未失败。
     * @return 没有可展示的已缓存加载器、且所有加载器都已加载且未失败时返回 true
     */
    private boolean hasUnfinishedLoader() {
        // Returns false at the first available, cached and fresh loader, the first loaded loader
        // with failed set, or the first unloaded loader. An empty chain returns true. This walk
        // has no 25-node limit.
        AdLoader current = head;
        while (current != null) {
            if (current.isAvailable() && current.isCached() && current.isFresh()) {
                return false;
            }
            if (current.loaded) {
                if (current.failed) {
                    return false;
                }
                current = current.getNext();
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 竞价模式下根据当前的加载状态和价格信息决定要展示的加载器。
     */
    private void runAuction() {
        // Once a loader is showing, the auction only re-signals the bid-chain holder.
        if (loadingActive) {
            AdLogger.verbose(TAG, logPrefix + StringDecoder.decode(""));
            if (getBidChainHolder() != null) {
                getBidChainHolder().showAd(adEventTag);
            }
            return;
        }

        if (!isEnabled && !isBusy()) {
            AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
            return;
        }

        AdLogger.verbose(TAG, logPrefix + StringDecoder.decode(""));

        // next is the top bid among active loaders. loader is the top bid among active loaders
        // that are loaded with failed set.
        AdLoader next = findHighestPriceLoader();
        AdLoader loader = findAvailableLoader();
        if (loader == null) {
            AdLogger.verbose(TAG, logPrefix + StringDecoder.decode(""));
        } else {
            AdLogger.verbose(TAG, logPrefix + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getEcpm());
        }

        boolean useFloor;
        boolean shouldSwitch;
        if (!hasBidRound) {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
            // 尚无竞价结果时，只有达到底价的加载器才能直接展示
            double ecpm;
            // Example with a floor of 5 and a loader at ecpm 6: it is shown at once. A floor below
            // 0 means none is set, and the round waits for a bid result.
            if (floorPrice >= 0.0 && loader != null && (ecpm = loader.getEcpm()) >= floorPrice) {
                AdLogger.verbose(TAG, logPrefix + StringDecoder.decode("") + ecpm + StringDecoder.decode("") + floorPrice + StringDecoder.decode(""));
                useFloor = true;
            } else {
                useFloor = false;
            }
            if (!useFloor) {
                AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
                return;
            }
            shouldSwitch = false;
        } else {
            boolean hasNext = next != null;
            // Example with the bid loader at 8 and next at 6: the bid loader is shown. isPreferBid
            // false means setBidResult has set currentLoader.
            shouldSwitch = hasNext && !isPreferBid && currentLoader.getBidPrice() > next.getEcpm();
            if (shouldSwitch) {
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + currentLoader.getBidPrice() + StringDecoder.decode("") + next.getEcpm() + StringDecoder.decode(""), logLevel);
            } else if (!hasNext) {
                AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
            }
            useFloor = false;
        }

        if (shouldSwitch) {
            AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + currentLoader.getBidPrice() + StringDecoder.decode("") + next.getEcpm() + StringDecoder.decode(""), logLevel);
            loadFinished = true;
            AdChain chain = currentLoader.getChain();
            if (chain != null) {
                logBuffer.append(StringDecoder.decode(""));
                chain.removeLoader(currentLoader, false);
            }
            dispatchLoader(currentLoader);
        } else if (useFloor) {
            if (loader.isAvailable() && loader.isCached()) {
                isAutoDispatch = true;
            }
            dispatchLoader(loader);
        } else {
            // When neither rule applies, a choice is made only after all loaders have finished or
            // the queue is enabled.
            if (!isShowReady() && !isEnabled) {
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                return;
            }
            if (loader != null) {
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);

                if (hasBidRound && isPreferBid) {
                    AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                    if (loader.isAvailable() && loader.isCached()) {
                        isAutoDispatch = true;
                    }
                    dispatchLoader(loader);
                } else {
                    AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode("") + currentLoader.getEcpm(), logLevel);
                    // Same rule as in dispatchNextLoad: the chain's loader needs at least the bid
                    // loader's ecpm. Otherwise the bid loader leaves its chain and is shown.
                    if (loader.getEcpm() >= currentLoader.getEcpm()) {
                        AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                        if (loader.isAvailable() && loader.isCached()) {
                            isAutoDispatch = true;
                        }
                        dispatchLoader(loader);
                    } else {
                        AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                        loadFinished = true;
                        AdLoader bidLoader = currentLoader;
                        if (bidLoader != null) {
                            AdChain chain2 = bidLoader.getChain();
                            if (chain2 != null) {
                                logBuffer.append(StringDecoder.decode(""));
                                chain2.removeLoader(currentLoader, false);
                            }
                        }
                        dispatchLoader(currentLoader);
                    }
                }
            } else if (isBelowBidLimitFlag()) {
                return;
            }
        }

        if (isAutoDispatch) {
            // loadFinished reflects whether a loaded loader is still in the chain. Here the cached
            // source is only recorded in delayedLoader; no timer is posted.
            loadFinished = findAvailableLoader() != null;

            AdLoader curLoader = getCurrentShownLoader();
            if (curLoader instanceof BaseAdSource && curLoader.isAvailable() && curLoader.isCached()) {
                delayedLoader = curLoader;
            }
        }

        loadNext();
    }
    /**
     * 设置底价，并在可用加载器达到底价时直接展示。
     *
     * @param price 底价
     */
    private void setFloorPrice(double price) {
        // The floor is stored even when the method returns early, so a later runAuction without a
        // bid result uses it.
        floorPrice = price;

        if (loadingActive) {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode("") + price + StringDecoder.decode(""));
            return;
        }

        if (isEnabled) {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode("") + price + StringDecoder.decode(""));
            return;
        }

        if (!isShowReady()) {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode("") + price + StringDecoder.decode(""));
            return;
        }

        AdLoader loader = findAvailableLoader();
        if (loader == null) {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode("") + price + StringDecoder.decode(""));
            return;
        }

        // Example with a floor of 4 and a loader at ecpm 5: it is dispatched and finalised. A
        // negative price never shows anything.
        if (loader.getEcpm() >= price && price >= 0) {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode("") + price + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
            dispatchLoader(loader);
            loadNext();
        } else {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode("") + price + StringDecoder.decode("") + loader.getEcpm() + StringDecoder.decode(""));
        }
    }

    /**
     * Static accessor so the anonymous loadHandler can write into the private map.
     */
    public static Map getLoaderStates(AdLoadQueue ad) {
        return ad.loaderStates;
    }

    /**
     * Called with the loader about to be marked used and the bid-chain loader, which may be null.
     */
    public abstract void setBidPrice(AdLoader ad, AdLoader ad2);

    /**
     * Records a bid result. A round starts only if the chain is busy or the queue is enabled.
     */
    private void setBidResult(BaseAdChain o) {
        // 设置当前的出价链
        bidChain = o;
        hasBidRound = true;

        // A null chain leaves currentLoader as it was, but still marks the result as having no bid
        // loader.
        if (o == null) {
            isPreferBid = true;
        } else {
            isPreferBid = (currentLoader = o.getCurrentLoader()) == null;
        }

        if (!(isBusy() || isEnabled)) {
            AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
        } else {
            if (isBidMode) {
                startBidding();
            } else {
                startNormal();
            }
        }
    }

    /**
     * Returns true after reporting through initLoad when there is no bid loader, so the caller
     * stops. Otherwise it shows the bid loader and returns false, and the caller goes on to
     * finalise.
     */
    private boolean isBelowBidLimitFlag() {
        AdLogger.debug(TAG, this.logPrefix + StringDecoder.decode(""), logLevel);

        if (this.isPreferBid) {
            this.initLoad();
            return true;
        }

        AdLogger.debug(TAG, this.logPrefix + StringDecoder.decode("") + logBuffer, logLevel);
        this.loadFinished = true;
        AdLoader bidLoader = this.currentLoader;
        if (bidLoader != null) {
            AdChain chain = bidLoader.getChain();
            if (chain != null) {
                this.logBuffer.append(StringDecoder.decode(""));
                chain.removeLoader(this.currentLoader, false);
            }
        }
        this.dispatchLoader(this.currentLoader);
        return false;
    }

    private void onLoadedNotify(AdLoader loader) {
        // 记录成功加载的日志信息
        AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + loader.getName() + StringDecoder.decode(""), logLevel);

        // 如果存在广告监听器，则通知监听器已完成加载
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * Looks only at active loaders with a bid price, on the whole chain with no 25-node limit. A
     * tie keeps the earlier node; with bids 3, 5, 5 the first 5 wins.
     */
    private AdLoader findHighestPriceLoader() {
        if (head == null) {
            return null;
        }

        AdLoader highest = null;
        AdLoader current = head;
        while (current != null) {
            // 只考虑有出价的可用加载器
            if (isLoaderActive(current)) {
                if (current.bidPrice != null && (highest == null || current.bidPrice > highest.bidPrice)) {
                    highest = current;
                }
            }
            current = current.getNext();
        }

        return highest;
    }

    /**
     * Puts a what = 1 message carrying the loader. removeMessages(1, loader) cancels just this
     * loader's timeout, and destroy clears them all.
     */
    private void scheduleTimeout(AdLoader loader) {
        final Message msg = Message.obtain(loadHandler, 1, loader);

        loadHandler.sendMessageDelayed(msg, REQUEST_DELAY_MS);
    }

    /**
     * Copies the bid chain's log into this queue's buffer between two markers.
     */
    private void appendBidLog(BaseAdChain o) {
        final StringBuffer sb = o != null ? o.getLogBuffer() : null;
        if (sb != null) {
            logBuffer.append(StringDecoder.decode(""));
            logBuffer.append(sb);
            logBuffer.append(StringDecoder.decode(""));
        }
    }

    private void onPriceUpdated(AdConfig2 priceUpdate) {
        // The event's ratio is used as the floor price.
        setFloorPrice(priceUpdate.ratio);
    }

    /**
     * Besides the listener, the loader's own chain is told when the shown loader comes from
     * another chain.
     */
    private void reportLoaded() {
        AdLoader loader = getCurrentLoader();
        if (adController != null && loader != null) {
            adController.appendLog(StringDecoder.decode("") + loader.getRequestConfig().getTitle());
            adController.appendLog(StringDecoder.decode("") + loader.getPriceInfo());
            adController.appendLog(StringDecoder.decode("") + loader.getDescription());
            adController.appendLog(StringDecoder.decode("") + adController.getAdPositionName());
            adController.appendLog(StringDecoder.decode("") + loader.getName());
        }

        String name = loader != null ? loader.getName() : "";
        AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + name + StringDecoder.decode(""), logLevel);

        dispatchLoaderResult(loader);

        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    /**
     * Same top-bid search as findHighestPriceLoader, but it skips preLoader. A cached loader also
     * counts here when it is stale or delayed.
     */
    private AdLoader findSecondPriceLoader(AdLoader preLoader) {
        if (head == null) {
            return null;
        }

        AdLoader second = null;

        // 在除 preLoader 以外的已缓存或已失败加载器中找出价最高者
        AdLoader current = head;
        while (current != null) {
            if (current != preLoader) {
                if (current.isAvailable() && current.isCached()) {
                    if (current.bidPrice != null && (second == null || current.bidPrice > second.bidPrice)) {
                        second = current;
                    }
                }
                else if (current.loaded && current.failed) {
                    if (current.bidPrice != null && (second == null || current.bidPrice > second.bidPrice)) {
                        second = current;
                    }
                }
            }
            current = current.getNext();
        }

        return second;
    }

    /**
     * Starts at index, not head, so only loaders from there on are cascaded into winner. It then
     * resets the completion flags and shows the bid loader if there is one.
     */
    private void cascadeTo(AdLoader index, AdLoader winner, boolean showReady) {
        AdLoader current = index;
        while (current != null) {
            if (current.isAvailable()) {
                if (current.isCached()) {
                    current.cascadeTo(winner);
                } else if (current.loaded && current.failed) {
                    current.cascadeTo(winner);
                }
            }
            current = current.getNext();
        }

        setLoaderState(false);

        // Called from dispatchNextLoad with false, so getCurrentShownLoader returns null until a
        // later round sets loadFinished.
        loadFinished = showReady;

        isAutoDispatch = false;

        if (currentLoader != null) {
            AdChain nCurrent = currentLoader.getChain();
            if (nCurrent != null) {
                logBuffer.append(StringDecoder.decode(""));
                nCurrent.removeLoader(currentLoader, false);
            }
            dispatchLoader(currentLoader);
        }
    }

    /**
     * Observer callback. Only AdConfig2 events count, and they are routed on their slotId to one
     * of four actions.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (!(o instanceof AdConfig2)) {
            return;
        }
        // The first and last actions restart the round for the current mode; the first also
        // signals checkAndLoad.
        AdConfig2 event = (AdConfig2) o;
        String action = event.slotId;
        if (StringDecoder.decode("").equals(action)) {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
            if (isBidMode) {
                startBidding();
            } else {
                startNormal();
            }
            checkAndLoad();
        } else if (StringDecoder.decode("").equals(action)) {
            // The bid log is appended before the result is applied, because setBidResult may start
            // a round that logs this buffer.
            appendBidLog(event.payload);
            setBidResult(event.payload);
        } else if (StringDecoder.decode("").equals(action)) {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode("") + event.ratio);
            // The price update runs later on TaskExecutor, not inside the notification.
            TaskExecutor.execute(() -> onPriceUpdated(event));
        } else if (StringDecoder.decode("").equals(action)) {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
            if (isBidMode) {
                startBidding();
            } else {
                startNormal();
            }
        }
    }

    public void setConfig(AdConfig configuration) {
        adConfig = configuration;
        // Records whether the config is a video or waterfall config; nothing else depends on that
        // here.
        isVideoOrWaterfall = configuration instanceof VideoConfig || configuration instanceof AdWaterfallController;
    }

    public void setSubManager(AdChain dataSourceMap) {
        // 设置子管理器
        subManager = dataSourceMap;
    }

    /**
     * Runs the auction on TaskExecutor instead of in the caller's stack.
     */
    public void startBidding() {
        TaskExecutor.submit(this::runAuction, false);
    }

    /**
     * Example: a loader that is available, cached and fresh counts as active unless delayed. Any
     * loader that is loaded with failed set counts regardless.
     */
    public boolean isLoaderActive(AdLoader loader) {
        return (loader.isAvailable() && loader.isCached() && loader.isFresh() && !loader.delayed ||
                (loader.loaded && loader.failed));
    }

    public void onReset() {
        adConfig.reload();
    }

    public boolean hasLoader() {
        AdLoader loader = findHighestPriceLoader();
        return loader != null;
    }

    /**
     * In bid mode, resetState decides instead. Otherwise the bid-chain holder is signalled only
     * when the bid side is ready, or when no bid side is used and the queue is enabled.
     */
    public void checkAndLoad() {
        if (isBidMode) {
            resetState();
            return;
        }

        // A bid chain must have produced a result and be reported or busy before the holder is
        // signalled.
        if (bidChain != null) {
            if (!hasBidRound) {
                AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
                return;
            }
            if (!(bidChain.isReported || bidChain.isBusy())) {
                AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
                return;
            }
        } else if (!hasBidRound && !isEnabled) {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
            return;
        }

        // After auto dispatch, the signal goes out at once if a loader is already showing.
        // Otherwise it waits until startLoader sets resetPending.
        if (isAutoDispatch) {
            if (loadingActive && getCurrentLoader() != null) {
                AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
                getBidChainHolder().showAd(eventKey);
                return;
            }
            if (!resetPending) {
                AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
                return;
            }
        }

        if (!isEnabled && !isBusy()) {
            AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
            return;
        }

        AdLogger.info(TAG, logPrefix + StringDecoder.decode(""));
        getBidChainHolder().showAd(eventKey);
    }

    /**
     * Bid-mode handler for every loader callback. A loader in loaderStates with FALSE is waiting
     * for its timeout, and one with TRUE has timed out.
     */
    public void handleLoaderReady(AdLoader loader) {
        if (isReleased()) {
            return;
        }

        final Boolean markerFlag = loaderStates.get(loader);
        if (loader.failed) {
            boolean canResume;
            // Resumes a failed loader when it is cached and timed out, or when it is still
            // available or loading while the queue is enabled. Resuming removes it, reports its
            // status and re-registers if a loader is showing.
            if (loader.isCached() && Boolean.TRUE.equals(markerFlag)) {
                loaderStates.remove(loader);
                canResume = true;
            } else if (!loader.isAvailable() && !loader.isLoading() || !isEnabled) {
                canResume = false;
            } else {
                canResume = true;
            }

            if (canResume) {
                AdLogger.warn(TAG, TAG + StringDecoder.decode("") + loader.getName());
                logBuffer.append(StringDecoder.decode(""));
                removeLoader(loader, false);
                reportStatus(adEventTag, loader);
                if (loadingActive && adController != null) {
                    adController.showAd(adEventTag);
                }
                return;
            }
        }

        // While enabled, a cached, fresh loader arriving with no timeout entry gets its load and
        // show times stamped and a 500 event reported. The chain is then re-checked through
        // checkAndLoadFallback.
        if (isEnabled) {
            if (loader.isCached() && loader.isFresh() && !loaderStates.containsKey(loader)) {
                long timestamp = SystemClock.uptimeMillis();
                loader.getStats().setLoadTime(timestamp);
                if (loader.isCached()) {
                    loader.getStats().setShowTime(timestamp);
                }
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                ErrorReporter.reportAdErrorEvent(loader.getStats(), 500, StringDecoder.decode(""));
            } else {
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
            }
            checkAndLoadFallback();
            return;
        }

        if (adController.isBidEnabled() && loader.isAvailable()) {
            // 低于竞价底价的加载器标记为已加载且延迟
            Double curEcpm = adController.getBidLimitEcpm();
            double eneEcpm = loader.getEcpm();
            // A loader under the bid limit is marked loaded, not failed and delayed. isShowReady
            // then counts it as finished, and isLoaderActive no longer counts it.
            if (eneEcpm < curEcpm) {
                loader.loaded = true;
                loader.failed = false;
                loader.delayed = true;
                AdLogger.warn(TAG, StringDecoder.decode("") + getState() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + eneEcpm + StringDecoder.decode("") + curEcpm + StringDecoder.decode(""));
                if (loader.isFresh()) {
                    loader.setState(515, StringDecoder.decode(""));
                }
            }
        }

        // A busy chain drops the pending 5-second callbacks and stops its loading.
        if (isBusy()) {
            mainHandler.removeCallbacksAndMessages(null);
            adConfig.stopLoading();
        }

        // The first time a cached, non-delayed source arrives, it is marked waiting, its timeout
        // is armed and its request is started. Its next callback comes through here again with the
        // entry present.
        if (!loaderStates.containsKey(loader) && loader instanceof BaseAdSource &&
                loader.isAvailable() && loader.isCached() && !loader.failed && !loader.delayed) {
            loaderStates.put(loader, Boolean.FALSE);
            scheduleTimeout(loader);
            AdLogger.info(TAG, logPrefix + StringDecoder.decode("") + loader.getAdUnitId() +
                    StringDecoder.decode("") + loader.getName() + StringDecoder.decode(""));
            ((BaseAdSource) loader).startRequest();
            // 更新开始加载的时间戳
            loader.statsReporter.setStartTime(SystemClock.uptimeMillis());
            return;
        }

        AdLogger.info(TAG, logPrefix + StringDecoder.decode("") + loader.getAdUnitId() +
                StringDecoder.decode("") + loader.getName() + StringDecoder.decode(""));
        // Any other arrival cancels this loader's timeout and forgets its entry.
        loadHandler.removeMessages(1, loader);

        loaderStates.remove(loader);

        // An active arrival lets the top loaded loader be attached and, unless one is already
        // showing, taken out and dispatched. The auction reruns once all loaders have finished.
        if (isLoaderActive(loader)) {
            if (loader.failed) {
                removeLoaderAndLog(loader);
                logBuffer.append(StringDecoder.decode(""));
                removeLoader(loader, false);
                reportStatus(adEventTag, loader);
                logBuffer.append(StringDecoder.decode(""));
                notifyLoaderLoaded(loader);
            }

            AdLoader next = findAvailableLoader();
            if (next != null) {
                next.attachQueue(this);
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + next.getName() +
                        StringDecoder.decode("") + next.getEcpm(), logLevel);
                if (!loadingActive) {
                    logBuffer.append(StringDecoder.decode(""));
                    removeLoader(next, false);
                    dispatchLoader(next);
                }
            }

            if (isShowReady()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (next != null) {
                    loadFinished = true;
                    AdLogger.debug(TAG, logPrefix + next.getName() + StringDecoder.decode("") +
                            next.getRequestConfig().getTitle() + StringDecoder.decode("") + next.getChain(), logLevel);
                }
                startBidding();
            } else {
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
            }
            return;
        }

        // An inactive arrival still triggers the auction when all loaders have finished and a
        // loaded one exists.
        if (isShowReady() && findAvailableLoader() != null) {
            mainHandler.removeCallbacksAndMessages(null);
            loadFinished = true;
            startBidding();
            return;
        }

        // When every loader is loaded and none has failed set, timers are dropped and the config
        // stops.
        if (isChainValid()) {
            mainHandler.removeCallbacksAndMessages(null);
            AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
            adConfig.stop();
        }
    }

    public AdChain getSubManager() {
        return subManager;
    }

    @SuppressLint("DefaultLocale")
    public void onLoaderQueued(AdLoader loader) {
        // The format takes five values: prefix, type, bid price, name and title.
        AdLogger.debug(TAG, String.format(StringDecoder.decode(""),
                logPrefix, Integer.valueOf(loader.getType()), loader.bidPrice, loader.getName(), loader.getRequestConfig().getTitle()), logLevel);

        logBuffer.append(StringDecoder.decode("")).append(loader.getName()).append(StringDecoder.decode("")).append(loader.getDescription()).append(StringDecoder.decode(""));

        if (isBidMode) {
            handleLoaderReady(loader);
        } else {
            handleNormalLoaderReady(loader);
        }

        // The controller is signalled only when the queue is not enabled or a bid result exists.
        if (!isEnabled || hasBidRound) {
            checkAndLoad();
        }

        // Auto-close is set only after the loader has been handled.
        setLoaderAutoClose(loader);
    }

    /**
     * Same routing as onLoaderQueued, without setting auto-close.
     */
    public void onLoaderSuccess(AdLoader loader) {
        AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + loader.getType() + StringDecoder.decode("") + loader.getName() + StringDecoder.decode(""), logLevel);

        logBuffer.append(StringDecoder.decode("")).append(loader.getName()).append(StringDecoder.decode("")).append(loader.getDescription()).append(StringDecoder.decode(""));

        if (isBidMode) {
            handleLoaderReady(loader);
        } else {
            handleNormalLoaderReady(loader);
        }

        if (!isEnabled || hasBidRound) {
            checkAndLoad();
        }
    }

    /**
     * skippedLoaders is cleared even when the config is inactive. For an active one, every loader
     * is cancelled and the eventKey removal is repeated once per loader.
     */
    public void clearAll() {
        skippedLoaders.clear();

        if (!adConfig.isActive()) {
            return;
        }

        // 取消链上的所有加载器
        AdLoader loader = head;
        AdLogger.verbose(TAG, logPrefix + StringDecoder.decode("") + StringDecoder.decode(isBidMode ? "" : ""));

        while (loader != null) {
            final String state = StringDecoder.decode(loader.isLoading() ? "" :
                    loader.isCached() ? "" : loader.isAvailable() ? "" : "");
            AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + loader.getType() +
                    StringDecoder.decode("") + loader.getName() + StringDecoder.decode("") + loader.getRequestConfig().getTitle() +
                    StringDecoder.decode("") + state + StringDecoder.decode(""), logLevel);
            loader.cancel();
            getBidChainHolder().remove(eventKey);
            loader = loader.getNext();
        }

        // The config's runnable runs 5 seconds later. destroy removes it if it has not run yet.
        mainHandler.postDelayed(adConfig.getRunnable(), REQUEST_DELAY_MS);

        AdLoadController.AdFacade controller = new AdLoadController.AdFacade(adController);
        controller.reset();
    }

    @Override
    public AdLoader getAvailableLoader(boolean onlyNext) {
        // Returns null until a loader has been chosen.
        if (!loadFinished || head == null) {
            if (!loadFinished || !onlyNext) {
                return null;
            }

            AdLoader nextLoader = findLoaderNoBid(false);
            if (nextLoader != null) {
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode("") + nextLoader.getName(), logLevel);
                dispatchLoader(nextLoader);
                return getCurrentLoader();
            }
            return null;
        }

        // Once loadFinished is set and the chain is non-empty, the head supplies the bid loader.
        return head.getBidLoader();
    }

    /**
     * Every node, up to 25, must be loaded or be cached with a timed-out entry. Example: a cached
     * node whose timeout fired counts even if not loaded. An empty chain passes, and passing the
     * limit logs in debug but still returns true.
     */
    public boolean isShowReady() {
        AdLoader node = head;
        int remainingChecks = MAX_SCAN_COUNT;

        while (node != null && remainingChecks > 0) {
            final Boolean status = loaderStates.get(node);
            boolean active = node.isCached() && Boolean.TRUE.equals(status);
            if (node.loaded || active) {
                node = node.getNext();
                remainingChecks--;
            } else {
                return false;
            }
        }

        if (remainingChecks == 0 && AdLogger.isDebug()) {
            AdLogger.error(TAG, logPrefix + StringDecoder.decode(""), new Throwable());
        }
        return true;
    }

    /**
     * While enabled, the bid price is zeroed before the reset and the load state is set to 2 after
     * routing.
     */
    public void finishLoader(AdLoader loader) {
        if (isEnabled) {
            loader.setBidPrice(0.0);
        }
        loader.reset();
        setLoaderAutoClose(loader);
        if (isBidMode) {
            handleLoaderReady(loader);
        } else {
            handleNormalLoaderReady(loader);
        }
        if (isEnabled) {
            loader.setLoadState(2);
        }
    }

    /**
     * Among active loaders, only those loaded with failed set are candidates, and the highest bid
     * price wins within the first 25 nodes. A tie keeps the earlier node.
     */
    public AdLoader findAvailableLoader() {
        if (head == null) {
            return null;
        }

        AdLoader result = null;
        AdLoader current = head;
        int remainingChecks = MAX_SCAN_COUNT;

        while (current != null && remainingChecks > 0) {
            if (isLoaderActive(current)) {
                if (current.loaded && current.failed) {
                    if (current.bidPrice != null && (result == null || current.bidPrice > result.bidPrice)) {
                        result = current;
                    }
                }
            }
            current = current.getNext();
            remainingChecks--;
        }

        if (remainingChecks == 0 && AdLogger.isDebug()) {
            AdLogger.error(TAG, logPrefix + StringDecoder.decode(""), new Throwable());
        }
        return result;
    }

    /**
     * Runs the normal selection on TaskExecutor.
     */
    public void startNormal() {
        TaskExecutor.submit(this::dispatchNextLoad, false);
    }

    /**
     * Null until loadFinished is set; then the head's chain head.
     */
    public AdLoader getCurrentShownLoader() {
        if (loadFinished && head != null) {
            AdLoader chainHead = head.getChainHead();
            return chainHead;
        }
        return null;
    }

    /**
     * Reports the outcome without a new choice. The chain head, if any, goes to onLoadedNotify;
     * otherwise reportFailed runs. Either way the queue is marked as showing.
     */
    public void initLoad() {
        checkAndLoad();
        updateCurrentLoader(null);
        final AdLoader loader = getCurrentLoader();
        if (loader != null) {
            delayedFlag = true;
            AdLogger.debug(TAG,
                    logPrefix + StringDecoder.decode(""),
                    logLevel
            );
            TaskExecutor.execute(() -> onLoadedNotify(loader));
        } else {
            AdLogger.debug(TAG,
                    logPrefix + StringDecoder.decode("") + logBuffer,
                    logLevel
            );
            AdLogger.debug(TAG,
                    logPrefix + StringDecoder.decode(""),
                    logLevel
            );
            TaskExecutor.execute(this::reportFailed);
        }
        loadingActive = true;
        if (adController != null) {
            adController.showAd(adEventTag);
        }
    }

    @Override
    public void destroy() {
        // Both handlers are cleared after the parent and the subManager are torn down. This drops
        // the pending 5-second callbacks and the loader timeouts.
        super.destroy();
        if (subManager != null) {
            subManager.destroy();
        }
        // 移除所有回调和消息
        mainHandler.removeCallbacksAndMessages(null);
        loadHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Normal-mode handler. A return of delayedLoader or pendingLoader is handled first, then the
     * general cases.
     */
    public void handleNormalLoaderReady(AdLoader loader) {
        if (isReleased()) {
            return;
        }

        final AdLoader residence = delayedLoader;
        if (residence != null && loader == residence) {
            // markShown has already restarted the round, so the late return is ignored. An
            // available, cached loader with failed set is kept in skippedLoaders.
            if (loaderStarted) {
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                if (loader.isAvailable() && loader.isCached() && loader.failed) {
                    skippedLoaders.add(loader);
                }
                return;
            }

            // The loader came back within the 5 seconds, so markShown is cancelled.
            if (loader.isAvailable() && loader.isCached()) {
                mainHandler.removeCallbacksAndMessages(null);
                // With failed set, it is shown directly: removed, given bid-price handling,
                // resolved to its delegate, announced, and marked as showing.
                if (loader.failed) {
                    removeLoaderAndLog(loader);
                    setBidPrice(loader, currentLoader);
                    AdLoader loaderNext = getCurrentLoader();
                    String preUnitId = loaderNext != null ?
                            (StringDecoder.decode("") + loaderNext.getAdUnitId() + StringDecoder.decode("") + loaderNext.getName() + StringDecoder.decode("") + loaderNext.getEcpm() + StringDecoder.decode(""))
                            : "";
                    AdLogger.debug(TAG,
                            logPrefix + StringDecoder.decode("") + preUnitId,
                            logLevel
                    );
                    AdLogger.debug(TAG,
                            logPrefix + StringDecoder.decode(""),
                            logLevel
                    );
                    updateCurrentLoader(loaderNext);
                    final AdLoader loaderCurrent = getCurrentLoader();
                    String unitId = loaderCurrent != null ?
                            (StringDecoder.decode("") + loaderCurrent.getAdUnitId() + StringDecoder.decode("") + loaderCurrent.getName() + StringDecoder.decode("") + loaderCurrent.getEcpm() + StringDecoder.decode(""))
                            : "";
                    AdLogger.debug(TAG,
                            logPrefix + StringDecoder.decode("") + unitId,
                            logLevel
                    );
                    TaskExecutor.execute(this::notifyAdLoaded);
                    loadingActive = true;
                    if (adController != null) {
                        adController.showAd(adEventTag);
                    }
                    return;
                }
                AdLogger.verbose(TAG,
                        logPrefix + StringDecoder.decode("") + delayedLoader.getName()
                );
                AdLogger.debug(TAG,
                        logPrefix + StringDecoder.decode("") + delayedLoader.getName(),
                        logLevel
                );
                // Otherwise the round restarts without it, and handling goes on through the checks
                // below.
                startLoader(delayedLoader);
            }
        }

        final AdLoader waitingLoader = pendingLoader;
        // For the pending loader, a failed return cancels its onLoaderStarted timer and reports
        // it. Any other return leaves the timer running, and the method returns in both cases.
        if (waitingLoader != null && loader == waitingLoader) {
            if (loader.failed) {
                mainHandler.removeCallbacksAndMessages(null);
                reportStatus(adEventTag, loader);
                pendingLoader = null;
                AdLogger.debug(TAG,
                        logPrefix + StringDecoder.decode(""),
                        logLevel
                );
            } else {
                AdLogger.debug(TAG,
                        logPrefix + StringDecoder.decode(""),
                        logLevel
                );
            }
            return;
        }

        // While enabled, a cached, fresh loader that is not yet loaded gets stamped and reported.
        // The round is re-checked only after a bid result.
        if (isEnabled) {
            if (loader.isCached() && loader.isFresh() && !loader.loaded) {
                long timestamp = SystemClock.uptimeMillis();
                loader.getStats().setLoadTime(timestamp);
                if (loader.isCached()) {
                    loader.getStats().setShowTime(timestamp);
                }
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                ErrorReporter.reportAdErrorEvent(loader.getStats(), 500, StringDecoder.decode(""));
            } else {
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
            }
            if (hasBidRound) {
                checkAndLoadFallback();
            }
            return;
        }

        // For an active loader, the top bid loader is removed and dispatched. A busy chain then
        // cancels timers and reruns selection.
        if (isLoaderActive(loader)) {
            if (loader.failed) {
                removeLoaderAndLog(loader);
            }
            AdLoader highest = findHighestPriceLoader();
            if (highest != null) {
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
                logBuffer.append(StringDecoder.decode(""));
                removeLoader(highest, false);
                dispatchLoader(highest);
            }
            if (isBusy()) {
                mainHandler.removeCallbacksAndMessages(null);
                if (highest != null) {
                    loadFinished = true;
                    AdLogger.debug(TAG, logPrefix + highest.getName() + StringDecoder.decode("") +
                            highest.getRequestConfig().getTitle(), logLevel);
                }
                startNormal();
            } else {
                AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
            }
            return;
        }

        // A busy chain with any active loader reruns selection.
        if (isBusy() && hasLoader()) {
            mainHandler.removeCallbacksAndMessages(null);
            loadFinished = true;
            startNormal();
            return;
        }

        // When all loaders are loaded with none failed, the chain is marked complete and the
        // config reloads.
        if (hasUnfinishedLoader()) {
            mainHandler.removeCallbacksAndMessages(null);
            AdLogger.debug(TAG, logPrefix + StringDecoder.decode(""), logLevel);
            setLoaderState(true);
            onReset();
        }
    }

    /**
     * 当前要展示的加载器。
     */
    public AdLoader getCurrentLoader() {
        return shownLoader;
    }

    /**
     * 选定要展示的加载器。
     */
    public void dispatchLoader(AdLoader loader) {
        // Only records the choice; notifying and registering happen elsewhere.
        shownLoader = loader;
    }

    /**
     * 从给定的加载器（为 null 时从链上已选出的加载器）确定实际展示的加载器，
     * 给定加载器不可用时换用它转接的加载器。
     */
    public void updateCurrentLoader(AdLoader loader) {
        shownLoader = loader != null ? loader.getDelegate() : getCurrentShownLoader();
    }

    public boolean isReleased() {
        return released || destroyed;
    }

    public RequestConfig.TaskState getState() {
        return state;
    }

    /**
     * 标记链上的加载器是否已全部结束。
     */
    public void setLoaderState(boolean finished) {
        // cascadeTo and cancelLowerPriority set false here; hasUnfinishedLoader's path and
        // onAdFinished set true.
        completed = finished;
    }

    /**
     * 已超时后有加载器返回：加载器都已返回时重新选出要展示的加载器。
     */
    public void checkAndLoadFallback() {
        // A round starts only once every loader has finished.
        if (!isShowReady()) {
            return;
        }
        if (isBidMode) {
            startBidding();
        } else {
            startNormal();
        }
    }

    /**
     * 加载器的结果已处理，正在展示流程中时再次向广告控制器登记。
     */
    public void notifyLoaderLoaded(AdLoader loader) {
        if (loadingActive && adController != null) {
            adController.showAd(adEventTag);
        }
    }

    /**
     * 找出链上第一个可用的非竞价加载器。
     *
     * @param allowStale 为 false 时只取未过期的加载器
     */
    public AdLoader findLoaderNoBid(boolean allowStale) {
        // Returns the first loader, within 25 nodes, that is not bidding and is available. Stale
        // ones count only when allowStale is true.
        AdLoader current = head;
        int remainingChecks = MAX_SCAN_COUNT;
        while (current != null && remainingChecks > 0) {
            if (!current.isBidding() && current.isAvailable() && (allowStale || current.isFresh())) {
                return current;
            }
            current = current.getNext();
            remainingChecks--;
        }
        return null;
    }

    /**
     * 展示的加载器来自其他链时，把结果告知它所在的链。
     */
    public void dispatchLoaderResult(AdLoader loader) {
        if (loader == null) {
            return;
        }
        AdChain chain = loader.getChain();
        // The loader's own chain gets the result only when that chain is not this queue.
        if (chain != null && chain != this) {
            chain.reportStatus(adEventTag, loader);
        }
    }

    /**
     * 负责登记和分发竞价结果的广告控制器。
     */
    public AdLoadController getBidChainHolder() {
        return adController;
    }

    /** Starts the bidding round (a normal round starts with {@link #startNormal()}). */
    @Override
    public void startLoading() {
        startBidding();
    }

    /** No loader to start: the queue reports what it holds. */
    @Override
    public void notifyStart() {
        initLoad();
    }

    @Override
    public void onLoadStart(AdLoader loader) {
        loaderStarted = true;
    }

    @Override
    public void onLoaderDetached(AdLoader loader) {
        // A detached loader goes through onLoadFailed with the load_failed reason.
        onLoadFailed(EVENT_LOAD_FAILED, loader);
    }

    /** The chain is done with its loaders. */
    @Override
    public void onAdFinished() {
        setLoaderState(true);
    }

    /** A loader of the queue failed: it is handled as a finished one and the queue goes on. */
    public void onLoadFailed(String error, AdLoader loader) {
        // The reason and the loader name are appended to the log buffer with no separator.
        logBuffer.append(error).append(loader.getName());
        if (isBidMode) {
            handleLoaderReady(loader);
        } else {
            handleNormalLoaderReady(loader);
        }
        if (!isEnabled || hasBidRound) {
            checkAndLoad();
        }
    }

    /** After a loader left the queue, the next round goes on. */
    public void notifyNext(AdLoader loader) {
        // The loader argument is not used; the round restarts for the current mode.
        if (isBidMode) {
            startBidding();
        } else {
            startNormal();
        }
    }
}
