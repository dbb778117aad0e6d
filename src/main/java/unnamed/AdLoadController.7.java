package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * 广告位加载控制器。
 */
public class AdLoadController {

    /** 广告位标识符，用于区分不同广告位 */
    public String adCode;

    private boolean active;

    /** 广告统计追踪器 */
    private final StatsReporter adStatsTracker;

    /** 按广告位匹配时可优先使用的加载器 */
    private AdLoader activeLoader = null;

    /** 广告加载参数配置 */
    private AdLoadParams configHolder;

    /** 日志标签，用于在日志中标识控制器 */
    private final String logTag;

    /** 高 eCPM 位置配置项 */
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem highEcpmItem;

    /** 当前广告控制器关联的广告链 */
    private AdChain adChain;

    /** 通过 setLoader 设置的广告加载器 */
    private AdLoader loader;

    /** 当前控制器的广告容器回调 */
    private AdContainer callback2;

    private String logTag2;

    public int getCacheStatus(String slotId) {
        long currentTimeMillis = System.currentTimeMillis();
        int i = getSlot(slotId).getCacheState();
        // 耗时统计
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return i;
    }

    public boolean isLoaded() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(4);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return z;
    }

    public boolean isFailed() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(8);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return z;
    }

    public int getStatusCode() {
        long currentTimeMillis = System.currentTimeMillis();
        if (isFlagFailed()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 2;
        }
        if (isLoaded()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 3;
        }
        if (isExpired()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 4;
        }
        if (isFlagPending()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 5;
        }
        if (isShowable()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 6;
        }
        if (isFlagReady()) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582835L) {
                System.out.println(l + "");
            }
            return 7;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582835L) {
            System.out.println(l + "");
        }
        return -1;
    }

    public boolean isShown() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(1);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return z;
    }

    public boolean isExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(256);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return z;
    }

    public void markFailed() {
        long currentTimeMillis = System.currentTimeMillis();
        resetFlags();
        addStateFlag(2);
        onStateChanged();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public void markExpired() {
        long currentTimeMillis = System.currentTimeMillis();
        resetFlags();
        addStateFlag(256);
        addStateFlag(32);
        onStateChanged();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public void markShown() {
        long currentTimeMillis = System.currentTimeMillis();
        AdLogger.debug(logTag2, this + StringDecoder.decode(""));
        resetFlags();
        addStateFlag(1);
        onStateChanged();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    /**
     * 设置广告加载器
     *
     * @param loader 广告加载器
     */
    public void setLoader(AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        resetFlags();
        addStateFlag(8);
        this.loader = loader;
        onStateChanged();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public void loadAdWithCallback(final Activity activity, final int timeoutMillis, final AdContainer callback) {
        long currentTimeMillis = System.currentTimeMillis();
        if (callback != null) {
            callback2 = callback;
        }
        TaskExecutor.execute(() -> loadAdOnUi(activity, timeoutMillis));
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public String getLogTag() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = logTag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * 请求广告的方法
     *
     * @param adCode 广告代码（slot code），用于标识广告位
     */
    public synchronized void requestAd(final String adCode) {
        long currentTimeMillis = System.currentTimeMillis();
        // 获取广告槽位缓存数据
        AdInfoCache slot = getSlot(adCode);

        // 检查槽位缓存是否有效
        boolean slotValid = slot.isValid();

        // 获取当前槽位的重试次数
        int slotRetryCount = slot.getRetryCount();

        int slotCreateTime = slot.getStartTime();

        // 获取槽位缓存状态
        int slotCacheState = slot.getCacheState();

        // 获取广告位标题
        String positionTitle = slot.getTitle();

        // 从缓存中获取广告的位置配置信息
        AdPositionConfig positionConfig = slot.getPositionConfig();

        // 获取广告配置中的页面数量
        int pageCount = positionConfig.getPageCount();

        // 获取广告配置是否暂停的状态
        boolean isPaused1 = positionConfig.isPaused();

        // 获取广告配置的代码名称
        String codeName = positionConfig.getName();

        // 设置广告配置的来源标识
        positionConfig.setOrigin(adStatsTracker.getSessionId());
        boolean tmpSync = true;

        // 如果槽位缓存无效，需要重新加载
        if (!slotValid) {
            // 获取当前加载器
            AdLoader tmpLoader = getCurrentLoader();

            long tmpPosBudget = positionConfig.getBudgetMillis();
            // 记录当前时间，用于计算请求耗时
            long startTime = SystemClock.uptimeMillis();
            if (this.activeLoader != null && this.activeLoader.getSlotCode().equals(adCode)
                    && (tmpLoader == null || tmpLoader.getLoadTime() < this.activeLoader.getLoadTime())) {
                // 覆盖
                tmpLoader = this.activeLoader;
                AdLogger.debug(StringDecoder.decode("") + logTag,
                        StringDecoder.decode("") + tmpLoader.getPositionId());
            }
            if (tmpLoader != null) {
                AdPositionConfig config = null;
                if (tmpLoader.isLoaded() && !tmpLoader.getSlotCode().equals(adCode)) {
                    StringDecoder.decode("");
                    AdLogger.info(StringDecoder.decode("") + this.logTag, StringDecoder.decode(""));
                    if (isLoaded()) {
                        positionConfig.setNote(positionConfig.getSubject()); // 行为埋点
                        positionConfig.setCategory(positionConfig.getAlias()); // 行为埋点
                        positionConfig.setScale(positionConfig.getRatio());  // 行为埋点
                        positionConfig.setLevel(positionConfig.getDuration());  // 行为埋点
                        positionConfig.setLastSeen(SystemClock.elapsedRealtime() - configHolder.getTimeoutMillis());  // 行为埋点
                    }
                    config = positionConfig;
                } else {
                    config = tmpLoader.getAdConfig();
                    config.setSubject(tmpLoader.getPositionId());  // 行为埋点
                    if (isLoaded()) {
                        config.setNote(tmpLoader.getPositionId());  // 行为埋点
                        config.setCategory(tmpLoader.getConfig().getCode()); // 行为埋点
                        config.setScale(tmpLoader.getLoadTime());  // 行为埋点
                        config.setLevel(tmpLoader.getAdConfig().getDuration());  // 行为埋点
                        config.setLastSeen(tmpLoader.getUptimeMillis() - configHolder.getTimeoutMillis());  // 行为埋点
                    }
                }

                AdLogger.debug(StringDecoder.decode("") + this.logTag,
                        StringDecoder.decode("") + config.getSubject()
                        + StringDecoder.decode("") + config.getHostName()
                        + StringDecoder.decode("") + config.getRatio());

                applyAdState(config, getCurrentAd());

                if (isLoaded()) {
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                    config.setTooltip(configHolder.getCodeText()); // 行为埋点
                    config.setTitle2(configHolder.getBidPosition()); // 行为埋点
                    config.setTotal(configHolder.getSlotCount()); // 行为埋点
                    config.setCaption(configHolder.getLoadMode()); // 行为埋点
                } else if (isFlagRequesting()) {
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isShowable()) {
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isExpired()) {// 过期
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isFlagPending()) {
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isFlagReady()) {
                    config.setTarget(StringDecoder.decode(""));  // 行为埋点
                }

                if (tmpLoader.getExtraInfo() != null) {
                    config.setOffset(tmpLoader.getExtraInfo().hashCode()); // 行为埋点
                }
                config.setPinned(positionConfig.getFlagged());  // 行为埋点
                config.setPriority(slotRetryCount);  // 行为埋点
                config.setRetryCount3(slotCreateTime); // 行为埋点
                config.setIndex2(slotCacheState); // 行为埋点
                config.setTitle(positionTitle);  // 行为埋点
                config.setCount(pageCount); // 行为埋点
                config.setVisible3(isPaused1); // 行为埋点
                config.setCode3(codeName); // 行为埋点

                // 计算加载耗时并设置到统计追踪器
                long timestamp = slot.getTimestamp();
                long loadTimeMs = startTime - timestamp;
                // 如果计算的加载时间小于等于0，则使用当前时间作为结束时间
                if (loadTimeMs <= 0L) {
                    loadTimeMs = SystemClock.uptimeMillis() - timestamp;
                }
                this.adStatsTracker.setLoadTime(loadTimeMs);

                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + config.getSubject()
                        + StringDecoder.decode("") + loadTimeMs);
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                ReportHelper4.reportAdDetailed(config, timestamp, startTime, loadTimeMs);

                // 槽位缓存消费完成, 标记为已消费
                slot.setConsumed(true);
                if (slot.hasPending()) {
                    slot.setPending(false);
                    this.adStatsTracker.setSource(this.adChain);
                }
                AdPositionConfig cfg = tmpLoader.getAdConfig();
                // 记录加载结果
                AdParamManager.getInstance().recordLoad(true,
                        cfg.getPriority(),
                        tmpLoader.getSourceName(),
                        cfg.getHostName(),
                        tmpLoader.getPositionId(),
                        tmpLoader.getProvider(),
                        cfg.getScore(),
                        cfg.getAlias(),
                        false,
                        System.currentTimeMillis());
            } else {
                applyAdState(positionConfig, getCurrentAd());
                if (isLoaded()) {
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isFlagRequesting()) {
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isShowable()) {
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isExpired()) {// 过期
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isFlagPending()) {
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                } else if (isFlagReady()) {
                    positionConfig.setTarget(StringDecoder.decode(""));  // 行为埋点
                }
                positionConfig.setOffset(hashCode());  // 行为埋点
                positionConfig.setPriority(slotRetryCount);
                positionConfig.setRetryCount3(slotCreateTime); // 行为埋点
                positionConfig.setIndex2(slotCacheState); // 行为埋点
                positionConfig.setTitle(positionTitle);
                positionConfig.setEndTime(SystemClock.uptimeMillis());

                ReportHelper4.reportAdDetailed(positionConfig, tmpPosBudget,
                        startTime, positionConfig.getRemainingBudget());

                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.logTag
                        + StringDecoder.decode("") + positionConfig.getRemainingBudget());
                AdLogger.debug(StringDecoder.decode(""), StringDecoder.decode(""));

                this.adStatsTracker.setLoadTime(positionConfig.getRemainingBudget());
                // 槽位缓存消费完成, 标记为已消费
                slot.setConsumed(true);
                if (slot.hasPending()) {
                    slot.setPending(false);
                    this.adStatsTracker.setSource(this.adChain);
                }
            }
        } else {
            tmpSync = false;
            AdLogger.debug(StringDecoder.decode("") + this.logTag,
                    StringDecoder.decode(""));
        }
        showAd(this.adCode);
        if (tmpSync) {
            notifyStateChanged2(null);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }

    public boolean isStale() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = hasFlag(128);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
        return z;
    }

    public void loadAd(Activity activity, int timeoutMs) {
        long currentTimeMillis = System.currentTimeMillis();
        loadAdWithCallback(activity, timeoutMs, null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582834L) {
            System.out.println(l + "");
        }
    }
}
