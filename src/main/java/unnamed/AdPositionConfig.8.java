package unnamed;

import java.util.List;

/**
 * Flat record of ad position settings. Every accessor reads or writes one field between two reads
 * of the wall clock. Several accessors touch a field other than the one their name suggests, so
 * check the field before relying on a getter and setter pairing.
 */
public class AdPositionConfig extends BaseRecord {
    /**
     * Unset is -1, and the others run 0 to 4 in FIRST to FIFTH order, though they are declared out
     * of sequence.
     */
    public static final int STATE_UNSET = -1;
    public static final int STATE_FOURTH = 3;
    public static final int STATE_FIFTH = 4;
    public static final int STATE_SECOND = 1;
    public static final int STATE_FIRST = 0;
    public static final int STATE_THIRD = 2;
    private String adPosName;
    private String code;
    private String host;
    @Deprecated
    private String legacyAdPosName;
    private String adPositionTypeName;
    private boolean active;
    private String label;
    private boolean visible;
    private String content;
    private long expiry;
    private boolean premium;
    private String handle;
    private int attempts;
    private String nickname;
    private int autoStrategyCountAlt;
    private Long deadline;
    private String code2;
    private String description2;
    private String category2;
    private int countFive;
    private double ratio;
    private Boolean configFromCacheObject;
    private long duration;
    private String alias3;
    private String crowdIdKey;
    private Double boxedDouble;
    private List<String> tags2;
    private String displayName;
    private double weight;
    private int archived;
    private String baseUrl;
    private int sortOrder;
    private String remark;
    private double bidFloorDouble;
    private int position;
    private String code3;
    private String extraInfo;
    private long timestamp;
    private String adPosNameKey;
    private Double amount;
    private boolean configFromPresetFlag;
    private int columns;
    private String hint;
    private String note;
    private int count;
    private int level;
    private long bidFloorTimeLong;
    private String name;
    private double factor;
    private String brand;
    private long startTime;
    private long cacheTimeLongAlt;
    private int total;
    private String source;
    private int limit;
    /**
     * Both scales start at -1.0. setScale3 writes scale, and no method in this class writes
     * scale3, so getThreshold returns -1.0.
     */
    private double scale = -1.0;
    private double scale3 = -1.0;
    /**
     * Starts null, so pinned has three states: null, true and false. setPinned also accepts null
     * and brings it back to the first state.
     */
    private Boolean pinned = null;
    /**
     * Evaluated once per instance at construction. Nothing in this class reassigns active3, so
     * isReady keeps returning that first value even if FeatureState changes later.
     */
    private boolean active3 = FeatureState.isEnabled();

    /**
     * Stores the boxed value as given, so a null is kept and getRating returns it unchanged.
     */
    public void setRating2(Double d) {
        long currentTimeMillis = System.currentTimeMillis();
        this.boxedDouble = d;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        // The print fires only when the two clock reads differ by more than 1730700582823 ms,
        // about 55 years, which a single field access does not reach. If the clock steps
        // backwards, the difference is negative and nothing prints. The other accessors use the
        // same check with this bound or with 1730700582820.
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns archived.
     */
    public int getPageCount() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = this.archived;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return i;
    }

    /**
     * Returns hint.
     */
    public String getZone2() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.hint;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    public double getWeight3() {
        long currentTimeMillis = System.currentTimeMillis();
        double d = this.weight;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return d;
    }

