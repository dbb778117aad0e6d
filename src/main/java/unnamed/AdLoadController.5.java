package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载控制类
 */
public class AdLoadController {

    /**
     * 状态标志位 2
     */
    private static final int FLAG_LOADING = 1 << 1;
    /**
     * 状态标志位 4
     */
    private static final int FLAG_CACHED = 1 << 2;
    @Deprecated
    public static final String EMPTY_STRING = StringDecoder.decode("");
    private static final GlobalSwitchStore sHolder = new GlobalSwitchStore();
    private final String logTag2;

    /**
     * 记录当前广告加载状态
     */
    private int flags = 0;
    private final AtomicBoolean loadingFlag;
    private int adPositionType;
    private AdLoader loader;
    private LoaderListener adRequestTracker;
    /**
     * 广告位链表的首个节点
     */
    private AdChain adChain;
    /**
     * 回调监听器
     */
    private AdListener callback;
    /**
     * 竞价结果
     */
    private AdItemWrapper adListener;
    private final StatsReporter adStatsTracker;
    private final Handler mainHandler;
    /**
     * 高价广告位配置
     */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;
    /**
     * 广告加载请求参数
     */
    private AdLoadParams configHolder;
    private long loadStartTime;
    private long elapsedTime;
    private String adPositionId;
    public String adCode;
    /**
     * 当前使用的加载器
     */
    private AdLoader activeLoader = null;
    /**
     * 日志
     */
    private StringBuilder logBuilder;
    /**
     * 日志TAG
     */
    private String logTag;
    /**
     * 是否已释放
     */
    private boolean released;
    private boolean loading;
    private String mTag;

    /**
     * 根据竞价结果执行加载。
     * 有竞价结果时按其成功与否回调；否则通知监听器加载失败。
     */
    private void performLoad() {
        long elapsed_1 = System.currentTimeMillis();
        AdLogger.info(logTag, StringDecoder.decode(""));
        // 尝试获取竞价结果
        AdItemWrapper adListener = this.adListener;
        if (adListener != null && adListener.getResult() != null) {
            String uniqueId = ErrorReporter.getUniqueId();
            getSlot(uniqueId).setStartTime(SystemClock.uptimeMillis());
            // 检查竞价结果是否成功
            if (this.adListener.getResult().isSuccess()) {
                new AdErrorReporter(this, uniqueId).onSuccess(this.adListener.getResult());
            } else {
                new AdErrorReporter(this, uniqueId).onFailure(-1, this.adListener.getResult().errorMsg);
            }
        } else {
            if (callback != null) {
                callback.onAdFailed(StringDecoder.decode(""));
            }
        }
        long elapsed_2 = System.currentTimeMillis() - elapsed_1;
        if (elapsed_2 > 1730700582835L) {
            System.out.println(elapsed_2 + "");
        }
    }

    /**
     * 返回指定控制器是否已释放。
     *
     * @param controller 要检查的控制器
     * @return 已释放返回 true，否则返回 false
     */
    public static boolean isClosed(AdLoadController controller) {
        long elapsed_3 = System.currentTimeMillis();
        boolean closed = controller.released;
        long elapsed_4 = System.currentTimeMillis() - elapsed_3;
        if (elapsed_4 > 1730700582835L) {
            System.out.println(elapsed_4 + "");
        }
        return closed;
    }

    /**
     * 加载结束时调用：上报统计，若仍在请求中则发布错误码 500 的结果。
     *
     * @param loader 当前使用的广告加载器
     */
    private void onLoadFinished(AdLoader loader) {
        long elapsed_5 = System.currentTimeMillis();
        adStatsTracker.report(this);
        if (loadingFlag.get()) {
            postResult(new AdError2(500, StringDecoder.decode("")));
        }
        long elapsed_6 = System.currentTimeMillis() - elapsed_5;
        if (elapsed_6 > 1730700582834L) {
            System.out.println(elapsed_6 + "");
        }
    }

    /**
     * 根据当前状态为上报事件设置广告状态值。
     *
     * @param event   广告上报事件
     * @param session 广告会话
     */
    private void applyAdState(AdReportEvent event, AdSession session) {
        long elapsed_7 = System.currentTimeMillis();
        event.setSessionInfo(session.getSessionInfo());
        if (isLoaded()) {
            event.setAdState(3);
        } else if (usesPrimaryRegistry()) {
            event.setAdState(4);
        } else if (isFlagRequested() || isRequestStarted()) {
            if (isRequesting()) {
                event.setAdState(1);
            } else if (isFlagPending()) {
                event.setAdState(2);
            } else if (isWaiting()) {
                event.setAdState(2);
            } else {
                event.setAdState(0);
            }
        } else {
            event.setAdState(0);
        }
        long elapsed_8 = System.currentTimeMillis() - elapsed_7;
        if (elapsed_8 > 1730700582834L) {
            System.out.println(elapsed_8 + "");
        }
    }

