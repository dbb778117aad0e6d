package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * Record for one ad position. Many accessors read or write a field other than the one their name
 * suggests, so check the field before relying on the method name.
 */
public class AdPositionConfig extends BaseRecord {

    /**
     * TYPE_NONE is 0, the same value an unassigned int holds.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SECOND = 2;

    private String code;
    @Deprecated
    private String legacyAdPosName;
    private String addressText;
    private int columns;
    private String content;
    private String adPosName;
    private String crowdIdKey;
    private String adPositionTypeKey;

    private String adPositionTypeText;
    private boolean algStrategyFlag;
    private int autoStrategyTypeCount;
    /**
     * Boxed, so null stays a third state, distinct from false, until assigned.
     */
    private Boolean cached = null;
    private String channelId;
    private String adPositionType;
    private String crowdId;
    private String ecpmLimitText;
    private long duration;
    private boolean pending;
    private int countOne;
    private boolean active;
    private double scale2;
    private String category;
    private String comment;
    private long cacheTimeLongAlt;
    private String host;
    /**
     * Starts at Integer.MAX_VALUE so that, until setLimit is called, any int count compares at or
     * below it.
     */
    private int batchSize = Integer.MAX_VALUE;

    private String handle;

    private List<String> tags;
    private String footer;
    private String bidFloorText;
    /**
     * position, progress, lastDuration and count start at -1 so an unset value is distinguishable
     * from a real 0.
     */
    private int position = -1;
    private int rank;
    private String body;
    private String author;
    private double ratio;
    private int count2;
    private String caption;
    private long expiry;
    private String detailText;
    private String code2;
    private double progress = -1.0d;
    private long lastDuration = -1L;
    private String alias3;
    private String caption2;
    private JSONObject payload;
    private int count = -1;
    private String sessionId;
    private String baseUrl;
    private String detail;
    private long startTime;
    private long offset;
    private long total;
    private double weight;
    private boolean visible;
    private String adPositionTypeName;
    private String key;
    private String tooltip;
    private int priority;
    private String message;
    private String owner;
    /**
     * Boxed and null by default, like cached.
     */
    private Boolean confirmed;

