/*
 * Controls loading for one ad position within an AdLoaderChain. tryLoad admits a load only while
 * nothing is loading, status is 1 and the slot is not paused. It then either finishes at once from
 * the cached ecpm config or defers through StrategyCallback until a result arrives. finishLoad
 * tells the SlotListener whether entries are cached, sets each configured platform's price to 0.0
 * and pauses the slot, so later tryLoad calls are refused. isCanceled drives tryLoad, needsLoading
 * inspects segmentMap, and onIdle hands adResult to the listener.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * ===========================================================================
 *
 * @desc 广告位加载控制器
 * ===========================================================================
 */
public abstract class AdSlotLoader extends AdLoaderChain {

    // 由前缀与广告单元id组成的标识，由getTag()返回
    public final String cacheKey = StringDecoder.decode("") + this.adUnitId;
    // 存储广告加载结果
    public SegmentResolver.Segment adResult;
    // 广告位配置bean
    public final PositionConfigBean positionConfig;

    /** 1 while the slot may load (the request enabled it). */
    public int status;

    /**
     * Null until setListener is called; every notification below is skipped while it is null.
     */
    private SlotListener slotListener;

    /** Hears the slot's result: whether the cache holds ads for the key, and the segment it loaded. */
    public interface SlotListener {
        void notifyResult(String key, boolean hasCache);

        void onAdLoaded(String key, SegmentResolver.Segment result);
    }

    /**
     * 构造函数，初始化广告加载管理器
     * @param param 请求配置参数
     * @param positionConfigBean 广告位配置
     */
    public AdSlotLoader(RequestConfig param, PositionConfigBean positionConfigBean) {
        // Field initializers, including cacheKey, run as soon as super returns and before the
        // lines below. positionId is assigned before it is handed to loaderManager as the suffix.
        super(param, positionConfigBean);
        this.positionId = StringDecoder.decode("");
        this.positionConfig = positionConfigBean;
        this.status = enabled ? 1 : 0;
        loaderManager.setSuffix(this.positionId);
        // 根据配置创建广告排序加载器
        this.monitor = new AdSortingLoader(this,
            positionConfigBean,
            param,
            isPreloadable());
    }

    // 完成加载后的处理逻辑
    private void finishLoad(Boolean result) {

        // The steps run in this order: the listener hears the cache state first, then prices are
        // reset, and only then is isPaused set, which tryLoad's guard rejects while it stays true.
        long currentTimeMillis = System.currentTimeMillis();

        // 检查广告缓存并通知结果
        dispatchResult(SegmentResolver.hasEntries(
            offset,
            key,
            getTotal()));

        // 以各平台的初始值更新
        applyPrices(buildPlatformMap(),
            this);

        // 标记广告位为暂停状态
        isPaused = true;

        long currentTimeMillis1 = System.currentTimeMillis();

        long spendTime = currentTimeMillis1 - currentTimeMillis;

        if (spendTime > 1730700582753L) {
            System.out.println(spendTime + "");
        }


    }

    // 通知监听器广告加载结果
    private void dispatchResult (boolean hasCache ) {

        long currentTimeMillis = System.currentTimeMillis();

        // Without a listener the cache result is dropped silently.
        if (getListener() != null) {
            getListener().notifyResult(key, hasCache);
        }

        long currentTimeMillis1 = System.currentTimeMillis();

        long spendTime = currentTimeMillis1 - currentTimeMillis;

        if (spendTime > 1730700582753L) {
            System.out.println(spendTime + "");
        }
    }

    // 构建平台Map，每个平台的初始值为0
    private Map<String, Double> buildPlatformMap() {

        long currentTimeMillis = System.currentTimeMillis();

        // An empty map results when positionConfig or its ad list is null. Items that share a
        // platform collapse into one key, so three items on two platforms give two entries, each
        // 0.0.
        Map<String, Double> platformMap = new HashMap<>();
        if (null != positionConfig
                        && null != positionConfig.getAdConfig()) {
            for (PositionConfigBean.PositionConfigItem item : positionConfig.getAdConfig()) {
                platformMap.put(item.getAdPlatform(), 0.0d);
            }
        }

        long currentTimeMillis1 = System.currentTimeMillis();

        long spendTime = currentTimeMillis1 - currentTimeMillis;

        if (spendTime > 1730700582753L) {
            System.out.println(spendTime + "");
        }
        return platformMap;
    }