    /**
     * 从全局存储中移除指定键。
     */
    public static void releaseKey(String uniqueId) {
        long elapsed_9 = System.currentTimeMillis();
        sHolder.remove(uniqueId);
        long elapsed_10 = System.currentTimeMillis() - elapsed_9;
        if (elapsed_10 > 1730700582835L) {
            System.out.println(elapsed_10 + "");
        }
    }

    /**
     * 获取广告位 ID。
     *
     * @return 广告位 ID
     */
    public String getPlacementId() {
        long elapsed_11 = System.currentTimeMillis();
        String placementId = mTag;
        long elapsed_12 = System.currentTimeMillis() - elapsed_11;
        if (elapsed_12 > 1730700582835L) {
            System.out.println(elapsed_12 + "");
        }
        return placementId;
    }

    /**
     * 获取广告单元 ID。
     *
     * @return 广告单元 ID
     */
    public String getUnitId() {
        long elapsed_13 = System.currentTimeMillis();
        String unitId = adCode;
        long elapsed_14 = System.currentTimeMillis() - elapsed_13;
        if (elapsed_14 > 1730700582834L) {
            System.out.println(elapsed_14 + "");
        }
        return unitId;
    }

    /**
     * 判断当前广告链中的所有广告位是否已满足条件。
     *
     * @return 如果广告链为空或所有广告位均满足条件，则返回 true；否则返回 false。
     */
    public boolean allSatisfied() {
        long elapsed_15 = System.currentTimeMillis();
        AdChain node = adChain;
        // 如果广告链为空，直接返回 true
        if (node == null) {
            long elapsed_16 = System.currentTimeMillis() - elapsed_15;
            if (elapsed_16 > 1730700582834L) {
                System.out.println(elapsed_16 + "");
            }
            return true;
        }
        // 循环遍历广告链，检查每个广告位是否满足条件
        while (node != null) {
            // 如果当前广告位不满足条件，直接返回 false
            if (!node.isSatisfied()) {
                long elapsed_17 = System.currentTimeMillis() - elapsed_15;
                if (elapsed_17 > 1730700582834L) {
                    System.out.println(elapsed_17 + "");
                }
                return false;
            }
            node = node.getParent();
        }
        // 所有广告位均满足条件，返回 true
        long elapsed_18 = System.currentTimeMillis() - elapsed_15;
        if (elapsed_18 > 1730700582834L) {
            System.out.println(elapsed_18 + "");
        }
        return true;
    }

    /**
     * 以当前加载器触发加载结束处理。
     */
    public void retryLoader() {
        long elapsed_19 = System.currentTimeMillis();
        onLoadFinished(getCurrentLoader());
        long elapsed_20 = System.currentTimeMillis() - elapsed_19;
        if (elapsed_20 > 1730700582834L) {
            System.out.println(elapsed_20 + "");
        }
    }

    /**
     * 重置标志位，设置 512 与 32 两个标志位后应用状态。
     */
    public void resetAndRefresh() {
        long elapsed_21 = System.currentTimeMillis();
        resetFlags();
        addStateFlag(1 << 9);
        addStateFlag(1 << 5);
        applyState();
        long elapsed_22 = System.currentTimeMillis() - elapsed_21;
        if (elapsed_22 > 1730700582834L) {
            System.out.println(elapsed_22 + "");
        }
    }

    /**
     * 将指定广告位的第一个计数加 1
     */
    public void incrementCount(String key) {
        long elapsed_23 = System.currentTimeMillis();
        CachedLoader slot = getSlot(key);
        slot.setPrimaryCount(slot.getPrimaryCount() + 1);
        long elapsed_24 = System.currentTimeMillis() - elapsed_23;
        if (elapsed_24 > 1730700582834L) {
            System.out.println(elapsed_24 + "");
        }
    }

