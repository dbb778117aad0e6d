package unnamed;

import android.os.SystemClock;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one ad position's settings as plain fields. Each getter or setter reads or writes a single
 * field; only getElapsedMillis, getUptimeMillis, getRemainingBudget and setMetrics compute
 * anything.
 */
public class AdPositionConfig extends BaseRecord
{
    /**
     * FLAG_FOUR, FLAG_FOUR_ALT and FLAG_FOUR_THIRD all equal 4, and FLAG_ONE_ALT and
     * FLAG_ONE_THIRD both equal 1, so a stored int cannot tell these names apart.
     */
    public static final int FLAG_ONE_ALT = 1;
    public static final int FLAG_TWO_ALT = 2;
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_FOUR_ALT = 4;
    public static final int FLAG_FOUR_THIRD = 4;
    public static final int FLAG_ZERO_ALT = 0;
    public static final int FLAG_ONE_THIRD = 1;
    public static final int FLAG_THREE = 3;
    private boolean enabled;
    private String channelId;
    private String adPositionType;
    private boolean algStrategyFlag;
    private String crowdId;
    private String keywords;
    private Boolean enabled2;
    private int countOne;
    private long autoStrategyTimeLong;
    private String category;
    private String label;
    private boolean visible;
    private String caption;
    private String brand;
    private String zone;
    private String uuid;
    private String reason;
    private int cacheFlagInt;
    private String timeZone;
    private String handle;
    private String crowdIdCode;
    private long uptimeMillisLong;
    private boolean algStrategyAlt;
    private String adPositionTypeAlt;
    private Boolean enabledFlag;
    private boolean active2;
    private String groupName;
    private int rank;
    private String extendField;
    private int slot;
    private String nickname;
    private int autoStrategyTypeAlt;
    private String note;
    private int status;
    private String category2;
    private int bidFloorInt;
    private String alias2;
    private Boolean configFromCacheObject;
    private String source;
    private String description;
    private String title;
    private int autoStrategyCount;
    private JSONObject payload;
    private int batchSize2;
    private int archived;
    private int index;
    private String sessionId;
    private long expiry;
    private Double sampleRate;
    private String message;
    private int autoStrategyTypeCount;
    private double rate;
    private String footer;
    private long cacheTimeLongAlt;
    /**
     * getWeight2 reads scale, but setScale2 writes scale3, so calling setScale2 does not change
     * what getWeight2 returns.
     */
    private double scale = -1.0;
    private double scale3 = -1.0;
    private int defaultZeroInt = 0;
    /**
     * Starts as null, so getFlagged has three outcomes: null, true and false.
     */
    private Boolean cached = null;