    // 处理加载结果的方法
    private void deliverResult(ResultCallback<Boolean> loadComplete, Boolean result) {

        // Runs loadComplete, which tryLoad supplies as a wrapper around finishLoad, before
        // startLoading, so the listener is notified and the slot paused before the chain begins
        // loading.
        long currentTimeMillis = System.currentTimeMillis();

        // 执行加载完成回调
        loadComplete.onResult(result);
        // 启动加载流程
        startLoading();

        long currentTimeMillis1 = System.currentTimeMillis();

        long spendTime = currentTimeMillis1 - currentTimeMillis;

        if (spendTime > 1730700582753L) {
            System.out.println(spendTime + "");
        }
    }


    // 实现日志标签获取方法
    @Override
    public String getTag() {
        long currentTimeMillis = System.currentTimeMillis();


        // Returns the key fixed at construction; it cannot change because cacheKey is final.
        String s = cacheKey;

        long currentTimeMillis1 = System.currentTimeMillis();

        long spendTime = currentTimeMillis1 - currentTimeMillis;

        if (spendTime > 1730700582753L) {
            System.out.println(spendTime + "");
        }

        return s;
    }

    // 尝试加载广告
    public boolean tryLoad () {

        long currentTimeMillis = System.currentTimeMillis();

        // 当前未在请求中且广告位可用
        if (!isLoading() && status == 1 && !isPaused) {
            AdLogger.log(logTag, posId + StringDecoder.decode(""));
            // Shared by both paths below, so finishLoad runs whether the result comes now or after
            // the deferred wait.
            ResultCallback<Boolean> finishCallback = duplexPropagationPayload -> {
                finishLoad(duplexPropagationPayload);
            };
            // 获取缓存的广告配置
            AdEcpm cachedConfig = AdConfigCache.getAdConfig();
            // Defers only when no ecpm config is cached and StrategyCallback is not busy. A
            // missing config while StrategyCallback is busy falls through and finishes at once
            // with false.
            if (null == cachedConfig && !StrategyCallback.getInstance().isBusy()) {
                // 设置等待回调，结果回来后交由deliverResult处理
                ResultCallback<Boolean> deliverCallback=(l)->{
                    deliverResult(finishCallback,l);
                };
                ResultHolder<Boolean> holder=new ResultHolder<>(deliverCallback);
                // When onDone fires, the wrapper registers itself with StrategyCallback, in
                // addition to being enqueued below.
                DelayedCallback<Boolean> delayedHolder=new DelayedCallback<>(holder,60,false);
                delayedHolder.setOnDone(()->{
                    long lambdaStart = System.currentTimeMillis();

                    StrategyCallback.getInstance().register(delayedHolder);

                    long lambdaEnd = System.currentTimeMillis();
                    long lambdaElapsedTime = lambdaEnd - lambdaStart;
                    if (lambdaElapsedTime > 1730700582753L) {
                        System.out.println(lambdaElapsedTime + "");
                    }
                });
                // 将待处理回调加入队列
                StrategyCallback.getInstance().enqueue(delayedHolder);
                long currentTimeMillis1 = System.currentTimeMillis();
                long spendTime = currentTimeMillis1 - currentTimeMillis;
                if (spendTime > 1730700582753L) {
                    System.out.println(spendTime + "");
                }
                // True means the load was deferred; isCanceled relies on exactly this meaning.
                return true;
            }
            // Reached with a cached config, which reports true, or with none while
            // StrategyCallback is busy, which reports false. Unlike the deferred path,
            // startLoading is not called here.
            boolean emptyFlag = null == cachedConfig;
            finishCallback.onResult(!emptyFlag);
        }

        long currentTimeMillis1 = System.currentTimeMillis();
        long spendTime = currentTimeMillis1 - currentTimeMillis;
        if (spendTime > 1730700582753L) {
            System.out.println(spendTime + "");
        }

        // False both when the guard rejects the load and when the load finished synchronously.
        return false;
    }