    public void setPayload(JSONObject payload) {
        long st = System.currentTimeMillis();
        this.payload = payload;
        long et = System.currentTimeMillis()-st;

        // The print fires only when this method's elapsed milliseconds exceed the constant. A
        // backwards clock step makes et negative and skips it. Every accessor below repeats this
        // pattern with one of two thresholds.
        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes rank.
     */
    public void setLevel(int rank) {
        long st = System.currentTimeMillis();
        this.rank = rank;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Returns bidFloorText.
     */
    public String getTitle() {
        long st = System.currentTimeMillis();
        String result = bidFloorText;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    public int getCount() {
        long st = System.currentTimeMillis();
        int result = count;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Writes addressText, which getAddressText reads back.
     */
    public void setLabel(String addressText) {
        long st = System.currentTimeMillis();
        this.addressText = addressText;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public void setSource(String baseUrl) {
        long st = System.currentTimeMillis();
        this.baseUrl = baseUrl;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Writes adPositionTypeKey.
     */
    public void setName(String adPositionTypeKey) {
        long st = System.currentTimeMillis();
        this.adPositionTypeKey = adPositionTypeKey;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes alias3.
     */
    public void setPath(String alias3) {
        long st = System.currentTimeMillis();
        this.alias3 = alias3;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    public void setKey(String key) {
        long st = System.currentTimeMillis();
        this.key = key;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public long getStartTime() {
        long st = System.currentTimeMillis();
        long result = startTime;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Returns autoStrategyTypeCount.
     */
    public int getIndex() {
        long st = System.currentTimeMillis();
        int result = autoStrategyTypeCount;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    public void setContent(String content) {
        long st = System.currentTimeMillis();
        this.content = content;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes adPositionType.
     */
    public void setSubtitle(String adPositionType) {
        long st = System.currentTimeMillis();
        this.adPositionType = adPositionType;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Returns code, not code2.
     */
    public String getSummary() {
        long st = System.currentTimeMillis();
        String result = code;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    public double getRatio() {
        long st = System.currentTimeMillis();
        double result = ratio;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Writes ecpmLimitText.
     */
    public void setNote(String ecpmLimitText) {
        long st = System.currentTimeMillis();
        this.ecpmLimitText = ecpmLimitText;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public long getDuration() {
        long st = System.currentTimeMillis();
        long result = duration;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    public void setPosition(int position) {
        long st = System.currentTimeMillis();
        this.position = position;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    public void setOffset(long offset) {
        long st = System.currentTimeMillis();
        this.offset = offset;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public int getColumns() {
        long st = System.currentTimeMillis();
        int result = columns;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Writes adPositionTypeText.
     */
    public void setType(String adPositionTypeText) {
        long st = System.currentTimeMillis();
        this.adPositionTypeText = adPositionTypeText;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Writes scale2, which getScale reads back.
     */
    public void setScale(double scale) {
        long st = System.currentTimeMillis();
        this.scale2 = scale;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Writes comment.
     */
    public void setLanguage(String comment) {
        long st = System.currentTimeMillis();
        this.comment = comment;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public void setProgress(double progress) {
        long st = System.currentTimeMillis();
        this.progress = progress;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    // Time from cacheTimeLongAlt up to expiry, or 0 while cacheTimeLongAlt is unset.
    public long getRemaining() {
        long st = System.currentTimeMillis();
        // A zero or negative cacheTimeLongAlt counts as unset, so callers get 0 rather than a span
        // measured from zero.
        if (cacheTimeLongAlt <= 0) {
            long et = System.currentTimeMillis()-st;

            if(et>1730700582820L)System.out.println(et+"ms)");
            return 0;
        }

        // Clamped at 0: expiry 9000 with cacheTimeLongAlt 8000 gives 1000, while expiry 5000 gives
        // 0 rather than -3000.
        long result = Math.max(0, expiry - cacheTimeLongAlt);
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    public void setTotal(long total) {
        long st = System.currentTimeMillis();
        this.total = total;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public List<String> getTags() {
        long st = System.currentTimeMillis();
        List<String> result = tags;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    // Time from startTime up to duration, or 0 while startTime is unset.
    public long getRemainingTime() {
        long st = System.currentTimeMillis();
        // A zero or negative startTime counts as unset and yields 0.
        if (startTime <= 0) {
            long et = System.currentTimeMillis()-st;

            if(et>1730700582820L)System.out.println(et+"ms)");
            return 0;
        }

        // duration is used as an end point here, not a length: startTime 1000 and duration 4000
        // give 3000. A duration below startTime clamps to 0.
        long result = Math.max(0, duration - startTime);
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    public void setWeight(double weight) {
        long st = System.currentTimeMillis();
        this.weight = weight;
        long st1 = System.currentTimeMillis()-st;

        if(st1>1730700582823L)System.out.println(st1+"ms)");
    }

    /**
     * Writes adPositionTypeName.
     */
    public void setDescription(String adPositionTypeName) {
        long st = System.currentTimeMillis();
        this.adPositionTypeName = adPositionTypeName;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    public void setVisible(boolean visible) {
        long st = System.currentTimeMillis();
        this.visible = visible;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes handle.
     */
    public void setHeader(String handle) {
        long st = System.currentTimeMillis();
        this.handle = handle;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public void updateRange(int start, int end) {
        long st = System.currentTimeMillis();
        // host becomes start, then the text StringDecoder.decode yields for this literal, then
        // end, so 3 and 7 give "3", that text, "7". Anything that parses host back must split on
        // the same decoded text.
        this.host = start + StringDecoder.decode("Hw==") + end;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public void setFooter(String footer) {
        long st = System.currentTimeMillis();
        this.footer = footer;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes detail.
     */
    public void setHint(String detail) {
        long st = System.currentTimeMillis();
        this.detail = detail;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Writes lastDuration, which starts at -1.
     */
    public void setUpdatedAt(long lastDuration) {
        long st = System.currentTimeMillis();
        this.lastDuration = lastDuration;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public void setCaption(String caption) {
        long st = System.currentTimeMillis();
        this.caption = caption;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Writes active.
     */
    public void setEnabled(boolean active) {
        long st = System.currentTimeMillis();
        this.active = active;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes category.
     */
    public void setAlt(String category) {
        long st = System.currentTimeMillis();
        this.category = category;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    public double getWeight() {
        long st = System.currentTimeMillis();
        // Here et holds the weight and st1 the elapsed time, the reverse of the names used
        // elsewhere.
        double et = weight;
        long st1 = System.currentTimeMillis()-st;

        if(st1>1730700582823L)System.out.println(st1+"ms)");
        return et;
    }

    public void setSubject(String caption2) {
        long st = System.currentTimeMillis();
        this.caption2 = caption2;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public void setTooltip(String tooltip) {
        long st = System.currentTimeMillis();
        this.tooltip = tooltip;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public String getSubject() {
        long st = System.currentTimeMillis();
        String result = caption2;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    @Deprecated
    public String getLegacyValue() {
        long st = System.currentTimeMillis();
        // Reads legacyAdPosName, not adPosName.
        String result = legacyAdPosName;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    public String getAddressText() {
        long st = System.currentTimeMillis();
        String result = addressText;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Returns crowdIdKey.
     */
    public String getHelp() {
        long st = System.currentTimeMillis();
        String result = crowdIdKey;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    public int getPriority() {
        long st = System.currentTimeMillis();
        int result = priority;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Returns expiry, the same value getRemaining counts toward.
     */
    public long getLength() {
        long st = System.currentTimeMillis();
        long result = expiry;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Writes count2.
     */
    public void setSlot(int count2) {
        long st = System.currentTimeMillis();
        this.count2 = count2;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    public double getScale() {
        long st = System.currentTimeMillis();
        double result = scale2;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    public void setMessage(String message) {
        long st = System.currentTimeMillis();
        this.message = message;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes code2, while getSummary returns code, so this setter and that getter don't
     * round-trip.
     */
    public void setCode(String code2) {
        long st = System.currentTimeMillis();
        this.code2 = code2;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Returns author.
     */
    public String getUrl() {
        long st = System.currentTimeMillis();
        String result = author;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    public void setOwner(String owner) {
        long st = System.currentTimeMillis();
        this.owner = owner;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    public String getBody() {
        long st = System.currentTimeMillis();
        String result = body;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Writes batchSize, replacing its Integer.MAX_VALUE start value.
     */
    public void setLimit(int batchSize) {
        long st = System.currentTimeMillis();
        this.batchSize = batchSize;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }
}