    public void setTitle(String title)
    {
        // The elapsed time is measured around the field access and printed only when it exceeds
        // the threshold below. The stored or returned value never depends on this measurement.
        long t = System.currentTimeMillis();

        this.title = title;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    public String getSignature()
    {
        long t = System.currentTimeMillis();

        String value = this.category2;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public long getBudgetMillis()
    {
        long t = System.currentTimeMillis();

        long value = autoStrategyTimeLong;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    // Time passed since the stored uptime mark, or 0 if no mark is set
    public long getElapsedMillis()
    {
        long t = System.currentTimeMillis();

        // Zero and negative marks both count as unset, so 0 cannot serve as a real mark.
        if (uptimeMillisLong <= 0L)
        {

            long d = System.currentTimeMillis() - t;
            if (d > 1730700582820L)
            {
                System.out.println(d + "ms)");
            }
            return 0L;
        }
        // SystemClock.uptimeMillis counts from boot, so a mark saved before a reboot can be larger
        // than the current uptime. The max turns that case into 0 instead of a negative span. For
        // example, mark 5000 and uptime 12000 give 7000, while mark 20000 and uptime 12000 give 0.
        long value = Math.max(0L, SystemClock.uptimeMillis() - uptimeMillisLong);

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public void setMetrics(Map<String, Double> details)
    {
        long t = System.currentTimeMillis();

        // Each call rebuilds the whole string and replaces alias2 without merging entries from an
        // earlier call. A null map and an empty map both leave alias2 as an empty string.
        StringBuilder sb = new StringBuilder();
        if (details != null)
        {
            // Entries follow the map's own iteration order, so equal contents in different map
            // types can yield different strings. Each entry is written as key, first separator,
            // value, second separator, so the last entry also ends with the second separator.
            for (Map.Entry<String, Double> entry : details.entrySet())
            {
                sb.append(entry.getKey());
                sb.append(StringDecoder.decode("Hw=="));
                // A null value is appended as the text "null" rather than skipped, and a null key
                // is written the same way.
                sb.append(entry.getValue());
                sb.append(StringDecoder.decode("CQ=="));
            }
        }
        alias2 = sb.toString();

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    public int getCount2()
    {
        long t = System.currentTimeMillis();

        int value = this.bidFloorInt;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public String getHost()
    {
        long t = System.currentTimeMillis();

        String value = this.adPositionTypeAlt;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public String getKind()
    {
        long t = System.currentTimeMillis();

        String value = this.keywords;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    /**
     * This is also the start value that getRemainingBudget checks; a value of 0 or below makes
     * getRemainingBudget return 0.
     */
    public void setBudgetMillis(long l)
    {
        long t = System.currentTimeMillis();

        autoStrategyTimeLong = l;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    public int getLevel()
    {
        long t = System.currentTimeMillis();

        int value = this.autoStrategyTypeAlt;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    /**
     * The value returned here is the deadline that getRemainingBudget subtracts the budget start
     * from.
     */
    public long getDeadline()
    {
        long t = System.currentTimeMillis();

        long value = cacheTimeLongAlt;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public String getLabel()
    {
        long t = System.currentTimeMillis();

        String value = this.label;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public String getExtend()
    {
        long t = System.currentTimeMillis();

        String value = this.extendField;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    // Deadline minus budget start, or 0 if no budget start is set
    public long getRemainingBudget()
    {
        long t = System.currentTimeMillis();

        // A start of exactly 0 counts as unset, the same as a negative one.
        if (autoStrategyTimeLong <= 0)
        {

            long d = System.currentTimeMillis() - t;
            if (d > 1730700582820L)
            {
                System.out.println(d + "ms)");
            }
            return 0;
        }
        // Only the start is checked above, so a deadline of 0, or one earlier than the start,
        // reaches this line and is clamped to 0. For example, deadline 9000 and start 4000 give
        // 5000, while deadline 3000 and start 4000 give 0.
        long value = Math.max(0, cacheTimeLongAlt - autoStrategyTimeLong);

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    /**
     * Returns the enabled field. setEnabled writes enabled2 instead, so it has no effect on this
     * result.
     */
    public boolean isPaused()
    {
        long t = System.currentTimeMillis();

        boolean value = this.enabled;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public String getCode()
    {
        long t = System.currentTimeMillis();

        String value = this.caption;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public String getMessage()
    {
        long t = System.currentTimeMillis();

        String value = this.message;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public double getRatio2()
    {
        long t = System.currentTimeMillis();

        double value = this.rate;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public void setActive(boolean active)
    {
        long t = System.currentTimeMillis();

        this.active2 = active;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    public void setOrder(int order)
    {
        long t = System.currentTimeMillis();

        this.archived = order;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    /**
     * May return null. Unboxing the result straight into a boolean throws NullPointerException.
     */
    public Boolean getConfirmed()
    {
        long t = System.currentTimeMillis();

        Boolean value = this.configFromCacheObject;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public String getSessionId()
    {
        long t = System.currentTimeMillis();

        String value = this.sessionId;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    /**
     * Shares the rate field with getRatio2, so the two always agree.
     */
    public void setRatio(double ratio)
    {
        long t = System.currentTimeMillis();

        this.rate = ratio;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    public void setScale2(double scale)
    {
        long t = System.currentTimeMillis();

        this.scale3 = scale;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    public void setRetryCount(int retryCount)
    {
        long t = System.currentTimeMillis();

        this.batchSize2 = retryCount;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    public void setPriority(int priority)
    {
        long t = System.currentTimeMillis();

        this.defaultZeroInt = priority;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    public String getTitle2()
    {
        long t = System.currentTimeMillis();

        String value = this.adPositionType;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    /**
     * Returns the stored JSONObject itself, so any change the caller makes to it is visible
     * through this object.
     */
    public JSONObject getPayload()
    {
        long t = System.currentTimeMillis();

        JSONObject value = this.payload;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public void setEndpoint(String endpoint)
    {
        long t = System.currentTimeMillis();

        this.crowdId = endpoint;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    /**
     * Writes algStrategyFlag, while isLoaded reads algStrategyAlt, so this setter does not change
     * isLoaded.
     */
    public void setVisible2(boolean visible)
    {
        long t = System.currentTimeMillis();

        this.algStrategyFlag = visible;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    public boolean isLoaded()
    {
        long t = System.currentTimeMillis();

        boolean value = this.algStrategyAlt;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public void setNickname(String nickname)
    {
        long t = System.currentTimeMillis();

        this.nickname = nickname;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    public String getZone()
    {
        long t = System.currentTimeMillis();

        String value = this.zone;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public void setSlot2(int count)
    {
        long t = System.currentTimeMillis();

        this.countOne = count;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    public int getDepth()
    {
        long t = System.currentTimeMillis();

        int value = this.index;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public int getTier()
    {
        long t = System.currentTimeMillis();

        int value = this.autoStrategyCount;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    /**
     * May return null, and does until cached is assigned, so check for null before unboxing.
     */
    public Boolean getFlagged()
    {
        long t = System.currentTimeMillis();

        Boolean value = this.cached;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public void setHeader2(String header)
    {
        long t = System.currentTimeMillis();

        this.description = header;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    public String getReason()
    {
        long t = System.currentTimeMillis();

        String value = this.reason;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public String getNote()
    {
        long t = System.currentTimeMillis();

        String value = this.footer;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    // Time passed since the stored uptime mark, or 0 if no mark is set
    public long getUptimeMillis()
    {
        long t = System.currentTimeMillis();

        if (uptimeMillisLong <= 0L)
        {

            long d = System.currentTimeMillis() - t;
            if (d > 1730700582820L)
            {
                System.out.println(d + "ms)");
            }
            return 0L;
        }
        // Same calculation as getElapsedMillis, and the two should stay in step. Mark 5000 and
        // uptime 12000 give 7000; a mark ahead of uptime gives 0.
        long value = Math.max(0L, SystemClock.uptimeMillis() - uptimeMillisLong);

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public String getSource()
    {
        long t = System.currentTimeMillis();

        String value = this.source;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public void setTarget(String target)
    {
        long t = System.currentTimeMillis();

        this.crowdIdCode = target;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    public void setSessionKey(String sessionKey)
    {
        long t = System.currentTimeMillis();

        this.handle = sessionKey;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    public void setToken(String channelId)
    {
        long t = System.currentTimeMillis();

        this.channelId = channelId;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    public void setVersion(int version)
    {
        long t = System.currentTimeMillis();

        this.autoStrategyTypeCount = version;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    public void setIndex(int index)
    {
        long t = System.currentTimeMillis();

        this.cacheFlagInt = index;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    public String getPrefix()
    {
        long t = System.currentTimeMillis();

        String value = this.category;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    public void setReason(String reason)
    {
        long t = System.currentTimeMillis();

        this.reason = reason;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    /**
     * Stores into enabled2, not enabled; isPaused keeps returning whatever enabled holds.
     */
    public void setEnabled(Boolean enabled)
    {
        long t = System.currentTimeMillis();

        this.enabled2 = enabled;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    /**
     * expiry is a different field from the one getDeadline returns, so setting it does not move
     * the deadline used by getRemainingBudget.
     */
    public void setExpiry(long millis)
    {
        long t = System.currentTimeMillis();

        this.expiry = millis;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    public void setMessage2(String message)
    {
        long t = System.currentTimeMillis();

        this.message = message;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    public double getWeight2()
    {
        long t = System.currentTimeMillis();

        double value = this.scale;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    /**
     * May return null, so unboxing the result directly can throw NullPointerException.
     */
    public Double getSampleRate()
    {
        long t = System.currentTimeMillis();

        Double value = this.sampleRate;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }
}