    public long getLastSeen() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = this.bidFloorTimeLong;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return j;
    }

    /**
     * Returns baseUrl. The displayName field is read by getOwner and written by setOwner2.
     */
    public String getDisplayName() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.baseUrl;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Returns deadline, which only setOwnerId assigns; null before that.
     */
    public Long getOwnerId() {
        long currentTimeMillis = System.currentTimeMillis();
        Long l = this.deadline;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return l;
    }

    public String getAlias2() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.alias3;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Returns the span from cacheTimeLongAlt to expiry, not from the current time, floored at
     * zero. For example, expiry 5000 with cacheTimeLongAlt 3000 gives 2000, and expiry 2000 with
     * the same start gives 0.
     */
    public long getRemainingMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        // A zero or negative cacheTimeLongAlt skips the subtraction, and the result is 0 whatever
        // expiry holds.
        if (this.cacheTimeLongAlt <= 0) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1730700582820L) {
                System.out.println(currentTimeMillis2 + "ms)");
            }
            return 0L;
        }
        long max = Math.max(0L, this.expiry - this.cacheTimeLongAlt);
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1730700582820L) {
            System.out.println(currentTimeMillis3 + "ms)");
        }
        return max;
    }

    /**
     * adPosName becomes i, then the string returned by StringDecoder.decode, then i2, joined as
     * text. legacyAdPosName and adPosNameKey are left unchanged.
     */
    public void composeLabel(int i, int i2) {
        long currentTimeMillis = System.currentTimeMillis();
        this.adPosName = i + StringDecoder.decode("Hw==") + i2;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public boolean isVisible2() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = this.visible;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return z;
    }

    public double getDiscount() {
        long currentTimeMillis = System.currentTimeMillis();
        double d = this.bidFloorDouble;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return d;
    }

    /**
     * Returns adPosNameKey, which composeLabel does not touch.
     */
    public String getSummary4() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.adPosNameKey;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    public String getFooter2() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.content;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Writes attempts.
     */
    public void setRetryCount3(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        this.attempts = i;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public void setPinned(Boolean bool) {
        long currentTimeMillis = System.currentTimeMillis();
        this.pinned = bool;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns code2, which setUrl3 and setCode3 do not write; they write code and code3.
     */
    public String getTitle3() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.code2;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Writes duration.
     */
    public void setCreatedAt(long j) {
        long currentTimeMillis = System.currentTimeMillis();
        this.duration = j;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public String getOwner() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.displayName;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Writes label.
     */
    public void setSessionId(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.label = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public void setUrl3(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.code = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public void setSource2(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.source = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public Double getRating() {
        long currentTimeMillis = System.currentTimeMillis();
        Double d = this.boxedDouble;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return d;
    }

    public void setRemark(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.remark = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * The value is boxed into deadline, which getOwnerId returns. Until this is called, getOwnerId
     * returns null, and unboxing that result into a long throws NullPointerException.
     */
    public void setOwnerId(long j) {
        long currentTimeMillis = System.currentTimeMillis();
        this.deadline = Long.valueOf(j);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Reads scale3, not scale, so values passed to setScale3 do not show here.
     */
    public double getThreshold() {
        long currentTimeMillis = System.currentTimeMillis();
        double d = this.scale3;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return d;
    }

    public long getExpiryMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = this.expiry;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return j;
    }

    /**
     * Writes startTime, not deadline, so getOwnerId is unaffected.
     */
    public void setDeadline(long j) {
        long currentTimeMillis = System.currentTimeMillis();
        this.startTime = j;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public String getSource2() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.source;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    public int getScore2() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = this.countFive;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return i;
    }

    public void setCode3(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.code3 = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Writes columns.
     */
    public void setLevel3(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        this.columns = i;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Writes configFromPresetFlag.
     */
    public void setEnabledFlag(boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        this.configFromPresetFlag = z;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public void setCategory2(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.category2 = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public String getNickname() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.nickname;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    public String getHost3() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.host;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    public boolean isReady() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = this.active3;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return z;
    }

    @Deprecated
    public void setLegacyAdPosName(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.legacyAdPosName = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Writes countFive, the field that getScore2 reads.
     */
    public void setScore(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        this.countFive = i;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public boolean isPremium() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = this.premium;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return z;
    }

    public void setRatio2(double d) {
        long currentTimeMillis = System.currentTimeMillis();
        this.ratio = d;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Stores the Boolean as given, null included, in configFromCacheObject.
     */
    public void setVerified(Boolean bool) {
        long currentTimeMillis = System.currentTimeMillis();
        this.configFromCacheObject = bool;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Writes crowdIdKey.
     */
    public void setOrigin(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.crowdIdKey = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns description2, which no method in this class assigns.
     */
    public String getBrand() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.description2;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Returns adPositionTypeName.
     */
    public String getRegion2() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.adPositionTypeName;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * show through tags2.
     */
    public void setTags(List<String> list) {
        long currentTimeMillis = System.currentTimeMillis();
        this.tags2 = list;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns handle.
     */
    public String getTier2() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.handle;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Writes bidFloorDouble, the field that getDiscount reads.
     */
    public void setDiscount(double d) {
        long currentTimeMillis = System.currentTimeMillis();
        this.bidFloorDouble = d;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Writes brand, while getBrand returns description2, so a value set here is not read back by
     * getBrand.
     */
    public void setBrand(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.brand = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public boolean isActive2() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = this.active;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return z;
    }

    /**
     * Returns autoStrategyCountAlt.
     */
    public int getPriority3() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = this.autoStrategyCountAlt;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return i;
    }

    public void setScale3(double d) {
        long currentTimeMillis = System.currentTimeMillis();
        this.scale = d;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Writes bidFloorTimeLong, the field that getLastSeen reads.
     */
    public void setLastSeen(long j) {
        long currentTimeMillis = System.currentTimeMillis();
        this.bidFloorTimeLong = j;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Writes displayName, which getOwner returns; getDisplayName reads baseUrl instead.
     */
    public void setOwner2(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.displayName = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

}
