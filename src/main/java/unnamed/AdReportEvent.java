/*
 * Stores one ad-reporting event as a large set of plain fields. It also declares integer constants
 * for event codes, statuses and positions, and two tag strings that are computed when the class
 * loads. The only mutators are setPrice and setUrl, and only setUrl writes a value that hashCode
 * reads. Each field from eventCode onward has a public getter and one step in hashCode, taken in
 * declaration order. The fields declared before eventCode have no accessors in this class and
 * never affect an event's hash.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class AdReportEvent extends BaseRecord {

    /**
     * The event codes run from 1 to 4 (OPEN 1, CLICK 2, COUPON_CLICK 3, SHOW 4). They are declared
     * in between the status, position and retry constants, so read each group by its prefix rather
     * than by where it sits in the file.
     */
    public static final int EVENT_CODE_OPEN = 1;

    /**
     * The statuses start at 0 (NONE 0, ENABLED 1, DISABLED 2, EXPIRED 3). The event codes and
     * positions start at 1 instead.
     */
    public static final int STATUS_NONE = 0;

    public static final int EVENT_CODE_CLICK = 2;

    public static final int STATUS_ENABLED = 1;

    /**
     * EVENT_CODE_SHOW, POSITION_FOURTH and MAX_RETRY all equal 4, and the groups also overlap at
     * 1, 2 and 3. These are plain ints, so a stored value alone cannot show which group it was
     * taken from.
     */
    public static final int EVENT_CODE_SHOW = 4;

    public static final int POSITION_FOURTH = 4;

    public static final int MAX_RETRY = 4;

    public static final int EVENT_CODE_COUPON_CLICK = 3;

    public static final int STATUS_DISABLED = 2;

    public static final int POSITION_THIRD = 3;

    /**
     * INVALID_INDEX is -1, which lies outside every other constant range here, so it can never
     * equal an event code, status or position. DEFAULT_INDEX is 0, which does equal STATUS_NONE.
     */
    public static final int INVALID_INDEX = -1;

    public static final int STATUS_EXPIRED = 3;

    /**
     * Positions are numbered from 1, so POSITION_FIRST is 1 and differs from DEFAULT_INDEX, which
     * is 0.
     */
    public static final int POSITION_FIRST = 1;

    public static final int DEFAULT_INDEX = 0;

    public static final int POSITION_SECOND = 2;

    // Decoded once when the class is loaded
    public static final String TAG_PRIMARY = StringDecoder.decode("QQJL");

    /**
     * Like TAG_PRIMARY, this value comes from a static method call, so it is not a compile-time
     * constant and other classes read it at run time instead of inlining it. If
     * StringDecoder.decode throws while the class initializes, the JVM reports an initialization
     * error, and after that this class cannot be used at all.
     */
    public static final String TAG_SECONDARY = StringDecoder.decode("UQJb");

    /**
     * The fields from channel through extInfo are absent from hashCode. Within this class, only
     * price among them can be written, through setPrice. Changing any of them therefore leaves an
     * event's hash unchanged.
     */
    private String channel;

    private boolean showing;

    private String appVersion;

    private String osVersion;

    private String brand;

    private String model;

    private String network;

    private String carrier;

    private String province;

    private String city;

    /**
     * This is boxed, so it can be null as well as true or false, while the primitive showing flag
     * above can only be true or false.
     */
    private Boolean clicked;

    private int clickCount;

    private String packageName;

    private boolean firstOpen;

    private long reportTime;

    private String pageName;

    private String referrer;

    private String agentName;

    private boolean loggedIn;

    private String sourceName;

    private String targetName;

    private String groupKey;

    private String batchId;

    private String externalId;

    private int screenWidth;

    private String resolution;

    private String timezone;

    private String locale;

    private long installTime;

    private boolean pinned;

    private String platform;

    private Boolean vip;

    private boolean hidden;

    private String sdkVersion;

    private String appName;

    private int screenHeight;

    private String pageUrl;

    private String slotId;

    private int slotIndex;

    private List<String> impressionUrls;

    private Long accountId;

    private String campaignId;

    private String creativeId;

    private String advertiserId;

    private String planId;

    private int impressionCount;

    private String mediaId;

    private int dayIndex;

    private String traceId;

    private String eventName;

    /**
     * This is a primitive double, so it starts at 0.0 and can never be null. Compare revenue
     * below, which is a boxed Double and starts as null.
     */
    private double price;

    private long timestamp;

    private String reportDate;

    private String errorMessage;

    private String errorCode;

    private String landingUrl;

    private String deepLink;

    private String iconUrl;

    private Double revenue;

    private String imageUrl;

    private int width;

    private JSONObject properties;

    private List<String> clickUrls;

    private String videoUrl;

    private String buttonText;

    private int height;

    private int playCount;

    private String currency;

    private int rank;

    private String region;

    private double cost;

    private int orderIndex;

    private String scene;

    private String extInfo;

    // The values hashCode reads.
    private int eventCode;
    /**
     * The class declares no constructors or initializers for the hashed fields. A new instance
     * therefore starts with every number at 0, every boolean false and every reference null. Its
     * hash then depends only on super.hashCode() plus fixed contributions.
     */
    private long eventTime;
    private int groupIndex;
    private int positionIndex;
    private int bannerId;
    private int couponId;
    private int browseDuration;
    private double ratio;
    private double scale;
    private long createdAt;
    private long updatedAt;
    private long startTime;
    private long endTime;
    private long duration;
    private long interval;
    private double weight;
    private double score;
    private int priority;
    private int level;
    private int sort;
    private long deadline;
    private double bidFloor;
    private double ecpmLimit;
    private int timeout;
    private int retryCount;
    private boolean active;
    private boolean enabled;
    private boolean archived;
    private int status;
    private int showTime;
    private int columns;
    private boolean visible;
    /**
     * Java reserves the word default, so the field cannot take that name. Its getter is isDefault,
     * and hashCode reads it at the same kind of step as the other primitive flags.
     */
    private boolean byDefault;
    private int total;
    private boolean cached;
    private boolean reported;
    private boolean deleted;
    private int size;
    private double rate;
    private double limit;
    private int showReason;
    private int downReason;
    private int recent;
    private int groupName;
    private int abtestGroup;
    private double threshold;
    private int maxCount;
    /**
     * From userId onward, the hashed fields are references. Each one contributes 43 to the hash
     * when it is null.
     */
    private Long userId;
    private Double budget;
    private Boolean enabledFlag;
    private Boolean readyFlag;
    private Boolean configFromPreset;
    private Double ecpm;
    private Boolean newUser;
    private String abTest;
    private String host;
    private String kind;
    private String ctr;
    private String adPosName;
    private String deviceId;
    private String adPosNameAbTest;
    private String linkUrl;
    private String requestId;
    private String browseTime;
    private String title;
    private String content;
    private String abtestType;
    private String description;
    private String summary;
    private String message;
    private String subject;
    private String url;
    private String path;
    private String payload;
    private String body;
    private String category;
    private String keywords;
    private String footer;
    private String signature;
    private String alias;
    private String label;
    private String nickname;
    private String flag;
    private String detail;
    private String remark;
    private String extra;
    private String metric;
    private String result;
    private String contentType;
    private String displayName;
    private String heading;
    private String crowdId;
    private String address;
    private String source;
    private String badge;
    private JSONObject extraJson;
    private String adPositionType;
    private String algStrategy;
    private String keyword;
    private String edition;
    /**
     * The hash of a List depends on both the order and the contents of its elements. The same tags
     * in a different order therefore give this event a different hash.
     */
    private List<String> tags;
    private List<String> keywordList;
    private String hint;
    private String bannerUrl;
    private String sessionId;
    private String expiry;
    private String coverUrl;
    private String baseUrl;
    private String language;
    private String tracking;
    private String origin;
    private String behavior;

    /**
     * price is not read by hashCode. Calling this on an event that is a HashMap key or sits in a
     * HashSet leaves it findable under the same hash.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * url has its own step in hashCode, and null contributes 43 there. Changing it on an event
     * already stored in a hash-based collection changes the event's hash, so lookups that depend
     * on the earlier hash can miss it.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The getters are public and non-final, and hashCode reads through them rather than the
     * fields. A subclass that overrides any of them therefore changes the hash along with it.
     */
    public int getEventCode() {
        return eventCode;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public int getBannerId() {
        return bannerId;
    }

    public int getCouponId() {
        return couponId;
    }

    public int getBrowseDuration() {
        return browseDuration;
    }

    public double getRatio() {
        return ratio;
    }

    public double getScale() {
        return scale;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getInterval() {
        return interval;
    }

    public double getWeight() {
        return weight;
    }

    public double getScore() {
        return score;
    }

    public int getPriority() {
        return priority;
    }

    public int getLevel() {
        return level;
    }

    public int getSort() {
        return sort;
    }

    public long getDeadline() {
        return deadline;
    }

    public double getBidFloor() {
        return bidFloor;
    }

    public double getEcpmLimit() {
        return ecpmLimit;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isArchived() {
        return archived;
    }

    public int getStatus() {
        return status;
    }

    public int getShowTime() {
        return showTime;
    }

    public int getColumns() {
        return columns;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isDefault() {
        return byDefault;
    }

    public int getTotal() {
        return total;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isReported() {
        return reported;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public int getSize() {
        return size;
    }

    public double getRate() {
        return rate;
    }

    public double getLimit() {
        return limit;
    }

    public int getShowReason() {
        return showReason;
    }

    public int getDownReason() {
        return downReason;
    }

    public int getRecent() {
        return recent;
    }

    public int getGroupName() {
        return groupName;
    }

    public int getAbtestGroup() {
        return abtestGroup;
    }

    public double getThreshold() {
        return threshold;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public Long getUserId() {
        return userId;
    }

    public Double getBudget() {
        return budget;
    }

    public Boolean getEnabledFlag() {
        return enabledFlag;
    }

    public Boolean getReadyFlag() {
        return readyFlag;
    }

    public Boolean getConfigFromPreset() {
        return configFromPreset;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public Boolean getNewUser() {
        return newUser;
    }

    public String getAbTest() {
        return abTest;
    }

    public String getHost() {
        return host;
    }

    public String getKind() {
        return kind;
    }

    public String getCtr() {
        return ctr;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAdPosNameAbTest() {
        return adPosNameAbTest;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getBrowseTime() {
        return browseTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAbtestType() {
        return abtestType;
    }

    public String getDescription() {
        return description;
    }

    public String getSummary() {
        return summary;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getPayload() {
        return payload;
    }

    public String getBody() {
        return body;
    }

    public String getCategory() {
        return category;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getFooter() {
        return footer;
    }

    public String getSignature() {
        return signature;
    }

    public String getAlias() {
        return alias;
    }

    public String getLabel() {
        return label;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFlag() {
        return flag;
    }

    public String getDetail() {
        return detail;
    }

    public String getRemark() {
        return remark;
    }

    public String getExtra() {
        return extra;
    }

    public String getMetric() {
        return metric;
    }

    public String getResult() {
        return result;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHeading() {
        return heading;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public String getAddress() {
        return address;
    }

    public String getSource() {
        return source;
    }

    public String getBadge() {
        return badge;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public String getAdPositionType() {
        return adPositionType;
    }

    public String getAlgStrategy() {
        return algStrategy;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getEdition() {
        return edition;
    }

    /**
     * This returns the held list reference itself. Adding to or removing from the returned list
     * changes this event's hash even though no setter is called.
     */
    public List<String> getTags() {
        return tags;
    }

    public List<String> getKeywordList() {
        return keywordList;
    }

    public String getHint() {
        return hint;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getTracking() {
        return tracking;
    }

    public String getOrigin() {
        return origin;
    }

    public String getBehavior() {
        return behavior;
    }

    /**
     * Every step is deterministic, and the timing check never feeds into the result. So the same
     * super.hashCode() and getter values always produce the same hash.
     */
    @Override
    public int hashCode() {
        // Time taken is only printed when it exceeds the threshold below
        long start = System.currentTimeMillis();
        // Every value hashed here comes from super.hashCode() and the getters of the values
        // declared for it. The other fields of this class are not read, so two events that differ
        // only in those fields get the same hash. Each step multiplies by 59 and adds the next value. Int
        // overflow wraps silently, which is expected. The order of the steps is part of the
        // result, so reordering, adding or removing a step changes every hash already computed.
        int result = super.hashCode() * 59 + getEventCode();
        // A long is folded into an int by XOR-ing its high 32 bits into its low 32 bits, and >>>
        // binds tighter than ^. For eventTime 4294967298 (0x100000002), the shift gives 1 and the
        // XOR gives 0x100000003. The cast then keeps 3. If super.hashCode() were 1 and eventCode
        // 2, the step before gives 61, and an eventTime of 0 makes this step 3599.
        long eventTime = getEventTime();
        result = result * 59 + (int) (eventTime ^ eventTime >>> 32);
        result = result * 59 + getGroupIndex();
        result = result * 59 + getPositionIndex();
        result = result * 59 + getBannerId();
        result = result * 59 + getCouponId();
        result = result * 59 + getBrowseDuration();
        // A double is hashed by its IEEE bit pattern, which is then folded like a long. ratio 1.0
        // has bits 0x3FF0000000000000, so it contributes 0x3FF00000, which is 1072693248. Because
        // bits are used, 0.0 and -0.0 hash differently, while all NaN values hash alike.
        long ratioBits = Double.doubleToLongBits(getRatio());
        result = result * 59 + (int) (ratioBits ^ ratioBits >>> 32);
        long scaleBits = Double.doubleToLongBits(getScale());
        result = result * 59 + (int) (scaleBits ^ scaleBits >>> 32);
        long createdAt = getCreatedAt();
        result = result * 59 + (int) (createdAt ^ createdAt >>> 32);
        long updatedAt = getUpdatedAt();
        result = result * 59 + (int) (updatedAt ^ updatedAt >>> 32);
        long startTime = getStartTime();
        result = result * 59 + (int) (startTime ^ startTime >>> 32);
        long endTime = getEndTime();
        result = result * 59 + (int) (endTime ^ endTime >>> 32);
        long duration = getDuration();
        result = result * 59 + (int) (duration ^ duration >>> 32);
        long interval = getInterval();
        result = result * 59 + (int) (interval ^ interval >>> 32);
        long weightBits = Double.doubleToLongBits(getWeight());
        result = result * 59 + (int) (weightBits ^ weightBits >>> 32);
        long scoreBits = Double.doubleToLongBits(getScore());
        result = result * 59 + (int) (scoreBits ^ scoreBits >>> 32);
        // An int is added unchanged, so a priority of 5 adds exactly 5 after the multiply. A
        // negative value such as -1 subtracts from the running total instead.
        result = result * 59 + getPriority();
        result = result * 59 + getLevel();
        result = result * 59 + getSort();
        long deadline = getDeadline();
        result = result * 59 + (int) (deadline ^ deadline >>> 32);
        long bidFloorBits = Double.doubleToLongBits(getBidFloor());
        result = result * 59 + (int) (bidFloorBits ^ bidFloorBits >>> 32);
        long ecpmLimitBits = Double.doubleToLongBits(getEcpmLimit());
        result = result * 59 + (int) (ecpmLimitBits ^ ecpmLimitBits >>> 32);
        result = result * 59 + getTimeout();
        result = result * 59 + getRetryCount();
        // A primitive flag adds 79 when true and 97 when false. Because these two values differ,
        // flipping a single flag always changes the result at its step.
        result = result * 59 + (isActive() ? 79 : 97);
        result = result * 59 + (isEnabled() ? 79 : 97);
        result = result * 59 + (isArchived() ? 79 : 97);
        result = result * 59 + getStatus();
        result = result * 59 + getShowTime();
        result = result * 59 + getColumns();
        result = result * 59 + (isVisible() ? 79 : 97);
        result = result * 59 + (isDefault() ? 79 : 97);
        result = result * 59 + getTotal();
        result = result * 59 + (isCached() ? 79 : 97);
        result = result * 59 + (isReported() ? 79 : 97);
        result = result * 59 + (isDeleted() ? 79 : 97);
        result = result * 59 + getSize();
        long rateBits = Double.doubleToLongBits(getRate());
        result = result * 59 + (int) (rateBits ^ rateBits >>> 32);
        long limitBits = Double.doubleToLongBits(getLimit());
        result = result * 59 + (int) (limitBits ^ limitBits >>> 32);
        result = result * 59 + getShowReason();
        result = result * 59 + getDownReason();
        result = result * 59 + getRecent();
        result = result * 59 + getGroupName();
        result = result * 59 + getAbtestGroup();
        long thresholdBits = Double.doubleToLongBits(getThreshold());
        result = result * 59 + (int) (thresholdBits ^ thresholdBits >>> 32);
        result = result * 59 + getMaxCount();
        // Long.hashCode uses the same high/low fold as the long steps above. A userId of 5
        // therefore adds 5, just as a primitive would. A userId of 43 adds the same amount as null
        // does at this step.
        Long userId = getUserId();
        result = result * 59 + (userId == null ? 43 : userId.hashCode());
        Double budget = getBudget();
        result = result * 59 + (budget == null ? 43 : budget.hashCode());
        // A boxed Boolean uses Boolean.hashCode, which is 1231 for true and 1237 for false, not
        // the 79 and 97 used for primitive flags. Null adds 43, so its three possible states all
        // give different amounts here.
        Boolean enabledFlag = getEnabledFlag();
        result = result * 59 + (enabledFlag == null ? 43 : enabledFlag.hashCode());
        Boolean readyFlag = getReadyFlag();
        result = result * 59 + (readyFlag == null ? 43 : readyFlag.hashCode());
        Boolean configFromPreset = getConfigFromPreset();
        result = result * 59 + (configFromPreset == null ? 43 : configFromPreset.hashCode());
        // Double.hashCode folds the bit pattern in the same way as the primitive double steps. An
        // ecpm of 1.0 therefore adds 1072693248, and null adds 43.
        Double ecpm = getEcpm();
        result = result * 59 + (ecpm == null ? 43 : ecpm.hashCode());
        Boolean newUser = getNewUser();
        result = result * 59 + (newUser == null ? 43 : newUser.hashCode());
        // A string's hash depends only on its characters, so equal text held in different
        // instances adds the same amount. A one-character string hashes to that character's code,
        // so "+" (code 43) adds exactly what null adds at this step.
        String abTest = getAbTest();
        result = result * 59 + (abTest == null ? 43 : abTest.hashCode());
        String host = getHost();
        result = result * 59 + (host == null ? 43 : host.hashCode());
        String kind = getKind();
        result = result * 59 + (kind == null ? 43 : kind.hashCode());
        String ctr = getCtr();
        result = result * 59 + (ctr == null ? 43 : ctr.hashCode());
        String adPosName = getAdPosName();
        result = result * 59 + (adPosName == null ? 43 : adPosName.hashCode());
        String deviceId = getDeviceId();
        result = result * 59 + (deviceId == null ? 43 : deviceId.hashCode());
        String adPosNameAbTest = getAdPosNameAbTest();
        result = result * 59 + (adPosNameAbTest == null ? 43 : adPosNameAbTest.hashCode());
        String linkUrl = getLinkUrl();
        result = result * 59 + (linkUrl == null ? 43 : linkUrl.hashCode());
        String requestId = getRequestId();
        result = result * 59 + (requestId == null ? 43 : requestId.hashCode());
        String browseTime = getBrowseTime();
        result = result * 59 + (browseTime == null ? 43 : browseTime.hashCode());
        String title = getTitle();
        result = result * 59 + (title == null ? 43 : title.hashCode());
        String content = getContent();
        result = result * 59 + (content == null ? 43 : content.hashCode());
        String abtestType = getAbtestType();
        result = result * 59 + (abtestType == null ? 43 : abtestType.hashCode());
        String description = getDescription();
        result = result * 59 + (description == null ? 43 : description.hashCode());
        String summary = getSummary();
        result = result * 59 + (summary == null ? 43 : summary.hashCode());
        String message = getMessage();
        result = result * 59 + (message == null ? 43 : message.hashCode());
        String subject = getSubject();
        result = result * 59 + (subject == null ? 43 : subject.hashCode());
        String url = getUrl();
        result = result * 59 + (url == null ? 43 : url.hashCode());
        String path = getPath();
        result = result * 59 + (path == null ? 43 : path.hashCode());
        String payload = getPayload();
        result = result * 59 + (payload == null ? 43 : payload.hashCode());
        String body = getBody();
        result = result * 59 + (body == null ? 43 : body.hashCode());
        String category = getCategory();
        result = result * 59 + (category == null ? 43 : category.hashCode());
        String keywords = getKeywords();
        result = result * 59 + (keywords == null ? 43 : keywords.hashCode());
        String footer = getFooter();
        result = result * 59 + (footer == null ? 43 : footer.hashCode());
        String signature = getSignature();
        result = result * 59 + (signature == null ? 43 : signature.hashCode());
        String alias = getAlias();
        result = result * 59 + (alias == null ? 43 : alias.hashCode());
        String label = getLabel();
        result = result * 59 + (label == null ? 43 : label.hashCode());
        String nickname = getNickname();
        result = result * 59 + (nickname == null ? 43 : nickname.hashCode());
        String flag = getFlag();
        result = result * 59 + (flag == null ? 43 : flag.hashCode());
        String detail = getDetail();
        result = result * 59 + (detail == null ? 43 : detail.hashCode());
        String remark = getRemark();
        result = result * 59 + (remark == null ? 43 : remark.hashCode());
        String extra = getExtra();
        result = result * 59 + (extra == null ? 43 : extra.hashCode());
        String metric = getMetric();
        result = result * 59 + (metric == null ? 43 : metric.hashCode());
        // The local variable is named resultText because a local named result already holds the
        // running hash, and Java does not allow a second local with the same name in the same
        // scope.
        String resultText = getResult();
        result = result * 59 + (resultText == null ? 43 : resultText.hashCode());
        String contentType = getContentType();
        result = result * 59 + (contentType == null ? 43 : contentType.hashCode());
        String displayName = getDisplayName();
        result = result * 59 + (displayName == null ? 43 : displayName.hashCode());
        String heading = getHeading();
        result = result * 59 + (heading == null ? 43 : heading.hashCode());
        String crowdId = getCrowdId();
        result = result * 59 + (crowdId == null ? 43 : crowdId.hashCode());
        String address = getAddress();
        result = result * 59 + (address == null ? 43 : address.hashCode());
        String source = getSource();
        result = result * 59 + (source == null ? 43 : source.hashCode());
        String badge = getBadge();
        result = result * 59 + (badge == null ? 43 : badge.hashCode());
        JSONObject extraJson = getExtraJson();
        result = result * 59 + (extraJson == null ? 43 : extraJson.hashCode());
        String adPositionType = getAdPositionType();
        result = result * 59 + (adPositionType == null ? 43 : adPositionType.hashCode());
        String algStrategy = getAlgStrategy();
        result = result * 59 + (algStrategy == null ? 43 : algStrategy.hashCode());
        String keyword = getKeyword();
        result = result * 59 + (keyword == null ? 43 : keyword.hashCode());
        String edition = getEdition();
        result = result * 59 + (edition == null ? 43 : edition.hashCode());
        // If the held list is changed between two hashCode calls, the two calls return different
        // values, even though this event's fields still point to the same list.
        List<String> tags = getTags();
        result = result * 59 + (tags == null ? 43 : tags.hashCode());
        List<String> keywordList = getKeywordList();
        result = result * 59 + (keywordList == null ? 43 : keywordList.hashCode());
        String hint = getHint();
        result = result * 59 + (hint == null ? 43 : hint.hashCode());
        String bannerUrl = getBannerUrl();
        result = result * 59 + (bannerUrl == null ? 43 : bannerUrl.hashCode());
        String sessionId = getSessionId();
        result = result * 59 + (sessionId == null ? 43 : sessionId.hashCode());
        String expiry = getExpiry();
        result = result * 59 + (expiry == null ? 43 : expiry.hashCode());
        String coverUrl = getCoverUrl();
        result = result * 59 + (coverUrl == null ? 43 : coverUrl.hashCode());
        String baseUrl = getBaseUrl();
        result = result * 59 + (baseUrl == null ? 43 : baseUrl.hashCode());
        String language = getLanguage();
        result = result * 59 + (language == null ? 43 : language.hashCode());
        String tracking = getTracking();
        result = result * 59 + (tracking == null ? 43 : tracking.hashCode());
        String origin = getOrigin();
        result = result * 59 + (origin == null ? 43 : origin.hashCode());
        String behavior = getBehavior();
        result = result * 59 + (behavior == null ? 43 : behavior.hashCode());
        // elapsed is measured in milliseconds from the clock reading taken before the first step.
        // Neither the measurement nor the print touches result, so moving or removing these lines
        // cannot change any hash.
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
        // The value is returned after the whole chain, with any int overflow already wrapped. For
        // example, 40,000,000 times 59 wraps to -1,934,967,296, so negative hashes are normal.
        return result;
    }
}