    /**
     * 设置高 eCPM 配置及两个时间值，并更新标志位。
     */
    public void setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item, long elapsed, long startTime) {
        long elapsed_25 = System.currentTimeMillis();
        // 重置加载标志位
        resetFlags();
        addStateFlag(1 << 6);
        // 更新高 eCPM 配置项
        highEcpmItem = item;
        elapsedTime = elapsed;
        loadStartTime = startTime;
        applyState();
        long elapsed_26 = System.currentTimeMillis() - elapsed_25;
        if (elapsed_26 > 1730700582834L) {
            System.out.println(elapsed_26 + "");
        }
    }

    /**
     * 获取日志内容。
     * 如果日志构建器为空，则初始化一个新的日志构建器。
     *
     * @return 返回日志内容的字符串表示。
     */
    public String getLog() {
        long elapsed_27 = System.currentTimeMillis();
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        String log = logBuilder.toString();
        long elapsed_28 = System.currentTimeMillis() - elapsed_27;
        if (elapsed_28 > 1730700582834L) {
            System.out.println(elapsed_28 + "");
        }
        return log;
    }

    /**
     * 设置指定广告位的开关。
     *
     * @param key  广告位的键
     * @param flag 开关值
     */
    public void setSlotFlag(String key, boolean flag) {
        long elapsed_29 = System.currentTimeMillis();
        getSlot(key).getOptions().setEnabled(flag);
        long elapsed_30 = System.currentTimeMillis() - elapsed_29;
        if (elapsed_30 > 1730700582834L) {
            System.out.println(elapsed_30 + "");
        }
    }

    /**
     * 设置加载策略并更新广告加载标志位
     *
     * @param params 广告加载参数
     */
    public void setStrategy(AdLoadParams params) {
        long elapsed_31 = System.currentTimeMillis();
        // 重置加载标志位
        resetFlags();
        addStateFlag(1 << 2); // FLAG_CACHED
        // 更新广告位的加载策略
        configHolder = params;
        applyState();
        long elapsed_32 = System.currentTimeMillis() - elapsed_31;
        if (elapsed_32 > 1730700582834L) {
            System.out.println(elapsed_32 + "");
        }
    }

    /**
     * 检查当前加载器是否准备就绪。
     *
     * @return 如果加载器存在且准备就绪则返回 true，否则返回 false。
     */
    public boolean isLoaderReady() {
        long elapsed_33 = System.currentTimeMillis();
        boolean ready = getCurrentLoader() != null && getCurrentLoader().isReady();
        long elapsed_34 = System.currentTimeMillis() - elapsed_33;
        if (elapsed_34 > 1730700582834L) {
            System.out.println(elapsed_34 + "");
        }
        return ready;
    }

    /**
     * 设置竞价结果并更新标志位。
     *
     * @param result 竞价结果
     */
    public void setResult(AdItemWrapper result) {
        long elapsed_35 = System.currentTimeMillis();
        resetFlags();
        adListener = result;
        addStateFlag(1024);
        applyState();
        long elapsed_36 = System.currentTimeMillis() - elapsed_35;
        if (elapsed_36 > 1730700582834L) {
            System.out.println(elapsed_36 + "");
        }
    }

    /**
     * 获取加载状态的字符串表示。
     *
     * @return 加载状态的二进制表示
     */
    public String getStateBits() {
        long elapsed_37 = System.currentTimeMillis();
        String stateBits = Integer.toBinaryString(flags);
        long elapsed_38 = System.currentTimeMillis() - elapsed_37;
        if (elapsed_38 > 1730700582834L) {
            System.out.println(elapsed_38 + "");
        }
        return stateBits;
    }

    /**
     * 检查竞价加载器的 eCPM 是否低于广告位配置的竞价下限。
     *
     * @param bean   广告位配置，为空时按广告位重新获取
     * @param loader 广告加载器
     * @return 低于下限返回 true，否则返回 false
     */
    public boolean isBelowBidLimit(PositionConfigBean bean, AdLoader loader) {
        long elapsed_39 = System.currentTimeMillis();
        if (loader != null && loader.isBidding()) {
            if (bean == null) {
                bean = AdConfigProvider.getPositionConfig(logTag2);
            }
            double bidEcpmLimit = -1d;
            if (bean != null) {
                bidEcpmLimit = bean.getBidEcpmLimit();
            }
            AdLogger.debug(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + logTag2 + StringDecoder.decode("") + loader.getAdPositionId() + StringDecoder.decode("") + loader.getEcpm() +
                            StringDecoder.decode("") + bidEcpmLimit
            );
            // 加载器 eCPM 低于竞价下限时返回 true
            boolean below = loader.getEcpm() < bidEcpmLimit;
            long elapsed_40 = System.currentTimeMillis() - elapsed_39;
            if (elapsed_40 > 1730700582835L) {
                System.out.println(elapsed_40 + "");
            }
            return below;
        }
        long elapsed_41 = System.currentTimeMillis() - elapsed_39;
        if (elapsed_41 > 1730700582834L) {
            System.out.println(elapsed_41 + "");
        }
        return false;
    }

    /**
     * 将当前的加载监听器按键登记到对应的登记处。
     *
     * @param key 登记所用的键
     */
    public void showAd(String key) {
        long elapsed_42 = System.currentTimeMillis();
        LoaderListener listener = getLoaderListener();
        if (usesPrimaryRegistry()) {
            LoaderQueueCache.getPrimary().register(key, listener);
        } else if (usesSecondaryRegistry()) {
            LoaderQueueCache.getConfig().register(key, listener);
        } else {
            LoaderQueueCache.getCache().register(key, listener);
        }
        long elapsed_43 = System.currentTimeMillis() - elapsed_42;
        if (elapsed_43 > 1730700582834L) {
            System.out.println(elapsed_43 + "");
        }
    }

    /**
     * 判断是否设置了标志位 2。
     *
     * @return 已设置返回 true，否则返回 false。
     */
    public boolean isFlagRequested() {
        long elapsed_44 = System.currentTimeMillis();
        boolean requested = hasFlag(FLAG_LOADING);
        long elapsed_45 = System.currentTimeMillis() - elapsed_44;
        if (elapsed_45 > 1730700582834L) {
            System.out.println(elapsed_45 + "");
        }
        return requested;
    }

    /**
     * 重置标志位并设置标志位 32
     */
    public void setFlagCompleted() {
        long elapsed_46 = System.currentTimeMillis();
        resetFlags();
        addStateFlag(1 << 5);
        applyState();
        long elapsed_47 = System.currentTimeMillis() - elapsed_46;
        if (elapsed_47 > 1730700582834L) {
            System.out.println(elapsed_47 + "");
        }
    }

    /**
     * 判断是否设置了标志位 4。
     *
     * @return 已设置返回 true，否则返回 false。
     */
    public boolean isFlagFailed() {
        long elapsed_48 = System.currentTimeMillis();
        boolean failed = hasFlag(FLAG_CACHED);
        long elapsed_49 = System.currentTimeMillis() - elapsed_48;
        if (elapsed_49 > 1730700582834L) {
            System.out.println(elapsed_49 + "");
        }
        return failed;
    }

    /**
     * 计算当前广告链中广告位的数量，链为空时返回 1。
     *
     * @return 广告位的数量。
     */
    public int countChain() {
        long elapsed_50 = System.currentTimeMillis();
        AdChain node = adChain;
        // 如果当前广告位是链控制器，改为从其子管理器开始计数
        if (node instanceof AdChainController) {
            node = ((AdChainController) node).getSubManager();
        }
        int count = 0;
        if (node == null) {
            count = 1;
        }
        // 遍历所有广告位并计数
        while (node != null) {
            node = node.getParent();
            count++;
        }
        long elapsed_51 = System.currentTimeMillis() - elapsed_50;
        if (elapsed_51 > 1730700582834L) {
            System.out.println(elapsed_51 + "");
        }
        return count;
    }

    /**
     * 广告关闭时调用：通知监听器，并在需要时销毁当前加载器。
     */
    public void onClose() {
        long elapsed_52 = System.currentTimeMillis();
        if (callback != null) {
            callback.onAdClosed();
        }
        AdLoader loader = getCurrentLoader();
        if (loader != null && loader.shouldRelease()) {
            destroyLoader(loader);
        }
        long elapsed_53 = System.currentTimeMillis() - elapsed_52;
        if (elapsed_53 > 1730700582834L) {
            System.out.println(elapsed_53 + "");
        }
    }

    /**
     * 重置标志位，设置 2048 与 2 两个标志位后应用状态。
     */
    public void resetAdState() {
        long elapsed_54 = System.currentTimeMillis();
        resetFlags();
        addStateFlag(0x1 << 11);

        addStateFlag(FLAG_LOADING);

        applyState();
        long elapsed_55 = System.currentTimeMillis() - elapsed_54;
        if (elapsed_55 > 1730700582834L) {
            System.out.println(elapsed_55 + "");
        }
    }

    /**
     * 获取当前加载器的广告数据。
     *
     * @return 广告数据，没有加载器时返回 null。
     */
    public AdData getAdData() {
        long elapsed_56 = System.currentTimeMillis();
        AdLoader loader = getCurrentLoader();
        if (loader != null) {
            AdData adData = loader.getAdData();
            long elapsed_57 = System.currentTimeMillis() - elapsed_56;
            if (elapsed_57 > 1730700582834L) {
                System.out.println(elapsed_57 + "");
            }
            return adData;
        }
        long elapsed_58 = System.currentTimeMillis() - elapsed_56;
        if (elapsed_58 > 1730700582834L) {
            System.out.println(elapsed_58 + "");
        }
        return null;
    }

    /**
     * 将更新任务提交给任务执行器。
     */
    public void postUpdate() {
        long elapsed_59 = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            performUpdate();
        }, false);
        long elapsed_60 = System.currentTimeMillis() - elapsed_59;
        if (elapsed_60 > 1730700582834L) {
            System.out.println(elapsed_60 + "");
        }
    }

    /**
     * 判断是否设置了标志位 512。
     *
     * @return 已设置返回 true，否则返回 false。
     */
    public boolean isFlagPending() {
        long elapsed_61 = System.currentTimeMillis();
        boolean pending = hasFlag(1 << 9);
        long elapsed_62 = System.currentTimeMillis() - elapsed_61;
        if (elapsed_62 > 1730700582834L) {
            System.out.println(elapsed_62 + "");
        }
        return pending;
    }

    /**
     * 将指定广告位的第二个计数加 1
     */
    public void decrementCount(String key) {
        long elapsed_63 = System.currentTimeMillis();
        CachedLoader slot = getSlot(key);
        slot.setSecondaryCount(slot.getSecondaryCount() + 1);
        long elapsed_64 = System.currentTimeMillis() - elapsed_63;
        if (elapsed_64 > 1730700582834L) {
            System.out.println(elapsed_64 + "");
        }
    }

    public int getRetryCount() {
        long elapsed_65 = System.currentTimeMillis();
        int value = adPositionType;
        long elapsed_66 = System.currentTimeMillis() - elapsed_65;
        if (elapsed_66 > 1730700582834L) {
            System.out.println(elapsed_66 + "");
        }
        return value;
    }

    /**
     * 在活动中显示广告。
     *
     * @param activity 用于显示广告的活动实例。
     * @param callback 显示广告的回调接口。
     */
    public void showInActivity(Activity activity, AdCallback callback) {
        long elapsed_67 = System.currentTimeMillis();
        loadAdWithCallback(activity, -1, callback);
        long elapsed_68 = System.currentTimeMillis() - elapsed_67;
        if (elapsed_68 > 1730700582834L) {
            System.out.println(elapsed_68 + "");
        }
    }

    /**
     * 获取当前使用的加载器。
     *
     * @return 当前使用的广告加载器实例。
     */
    public AdLoader getLoader() {
        long elapsed_69 = System.currentTimeMillis();
        AdLoader adLoader = activeLoader;
        long elapsed_70 = System.currentTimeMillis() - elapsed_69;
        if (elapsed_70 > 1730700582835L) {
            System.out.println(elapsed_70 + "");
        }
        return adLoader;
    }

    /**
     * 获取高 eCPM 配置中的竞价 eCPM 上限。
     *
     * @return eCPM 上限，没有高 eCPM 配置时返回 null。
     */
    public Double getBidLimitEcpm() {
        long elapsed_71 = System.currentTimeMillis();
        HighEcpmPositionConfigBean.HighEcpmPositionConfigItem item = highEcpmItem;
        if (item == null) {
            long elapsed_72 = System.currentTimeMillis() - elapsed_71;
            if (elapsed_72 > 1730700582834L) {
                System.out.println(elapsed_72 + "");
            }
            return null;
        }
        Double bidLimitEcpm = item.bidLimitEcpm;
        long elapsed_73 = System.currentTimeMillis() - elapsed_71;
        if (elapsed_73 > 1730700582834L) {
            System.out.println(elapsed_73 + "");
        }
        return bidLimitEcpm;
    }

    /**
     * 获取 getRetryCount() 值的字符串表示
     */
    public String getRetryCountString() {
        long elapsed_74 = System.currentTimeMillis();
        String value = String.valueOf(adPositionType);
        long elapsed_75 = System.currentTimeMillis() - elapsed_74;
        if (elapsed_75 > 1730700582834L) {
            System.out.println(elapsed_75 + "");
        }
        return value;
    }

    /**
     * 检查指定的广告加载器是否可以被使用。
     *
     * @param loader 要检查的广告加载器
     * @return 如果广告链存在且接受该加载器，则返回 true；否则返回 false
     */
    public boolean canUseLoader(AdLoader loader) {
        long elapsed_76 = System.currentTimeMillis();
        AdChain adChain = this.adChain;
        if (adChain != null) {
            boolean accepted = adChain.accepts(loader);
            long elapsed_77 = System.currentTimeMillis() - elapsed_76;
            if (elapsed_77 > 1730700582834L) {
                System.out.println(elapsed_77 + "");
            }
            return accepted;
        }
        long elapsed_78 = System.currentTimeMillis() - elapsed_76;
        if (elapsed_78 > 1730700582834L) {
            System.out.println(elapsed_78 + "");
        }
        return false;
    }
}
