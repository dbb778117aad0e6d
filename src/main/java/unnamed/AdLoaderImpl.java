/*
 * Wraps a chain of ad loaders whose head and tail come from AdChain, turns loader callbacks into
 * loaded or failed notifications for the listener, and at show time decides which loader is
 * displayed. create builds the chain and binds one loader as both head and tail. onLoadStart,
 * onLoaderDetached and the task posted by startLoading all end in handleLoader, which sets the
 * shared loading flag from the loader's loadSuccess. showAd and getAvailableLoader act only while
 * loading is true, so a success callback must come before a show; otherwise showAd reports error
 * -500. isReady and showAd may detach the head, prepend another loader and recheck recursively.
 */
package unnamed;

import android.app.Activity;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * head, tail, loading, released, listener, logTag, logBuffer and the helpers such as
 * detachLoaderAndLog and prependLoader are not declared here and come from the superclass.
 */
public class AdLoaderImpl extends AdChain {

    /** Whether a failed pick falls back to a pair of loaders (one shown, one behind it) instead of one. */
    private boolean useLoaderPair;

    /** The loaders the show step replaced, handed to the controller. */
    private final List<AdLoader> replacedRecords = new ArrayList<>();

    /** Lets the loader show itself when its price is below the bid limit; else the chain shows a copy. */
    private final ShowInterceptor showInterceptor =
            (activity, loader) -> getController() == null || getController().isBelowBidLimit(null, loader);

