/*
 * Keeps every config added to the slot in order, with the latest also held as positionConfig. The
 * consumed flag and the consumedUpTo index together mark which configs were used: add moves the
 * index past the old configs only when the slot was consumed, so getBestAd scans just the configs
 * added since. getCacheState and isReady derive from configs and consumed; the counters and times
 * are only stored and read back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载控制器里一个广告位槽的状态：加到槽里的广告位配置、开始与加载的时刻、消费与等待的标记、
 * 计数与上报事件。
 */
public class AdInfoCache {

    /** 槽状态：还没有配置 */
    public static final int STATE_EMPTY = 0;
    /** 槽状态：有配置，未消费 */
    public static final int STATE_READY = 1;
    /** 槽状态：已消费 */
    public static final int STATE_CONSUMED = 2;

    private final List<AdPositionConfig> configs = new ArrayList<>();
    /**
     * Starts as an empty config, so before the first add the getters return that object rather
     * than null.
     */
    private AdPositionConfig positionConfig = new AdPositionConfig();
    private final LoadRecord loadRecord = new LoadRecord();

    /** 该槽的广告源是否启用，启用时展示后会再次请求 */
    private boolean refreshEnabled;
    private long startUptime;
    private long loadTime;
    private long elapsedTime;
    private int timeout;
    private String errorCode;
    private int primaryCount;
    private int secondaryCount;
    private boolean consumed;
    private boolean pending;
    private boolean used;
    /** configs 中此下标之前的配置已被消费 */
    private int consumedUpTo;

    public void setConfig(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /** 加入一次加载用的广告位配置，槽重新变为未消费 */
    public void add(AdPositionConfig config) {
        if (consumed) {
            // Example: two configs, then setConsumed(true); add sets consumedUpTo to 2, appends
            // the third at index 2, and getBestAd then sees only it. Two adds without consuming
            // leave both in range.
            consumedUpTo = configs.size();
        }
        configs.add(config);
        positionConfig = config;
        consumed = false;
    }

    public AdPositionConfig getPositionConfig() {
        return positionConfig;
    }

    public AdPositionConfig getOptions() {
        return positionConfig;
    }

    /** 该槽上报用的记录：槽当前的广告位配置 */
    public AdPositionConfig getEvent() {
        return positionConfig;
    }

    public LoadRecord getLoadRecord() {
        return loadRecord;
    }

    public boolean isValid() {
        return !configs.isEmpty();
    }

    public boolean hasPoolConfig() {
        return isValid();
    }

    public boolean isReady() {
        return isValid() && !consumed;
    }

    public boolean needsRefresh() {
        // False while pending is set, even when refresh is enabled.
        return refreshEnabled && !pending;
    }

    public int getCacheState() {
        if (!isValid()) {
            return STATE_EMPTY;
        }
        return consumed ? STATE_CONSUMED : STATE_READY;
    }

    /** 首次之后又加载的次数 */
    public int getRetryCount() {
        // Three added configs give 2; an empty slot gives 0, not -1.
        return Math.max(0, configs.size() - 1);
    }

    public String getTitle() {
        return positionConfig.getName();
    }

    public String getCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setStartTime(long uptimeMillis) {
        this.startUptime = uptimeMillis;
    }

    public long getStartUptime() {
        return startUptime;
    }

    public long getTimestamp() {
        return startUptime;
    }

    /** 开始时刻，单位秒 */
    public int getStartTime() {
        // Integer division drops the rest: a start of 12,345 ms gives 12.
        return (int) (startUptime / 1000L);
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getPrimaryCount() {
        return primaryCount;
    }

    public void setPrimaryCount(int primaryCount) {
        this.primaryCount = primaryCount;
    }

    public int getSecondaryCount() {
        return secondaryCount;
    }

    public void setSecondaryCount(int secondaryCount) {
        this.secondaryCount = secondaryCount;
    }

    public void setConsumed(boolean consumed) {
        this.consumed = consumed;
    }

    public boolean hasPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    /** 槽里还未消费的配置中 ecpm 最高的一条，作为缓存中最优的广告；没有时为 null */
    public CachedAdInfo getBestAd() {
        if (!isReady()) {
            return null;
        }
        AdPositionConfig best = null;
        // subList is a live view of configs from consumedUpTo to the end, so nothing is copied.
        for (AdPositionConfig config : configs.subList(consumedUpTo, configs.size())) {
            // Strict > keeps the earlier config on a tie; with ecpms null, 1.5 and 1.5, the null
            // counts as 0.0 and the first 1.5 wins.
            if (best == null || ecpmOf(config) > ecpmOf(best)) {
                best = config;
            }
        }
        if (best == null) {
            return null;
        }
        // Passes the config's own ecpm, which may still be null; the 0.0 from ecpmOf is used only
        // for comparing.
        return new CachedAdInfo(best.getAdPositionId(), best.getSource(), best.getEcpm(),
                best.getBidPrice(), best.getUnitPrice());
    }

    private static double ecpmOf(AdPositionConfig config) {
        Double ecpm = config.getEcpm();
        return ecpm != null ? ecpm : 0.0;
    }
}
