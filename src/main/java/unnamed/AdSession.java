/*
 * Records one ad load session (placement, source, load and cache state, times, request ids) for
 * reporting, and exposes each field through a plain getter. An ordered list of cache item strings
 * is read only by count and by index.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次广告加载会话的记录：广告位、来源、加载与缓存的状态和时间，供上报使用。
 */
public class AdSession {

    /**
     * The scalar fields start at Java defaults: null for strings, 0 for ints and longs, and 0.0
     * for ratio.
     */
    private String id;
    private String slotId;
    private String sourceName;
    private String channelId;
    private int positionType;
    private String mediaId;
    private String limitText;
    private String limitLabel;
    private int priorityLevel;
    private double ratio;
    private String groupName;
    private int loadState;
    private int adCount;
    private String sessionKey;
    private int requestType;
    private String sessionCode;
    private String failReason;
    private int cacheIndex;
    private String detailText;
    private int status;
    private String messageText;
    private String unit;
    private String summary;
    private String requestId;
    private long expireAt;
    private long createdAt;
    private String requestTag;
    private long loadTime;
    private long loadDuration;
    private String cacheKey;
    private int retryCount;
    private int cacheState;
    private String sessionInfo;

    /** 本次会话依次取到的缓存条目 */
    private final List<String> items = new ArrayList<>();

    /**
     * Each getter returns the stored value as it is, with no copying or defaulting, so callers
     * must handle null strings.
     */
    public String getId() {
        return id;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getPositionType() {
        return positionType;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getLimitText() {
        return limitText;
    }

    public String getLimitLabel() {
        return limitLabel;
    }

    public int getPriorityLevel() {
        return priorityLevel;
    }

    public double getRatio() {
        return ratio;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getLoadState() {
        return loadState;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getRequestType() {
        return requestType;
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public String getFailReason() {
        return failReason;
    }

    public int getCacheIndex() {
        return cacheIndex;
    }

    public String getDetailText() {
        return detailText;
    }

    public int getStatus() {
        return status;
    }

    public String getMessageText() {
        return messageText;
    }

    public String getUnit() {
        return unit;
    }

    public String getSummary() {
        return summary;
    }

    public String getRequestId() {
        return requestId;
    }

    public long getExpireAt() {
        return expireAt;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getCacheState() {
        return cacheState;
    }

    public String getSessionInfo() {
        return sessionInfo;
    }

    /**
     * Counts the entries of items, the same list getItemAt indexes. A fresh session gives 0
     * because the list is created empty and is never null.
     */
    public int getCacheSize() {
        return items.size();
    }

    /** @return 第 index 个缓存条目，越界时为 null */
    public String getItemAt(int index) {
        // Checks both ends, so a bad index gives null instead of an IndexOutOfBoundsException.
        // With two items, index 1 returns the second, while 2 or -1 return null. A null result can
        // also come from a null entry stored in the list.
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