    /**
     * The loader must be non-null because bindLoader calls getOwner on it. The result already has
     * that loader as head and tail, and its listener is this chain unless another AdLoaderImpl
     * already owns it.
     */
    public static AdLoaderImpl create(RequestConfig config, AdLoader loader) {
        long __st = System.currentTimeMillis();
        AdLoaderImpl result = new AdLoaderImpl(config);
        result.bindLoader(loader);
        {
            // Prints the elapsed milliseconds only when they exceed the fixed limit; the same
            // block closes every method in this class.
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582766L) {
                System.out.println(__us + "");
            }
        }
        return result;
    }

    /**
     * posId is built once from adUnitId, the config path and slotAlias, all read after
     * super(config) runs. Every log line in this class starts with posId, so these pieces identify
     * the chain in the logs.
     */
    public AdLoaderImpl(RequestConfig config) {
        super(config);
        // 构造日志前缀
        String defaultFlag = StringDecoder.decode("");
        // The flag segment takes one of two decoded pieces depending on
        // AdTypeChecker.checkAdLoaded() at construction time; it is not re-evaluated later.
        String flag = AdTypeChecker.checkAdLoaded()
                ? StringDecoder.decode("") : defaultFlag;
        this.posId = StringDecoder.decode("") + this.adUnitId + StringDecoder.decode("") + config.getPath() +
            StringDecoder.decode("") + this.slotAlias + StringDecoder.decode("") + flag + StringDecoder.decode("");
    }

    @Override
    public void notifyStart() {
        long __st = System.currentTimeMillis();
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582766L) {
                System.out.println(__us + "");
            }
        }
    }

    @Override
    public boolean isReady() {
        long __st = System.currentTimeMillis();
        // 获取当前要使用的Loader
        AdLoader currentLoader = head;

        // 如果Loader存在，进行前置条件检查
        if (currentLoader != null) {
            // 检查1：Loader未在加载、未过期、未失败
            boolean isLoaderReady = !currentLoader.isLoading()
                    && !currentLoader.isExpired()
                    && !currentLoader.isFailed();

            // 检查2：既不是竞价也不是优先级的Loader同样视为就绪
            if (isLoaderReady || !currentLoader.isBidding() && !AdPriorityEntry.isPriority(currentLoader)) {
                {
                    long __us4 = System.currentTimeMillis() - __st;
                    if (__us4 > 1730700582766L) {
                        System.out.println(__us4 + "");
                    }
                }
                return true;
            }

            // 寻找备用Loader
            AdLoader nextLoader = pickLoader(currentLoader.isFailed());
            if (nextLoader != null) {
                AdLogger.logInfo(logTag, posId + StringDecoder.decode("") +
                        nextLoader.getAdId(), getLoaderHolder());
                logBuffer.append(StringDecoder.decode(""));
                // 释放当前项的资源
                detachLoaderAndLog(currentLoader, false);
                prependLoader(nextLoader);
                boolean __res5 = isReady();
                {
                    long __us6 = System.currentTimeMillis() - __st;
                    if (__us6 > 1730700582766L) {
                        System.out.println(__us6 + "");
                    }
                }
                return __res5;
            }
            {
                long __us5 = System.currentTimeMillis() - __st;
                if (__us5 > 1730700582766L) {
                    System.out.println(__us5 + "");
                }
            }
            return false;
        }
        {
            long __us3 = System.currentTimeMillis() - __st;
            if (__us3 > 1730700582766L) {
                System.out.println(__us3 + "");
            }
        }
        return false;
    }

    @Override
    public boolean canLoadMore() {
        return isReady();
    }

    @Override
    public void onAdFinished() {
        long __st = System.currentTimeMillis();
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582767L) {
                System.out.println(__us + "");
            }
        }
    }

    @Override
    public void onLoaderDetached(AdLoader adLoader) {
        long __st = System.currentTimeMillis();
        // 空值检查，避免空指针异常
        if (adLoader == null) {
            {
                long __us = System.currentTimeMillis() - __st;
                if (__us > 1730700582767L) {
                    System.out.println(__us + "");
                }
            }
            return;
        }

        // 记录广告加载日志
        AdLogger.logInfo(logTag, posId + StringDecoder.decode("") +
                adLoader.getLoaderType() + StringDecoder.decode("") + adLoader.getAdId() + StringDecoder.decode(""), getLoaderHolder());

        // 处理加载结果
        handleLoader(adLoader);
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582767L) {
                System.out.println(__us + "");
            }
        }
    }

    @Override
    public void onLoadStart(AdLoader adLoader) {
        long __st = System.currentTimeMillis();
        // 记录广告曝光日志
        AdLogger.logInfo(logTag, posId + StringDecoder.decode("") +
                adLoader.getLoaderType() + StringDecoder.decode("") + adLoader.getAdId() + StringDecoder.decode(""), getLoaderHolder());

        handleLoader(adLoader);
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582767L) {
                System.out.println(__us + "");
            }
        }
    }

    @Override
    public void startLoading() {
        long __st = System.currentTimeMillis();
        if (released) {
            {
                long __us = System.currentTimeMillis() - __st;
                if (__us > 1730700582766L) {
                    System.out.println(__us + "");
                }
            }
            return;
        }

        AdLogger.log(logTag, posId + StringDecoder.decode("") +
                head.getAdId());

        // 通过任务执行器重新处理当前加载器
        TaskExecutor.post(this::reloadCurrentLoader, false);
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582766L) {
                System.out.println(__us + "");
            }
        }
    }

    /**
     * Feeds the current head back through onLoaderDetached, so a head that already finished
     * loading reports its result to the listener again.
     */
    private void reloadCurrentLoader() {
        long __st = System.currentTimeMillis();
        onLoaderDetached(head);
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582767L) {
                System.out.println(__us + "");
            }
        }
    }

    private void notifyLoaded() {
        long __st = System.currentTimeMillis();
        AdLogger.logInfo(logTag, posId + StringDecoder.decode(""), getLoaderHolder());
        // The listener field is copied into a local once, so the null check and the call use the
        // same reference even if the field changes between them.
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded();
        }
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582767L) {
                System.out.println(__us + "");
            }
        }
    }

    private void notifyFailed() {
        long __st = System.currentTimeMillis();
        // Same single read of listener as notifyLoaded; the failure message is decoded on each
        // call.
        AdListener listener = this.listener;
        if (listener != null) {
            listener.onAdFailed(StringDecoder.decode(""));
        }
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582767L) {
                System.out.println(__us + "");
            }
        }
    }

    /**
     * 处理加载器的加载结果
     * 成功时记录日志并异步通知加载完成，失败时异步通知加载失败
     * @param loader 需要处理的广告加载器
     */
    private void handleLoader(AdLoader loader) {
        // Released chains ignore results, so no listener callback fires after release. The loading
        // flag set here is what showAd and getAvailableLoader check first.
        long __st = System.currentTimeMillis();
        // 检查停止条件
        if (released) {
            {
                long __us = System.currentTimeMillis() - __st;
                if (__us > 1730700582767L) {
                    System.out.println(__us + "");
                }
            }
            return;
        }

        // 检查Loader是否加载成功
        if (loader.loadSuccess) {
            // 标记流程正在进行中
            loading = true;

            // 生成并记录日志信息
            AdLoader nextLoader = head;
            // Describes head, which may differ from the loader being handled. An empty message is
            // logged when there is no head.
            String logMsg = nextLoader != null ?
                    StringDecoder.decode("") + nextLoader.getPlatform() + StringDecoder.decode("") +
                            nextLoader.getAdId() + StringDecoder.decode("") + nextLoader.getSourceName() + StringDecoder.decode("") : "";
            AdLogger.logInfo(logTag, posId + StringDecoder.decode("") + loader.getLoaderType() +
                    StringDecoder.decode("") + loader.getAdId() + StringDecoder.decode("") + loader.getAdId(), getLoaderHolder());
            AdLogger.logInfo(logTag, posId + StringDecoder.decode("") + logMsg, getLoaderHolder());

            // 异步通知加载成功
            TaskExecutor.execute(this::notifyLoaded);
        } else {
            // 标记流程未进行
            loading = false;

            // 异步通知加载失败
            TaskExecutor.execute(this::notifyFailed);
        }
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582767L) {
                System.out.println(__us + "");
            }
        }
    }

    /**
     * 绑定广告加载器
     * 1. 记录当前加载器和最后加载器
     * 2. 加载器尚未归属于AdLoaderImpl时，解除原有关联并重新绑定监听
     * @param loader 需要绑定的广告加载器
     */
    private void bindLoader(AdLoader loader) {
        // head and tail are set before the owner check so that detachLoaderAndLog can find the
        // loader in this chain.
        long __st = System.currentTimeMillis();
        // 标记当前加载器和最后加载器
        head = loader;

        tail = loader;

        // 加载器尚未归属于AdLoaderImpl时重新绑定
        if (loader.getOwner() == null ||
                !(loader.getOwner() instanceof AdLoaderImpl)) {

            // 记录状态日志
            logBuffer.append(StringDecoder.decode(""));

            detachLoaderAndLog(loader, false);
            // Reassigned after detachLoaderAndLog because that call may alter head and tail; the
            // loader ends as both head and tail either way.
            head = loader;
            tail = loader;
            // 建立加载器与当前对象的关联
            loader.setListener(this);
        }
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582766L) {
                System.out.println(__us + "");
            }
        }
    }

    /**
     * 显示广告
     * 主要完成以下工作:
     * 1. 记录显示事件日志
     * 2. 检查是否有可用的广告加载器
     * 3. 竞价或优先级加载器不满足条件时切换到下一个加载器
     * 4. 查找可替换的活跃加载器
     * 5. 执行实际的显示动作
     *
     * @param activity 触发广告显示的Activity
     * @param flags    显示相关控制标志
     */
    @Override
    public void showAd(Activity activity, int flags) {
        // Nothing is shown unless a success was handled first; without it the final branch reports
        // -500. With loading set and no head, error 506 goes straight to the listener only when
        // the controller is available and a listener exists. Every other empty-head case is logged
        // and reported as 509 through notifyError.
        long __st = System.currentTimeMillis();
        // 记录开始显示日志
        AdLogger.logInfo(logTag, posId + StringDecoder.decode(""), getLoaderHolder());
        // 流程执行
        if (loading) {
            AdLoader loader = head;
            // null安全检查
            if (loader == null) {
                if (getController() != null && getController().isAvailable()) {
                    AdErrorListener errorListener = listener;
                    if (errorListener != null) {
                        errorListener.onError(new AdError2(506,
                                StringDecoder.decode("")));
                        {
                            long __us3 = System.currentTimeMillis() - __st;
                            if (__us3 > 1730700582766L) {
                                System.out.println(__us3 + "");
                            }
                        }
                        return;
                    }
                }
                AdLogger.logInfo(logTag, posId + StringDecoder.decode(""), getLoaderHolder());
                notifyError(new AdError2(509, StringDecoder.decode("")));
                {
                    long __us3 = System.currentTimeMillis() - __st;
                    if (__us3 > 1730700582767L) {
                        System.out.println(__us3 + "");
                    }
                }
                return;
            }
            // 配置广告加载器的监听器
            loader.setListener(this);
            AdLogger.logInfo(logTag, posId + StringDecoder.decode(""), getLoaderHolder());

            boolean isBidding = loader.isBidding();

            //优先级判断
            boolean isPriorityResult = AdPriorityEntry.isPriority(loader);
            // A loader that is neither bidding nor priority is still switched away from when
            // AdPriorityChecker.shouldSkip agrees and shouldRetry is true. Example: a first
            // attempt, with attempts 0, of an uncached loader that shouldSkip flags is treated as
            // bidding and enters the switching branch.
            if (!isBidding && !isPriorityResult
                    && AdPriorityChecker.shouldSkip(loader.getSourceId(), loader.getPositionKey(),
                    loader.getAttempts() == 0)
                    && shouldRetry(loader)) {
                isBidding = true;
            }
            // 需要拦截时，切换到下一个加载器
            if (isBidding || isPriorityResult) {
                // The error is built up front so the same message is used in the log and, when no
                // replacement exists, in cacheStatus and notifyError.
                AdError2 error = buildErrorInfo(loader, isBidding, isPriorityResult);
                AdLogger.logInfo(logTag, posId + error.getMessage() + StringDecoder.decode("") + loader.getAdId(), getLoaderHolder());

                detachLoaderAndLog(loader, false);

                AdLoader nextLoader = findLoader(loader.isFailed(), true);
                // 与当前加载器相同时视为没有下一个加载器
                if (nextLoader == loader) {
                    nextLoader = null;
                }

                if (nextLoader != null) {
                    // 递归，继续show
                    AdLogger.logInfo(logTag, posId + StringDecoder.decode("") + nextLoader.getAdId(), getLoaderHolder());
                    //记录状态日志（标记继续处理）
                    logBuffer.append(StringDecoder.decode(""));
                    detachLoaderAndLog(loader, false);
                    prependLoader(nextLoader);
                    // Recurses with the new head, which runs the whole show decision again. Each
                    // level detaches one loader, so the chain shrinks until a loader is shown or
                    // none is left.
                    showAd(activity, flags);
                } else {
                    // 没有可切换的加载器，通知错误
                    AdLogger.logInfo(logTag, posId + StringDecoder.decode(""), getLoaderHolder());
                    String reason = error.getDetail() + StringDecoder.decode("") + error.getMessage();
                    // The rejected loader records its reason, detail then message, with the
                    // controller before the error reaches the listener.
                    loader.cacheStatus(getController(), reason);
                    notifyError(error);
                }
                {
                    long __us2 = System.currentTimeMillis() - __st;
                    if (__us2 > 1730700582767L) {
                        System.out.println(__us2 + "");
                    }
                }
                return;
            }

            AdLogger.logDebug(logTag, posId + StringDecoder.decode("") + loader.getAdId());

            // 加载结束判断
            boolean loadEnd = AdLoaderChecker.checkEligible(loader);

            AdLoader currentNextLoader;
            // The single branch asks for one replacement; the pair branch asks for a shown loader
            // plus one linked behind it.
            if (!useLoaderPair) {
                currentNextLoader = selectNextLoader(loader, loadEnd);
                // A replacement becomes the head. The old loader is recorded as replaced only when
                // it is not still loading.
                if (currentNextLoader != null) {
                    logBuffer.append(StringDecoder.decode(""));
                    detachLoaderAndLog(loader, false);
                    prependLoader(currentNextLoader);
                    if (!loader.isLoading()) {
                        recordReplaced(replacedRecords, loader);
                        getController().updateReplaced(replacedRecords);
                    }
                    AdLogger.logDebug(logTag, posId + StringDecoder.decode("")
                            + currentNextLoader.getSummary()
                            + StringDecoder.decode("")
                            + loader.getSummary()
                            + StringDecoder.decode(""));
                } else {
                    // 可重试
                    if (AdLoaderChecker.needsRetry(loader)) {
                        StringDecoder.decode("");
                        AdLogger.logWarn(logTag, posId + StringDecoder.decode(""));
                        // 仍在加载时取消
                        if (loader.isLoading()) {
                            AdLogger.logDebug(logTag, posId + StringDecoder.decode(""));
                            loader.cancel();
                        }
                        ReportHelper4.reportAdResult(loader.getReportId(), 1);
                        loading = false;
                        AdErrorListener errorListener = listener;
                        if (errorListener != null) {
                            errorListener.onError(new AdError2(-500, StringDecoder.decode("")));
                        }
                        {
                            long __us2 = System.currentTimeMillis() - __st;
                            if (__us2 > 1730700582767L) {
                                System.out.println(__us2 + "");
                            }
                        }
                        return;
                    }
                    AdLogger.logDebug(logTag, posId + StringDecoder.decode(""));
                    // With no replacement and no retry needed, the original loader is shown as is.
                    currentNextLoader = loader;
                }
            } else {
                // Index 0 is the loader to show and index 1 the loader linked behind it; either
                // may be null.
                AdLoader[] loaders = selectNextLoaders(loader, loadEnd);
                currentNextLoader = loaders[0];
                AdLoader pairedLoader = loaders[1];
                if (currentNextLoader != null) {
                    // Unlike the single branch, the old loader is cancelled before detaching. The
                    // retry report here is sent even though a replacement was found.
                    if (loader.isLoading()) {
                        loader.cancel();
                    }
                    logBuffer.append(StringDecoder.decode(""));
                    detachLoaderAndLog(loader, false);
                    prependLoader(currentNextLoader);
                    if (!loader.isLoading()) {
                        recordReplaced(replacedRecords, loader);
                        getController().updateReplaced(replacedRecords);
                    }
                    if (AdLoaderChecker.needsRetry(loader)) {
                        ReportHelper4.reportAdResult(loader.getReportId(), 1);
                    }
                    AdLogger.logDebug(logTag, posId + StringDecoder.decode("")
                            + currentNextLoader.getSummary()
                            + StringDecoder.decode("")
                            + loader.getSummary()
                            + StringDecoder.decode(""));
                } else {
                    // 可重试
                    if (AdLoaderChecker.needsRetry(loader)) {
                        StringDecoder.decode("");
                        AdLogger.logWarn(logTag, posId + StringDecoder.decode(""));
                        // 仍在加载时取消
                        if (loader.isLoading()) {
                            AdLogger.logDebug(logTag, posId + StringDecoder.decode(""));
                            loader.cancel();
                        }
                        ReportHelper4.reportAdResult(loader.getReportId(), 1);
                        loading = false;
                        AdErrorListener errorListener = listener;
                        if (errorListener != null) {
                            errorListener.onError(new AdError2(-500, StringDecoder.decode("")));
                        }
                        {
                            long __us2 = System.currentTimeMillis() - __st;
                            if (__us2 > 1730700582767L) {
                                System.out.println(__us2 + "");
                            }
                        }
                        return;
                    }
                    AdLogger.logDebug(logTag, posId + StringDecoder.decode(""));
                    currentNextLoader = loader;
                }
                ShowInterceptor interceptor = showInterceptor;
                // The interceptor is asked here and again below. The pair is linked only when the
                // answer is false, the case in which a duplicate is shown.
                if (interceptor != null && !interceptor.intercept(null, currentNextLoader)) {
                    LoaderLinker.link(currentNextLoader, loader, pairedLoader);
                }
            }

            // 显示广告
            ShowInterceptor interceptor = showInterceptor;
            // A false answer shows a duplicate built from this chain's context, controller,
            // container, chainPosId and listener. Its listener is set to this chain, so its load
            // results come back through handleLoader. A true answer shows the chosen loader itself
            // via tryShowLoader.
            if (interceptor != null && !interceptor.intercept(null, currentNextLoader)) {
                AdLoader displayLoader = currentNextLoader.duplicate(context, getController(),
                        container, chainPosId, listener);
                displayLoader.setListener(this);
                displayLoader.show(activity, flags);
            } else {
                tryShowLoader(currentNextLoader);
            }
        } else {
            AdLogger.logInfo(logTag, posId + StringDecoder.decode(""), getLoaderHolder());
            notifyError(new AdError2(-500, StringDecoder.decode("")));
        }
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582767L) {
                System.out.println(__us + "");
            }
        }
    }

    /**
     * 获取下一个广告加载器
     * @param isNext 没有当前加载器时，是否查找新的加载器
     * @return 下一个广告加载器
     */
    @Override
    public AdLoader getAvailableLoader(boolean isNext) {
        long __st = System.currentTimeMillis();
        // While loading is false nothing is offered, matching showAd's own first check.
        if (!loading) {
            {
                long __us = System.currentTimeMillis() - __st;
                if (__us > 1730700582766L) {
                    System.out.println(__us + "");
                }
            }
            return null;
        }
        // With no head, isNext decides whether to pick one. A picked loader is prepended and
        // returned as the new head, so it becomes part of the chain.
        if(head == null){
            if(!isNext){
                {
                    long __us2 = System.currentTimeMillis() - __st;
                    if (__us2 > 1730700582766L) {
                        System.out.println(__us2 + "");
                    }
                }
                return null;
            }
            AdLoader loader = pickLoader(false);
            if(loader!=null) {
                AdLogger.logInfo(logTag, posId + StringDecoder.decode("") + loader.getAdId(), getLoaderHolder());
                prependLoader(loader);
                AdLoader __res = head;
                {
                    long __us3 = System.currentTimeMillis() - __st;
                    if (__us3 > 1730700582766L) {
                        System.out.println(__us3 + "");
                    }
                }
                return __res;
            }
            {
                long __us2 = System.currentTimeMillis() - __st;
                if (__us2 > 1730700582766L) {
                    System.out.println(__us2 + "");
                }
            }
            return null;
        }
        // With a head present the entry after it is returned, not the head itself. Example: with A
        // then B in the chain this returns B, and with A alone it returns whatever getNext gives.
        AdLoader __res = head.getNext();
        {
            long __us = System.currentTimeMillis() - __st;
            if (__us > 1730700582766L) {
                System.out.println(__us + "");
            }
        }
        return __res;
    }

    private void recordReplaced(List<AdLoader> records, AdLoader loader) {
        // contains compares with equals in a linear scan, keeping each loader at most once however
        // many times it is replaced.
        if (!records.contains(loader)) {
            records.add(loader);
        }
    }

    /** A loader that is not loaded may still be shown when it is cached and fresh; any other one is passed over for the next. */
    private boolean shouldRetry(AdLoader loader) {
        // Used only by showAd's skip check, where a true result sends a plain loader into the
        // switching branch.
        return !loader.isCached() || loader.isExpired();
    }
}