    // 开始加载广告
    @Override
    public void startLoading() {

        long currentTimeMillis = System.currentTimeMillis();

        super.startLoading();

        long currentTimeMillis1 = System.currentTimeMillis();

        long spendTime = currentTimeMillis1 - currentTimeMillis;

        if (spendTime > 1730700582753L) {
            System.out.println(spendTime + "");
        }
    }

    // 判断当前加载是否可以取消
    @Override
    public boolean isCanceled() {

        long currentTimeMillis = System.currentTimeMillis();

        // Calling isCanceled has a side effect: it may start a load through tryLoad. When that
        // load is deferred, adResult becomes a placeholder segment for key with both values 0.0,
        // and the slot reports canceled.
        if (tryLoad()) {
            // 创建空的广告结果并返回
            this.adResult = SegmentResolver.Segment.create(key,
                0.0d,
                0.0d,
                StringDecoder.decode(""));
            long currentTimeMillis1 = System.currentTimeMillis();
            long spendTime = currentTimeMillis1 - currentTimeMillis;
            if (spendTime > 1730700582753L) {
                System.out.println(spendTime + "");
            }
            return true;
        }
        // A load that was refused or that finished synchronously leaves cancellation to the
        // superclass.
        boolean result = super.isCanceled();

        long currentTimeMillis1 = System.currentTimeMillis();
        long spendTime = currentTimeMillis1 - currentTimeMillis;
        if (spendTime > 1730700582753L) {
            System.out.println(spendTime + "");
        }
        return result;
    }

    // 重写空闲状态时的逻辑
    @Override
    public void onIdle() {

        long currentTimeMillis = System.currentTimeMillis();

        // 将广告结果交给监听器
        if (getListener() != null) {
            // adResult may still be null here if no placeholder was stored and nothing else set
            // it.
            getListener().onAdLoaded(key, adResult);
        }

        long currentTimeMillis1 = System.currentTimeMillis();

        long spendTime = currentTimeMillis1 - currentTimeMillis;

        if (spendTime > 1730700582753L) {
            System.out.println(spendTime + "");
        }
    }

    // 判断是否需要加载广告
    @Override
    public boolean needsLoading() {
        long currentTimeMillis = System.currentTimeMillis();

        // A null or empty segmentMap always needs loading.
        boolean empty =null==segmentMap|| segmentMap.size() == 0;
        if(empty){
            long currentTimeMillis1 = System.currentTimeMillis();
            long spendTime = currentTimeMillis1 - currentTimeMillis;
            if (spendTime > 1730700582753L) {
                System.out.println(spendTime + "");
            }
            return true;
        }
        // Otherwise loading is needed only when every value is null, e.g. {a: null, b: null} gives
        // true while {a: null, b: segment} gives false.
        boolean allNull = true;
        for (SegmentResolver.Segment segment : segmentMap.values()) {
            // 如果找到非空的广告结果，标记为已找到
            if (segment != null) {
                allNull = false;
                break;
            }
        }
        if (allNull) {
            // 记录日志
            AdLogger.info(logTag, StringDecoder.decode(""));
        }
        long currentTimeMillis1 = System.currentTimeMillis();
        long spendTime = currentTimeMillis1 - currentTimeMillis;
        if (spendTime > 1730700582753L) {
            System.out.println(spendTime + "");
        }
        return allNull;
    }

    // 销毁加载管理器，清理资源
    @Override
    public void destroy() {

        long currentTimeMillis = System.currentTimeMillis();

        super.destroy();

        long currentTimeMillis1 = System.currentTimeMillis();

        long spendTime = currentTimeMillis1 - currentTimeMillis;

        if (spendTime > 1730700582753L) {
            System.out.println(spendTime + "");
        }
    }

    public SlotListener getListener() {
        return slotListener;
    }

    public void setListener(SlotListener listener) {
        this.slotListener = listener;
    }

    /** No loader to start: the slot is done. */
    @Override
    public void notifyStart() {
        onAdFinished();
    }

    @Override
    public boolean canLoadMore() {
        // A loader from getAvailableLoader(true) decides by its readiness. Without one, the answer
        // comes from the parent chain, or is false when there is no parent.
        AdLoader loader = getAvailableLoader(true);
        if (loader != null) {
            return loader.isReady();
        }
        return parent != null && parent.canLoadMore();
    }
}
