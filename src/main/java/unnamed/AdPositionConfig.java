/*
 * Holds one ad position as a mutable record. fromPositionConfigBean copies a server
 * PositionConfigBean into a new instance through setters, and the rest of the code reads it back
 * through getters, equals, toString and copy. Many accessors store to or read from a field whose
 * name differs from their own, and several accessor names share one field: footer backs getFooter,
 * getNote and getCoverUrl, and rank is written by both setRank and setLevel. As a result, the
 * field behind each getter decides what equals compares, what toString prints and what copy
 * carries over. The upper accessors read System.currentTimeMillis before and after their work and
 * print the difference only when it exceeds a fixed large constant; the plain accessors near the
 * end skip that. The time helpers subtract one stored mark from another or from
 * SystemClock.uptimeMillis, clamp the result at zero, and return zero while the base mark is zero
 * or negative.
 */
package unnamed;

import android.os.SystemClock;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * Holds one ad position's server config plus per-position runtime values, filled by
 * fromPositionConfigBean. Every accessor reads or writes one field between two reads of the wall
 * clock; several accessors touch a field other than the one their name suggests, so check the
 * field before relying on a getter and setter pairing. equals compares the superclass state and
 * then a long chain of getters, every one of which must match.
 */
public class AdPositionConfig extends BaseRecord {
    /**
     * Status codes run from STATUS_UNSET at -1 up to STATUS_FOUR at 4. The MODE, TYPE, LEVEL and
     * STAGE constants below reuse the same small integers, so a bare int cannot show which group
     * it came from; callers must know the group from context.
     */
    public static final int STATUS_ONE = 1;
    public static final int STATUS_ZERO = 0;
    public static final int STATUS_TWO = 2;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int STATUS_FOUR = 4;
    public static final int MODE_FOUR = 4;
    public static final int TYPE_FOUR = 4;
    public static final int MODE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int STATUS_THREE = 3;
    public static final int LEVEL_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int LEVEL_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int STATUS_UNSET = -1;
    public static final int LEVEL_THREE = 3;
    public static final int LEVEL_FOUR = 4;
    public static final int STAGE_ONE = 1;
    public static final int TYPE_ZERO = 0;
    public static final int STAGE_TWO = 2;
    /**
     * These eight strings are built by StringDecoder once, when the class loads. The same eight
     * arguments, in the same order, are passed again for the KEY_ constants, and the first four
     * arguments again for STATE_CODE_ and LEGACY_KEY_. Those groups are therefore produced from
     * identical inputs.
     */
    public static final String TYPE_CODE_FIRST = StringDecoder.decode("Aw==");
    public static final String TYPE_CODE_SECOND = StringDecoder.decode("Ag==");
    public static final String TYPE_CODE_THIRD = StringDecoder.decode("AA==");
    public static final String TYPE_CODE_FOURTH = StringDecoder.decode("AQ==");
    public static final String TYPE_CODE_FIFTH = StringDecoder.decode("Bg==");
    public static final String TYPE_CODE_SIXTH = StringDecoder.decode("Bw==");
    public static final String TYPE_CODE_SEVENTH = StringDecoder.decode("BA==");
    public static final String TYPE_CODE_EIGHTH = StringDecoder.decode("BQ==");
    /**
     * Built from the same four arguments as TYPE_CODE_FIRST through TYPE_CODE_FOURTH, in the same
     * order.
     */
    public static final String STATE_CODE_FIRST = StringDecoder.decode("Aw==");
    public static final String STATE_CODE_SECOND = StringDecoder.decode("Ag==");
    public static final String STATE_CODE_THIRD = StringDecoder.decode("AA==");
    public static final String STATE_CODE_FOURTH = StringDecoder.decode("AQ==");
    /**
     * The three LABEL_CODE arguments are reused later: FIRST matches FORMAT_PLAIN, SECOND matches
     * KEY_A and FORMAT_RICH, and THIRD matches DEFAULT_TEXT and FORMAT_EXTENDED.
     */
    public static final String LABEL_CODE_FIRST = StringDecoder.decode("UQJL");
    public static final String LABEL_CODE_SECOND = StringDecoder.decode("QQJL");
    public static final String LABEL_CODE_THIRD = StringDecoder.decode("UQJb");

    /**
     * The FLAG_, KIND_ and LEVEL_ ints that follow repeat the values -1 through 4 under many
     * names. Java compares ints by value, so any two of them with the same number are
     * interchangeable wherever they are tested.
     */
    public static final int FLAG_ONE_ALT = 1;

    /**
     * Built from the same argument as TYPE_CODE_FOURTH and KEY_BASIC.
     */
    public static final String KEY_ONE_ALT = StringDecoder.decode("AQ==");

    public static final int FLAG_FOUR = 4;

    public static final int KIND_TWO = 2;
    public static final int FLAG_FOUR_ALT = 4;

    public static final int FLAG_FOUR_THIRD = 4;

    public static final int FLAG_THREE = 3;
    public static final int FLAG_THREE_FIFTH = 3;

    public static final int FLAG_MINUS_ONE = -1;

    public static final int LEVEL_ZERO = 0;
    public static final int FLAG_TWO_SEVENTH = 2;
    public static final int FLAG_THREE_SIXTH = 3;
    public static final int FLAG_ONE_SIXTH = 1;
    /**
     * KEY_A takes the same argument as LABEL_CODE_SECOND, and DEFAULT_TEXT takes the same argument
     * as LABEL_CODE_THIRD.
     */
    public static final String KEY_A = StringDecoder.decode("QQJL");
    public static final String DEFAULT_TEXT = StringDecoder.decode("UQJb");

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SECOND = 2;
    public static final int FLAG_TWO_ALT = 2;
    public static final int FLAG_ZERO_ALT = 0;
    public static final int FLAG_ONE_THIRD = 1;

    /**
     * KEY_PRIMARY through KEY_DETAILED repeat the TYPE_CODE_ arguments one for one, in the same
     * order.
     */
    public static final String KEY_PRIMARY = StringDecoder.decode("Aw==");

    public static final String KEY_SECONDARY = StringDecoder.decode("Ag==");

    public static final String KEY_DEFAULT = StringDecoder.decode("AA==");

    public static final String KEY_BASIC = StringDecoder.decode("AQ==");

    public static final String KEY_EXTENDED = StringDecoder.decode("Bg==");

    public static final String KEY_FULL = StringDecoder.decode("Bw==");

    public static final String KEY_COMPACT = StringDecoder.decode("BA==");

    public static final String KEY_DETAILED = StringDecoder.decode("BQ==");

    /**
     * The three LEGACY_KEY_ strings use the first three TYPE_CODE_ arguments.
     */
    public static final String LEGACY_KEY_PRIMARY = StringDecoder.decode("Aw==");

    public static final String LEGACY_KEY_SECONDARY = StringDecoder.decode("Ag==");

    public static final String LEGACY_KEY_DEFAULT = StringDecoder.decode("AA==");

    /**
     * FORMAT_PLAIN, FORMAT_RICH and FORMAT_EXTENDED use the same arguments as LABEL_CODE_FIRST,
     * SECOND and THIRD.
     */
    public static final String FORMAT_PLAIN = StringDecoder.decode("UQJL");

    public static final String FORMAT_RICH = StringDecoder.decode("QQJL");

    public static final String FORMAT_EXTENDED = StringDecoder.decode("UQJb");
    /**
     * In the STATE_ ints the ordinal in the name is one above the value: STATE_FIRST is 0 and
     * STATE_FIFTH is 4, with STATE_UNSET at -1. These are the same numbers as the STATUS_
     * constants.
     */
    public static final int STATE_UNSET = -1;
    public static final int STATE_FOURTH = 3;
    public static final int STATE_FIFTH = 4;
    public static final int STATE_SECOND = 1;
    public static final int STATE_FIRST = 0;
    public static final int STATE_THIRD = 2;

    /**
     * content is written by setContent. It is read both by getContent and by getFooter2, so those
     * two getters always agree.
     */
    private String content;
    /**
     * visible is written by setVisible and, from the server, by fromPositionConfigBean through
     * isAlgStrategy. Both isVisible and isVisible2 read it, so equals compares this one flag
     * twice. setVisible2 writes a different field.
     */
    private boolean visible;
    /**
     * code is written only through setUrl3. Both getCode and getSummary read it, whereas
     * setSummary writes the separate summary field.
     */
    private String code;
    /**
     * category is written by both setAlt and setCategory, and read by both getPrefix and
     * getCategory. equals checks it twice under those two names.
     */
    private String category;
    private String edition;
    private String brand;
    /**
     * keywords is returned by getKeywords and also by getKind.
     */
    private String keywords;
    /**
     * legacyAdPosName is written only through the deprecated setLegacyAdPosName and read through
     * the deprecated getLegacyValue.
     */
    @Deprecated
    private String legacyAdPosName;
    /**
     * host is filled by updateRange and read by getHost3. getHost reads adPositionTypeAlt instead,
     * so equals does not compare this field.
     */
    private String host;
    /**
     * enabled is read by both isEnabled and isPaused. copy assigns it directly, because neither
     * setEnabled overload writes it.
     */
    private boolean enabled;
    private String ruleText;
    private String addressText;
    private String countryCode;
    private Boolean enabledFlag;
    /**
     * pageCount is set by setPageCount and by fromPositionConfigBean. getPageCount, however,
     * returns archived.
     */
    private int pageCount;
    private String contentType;
    /**
     * active is written by setEnabled(boolean) and read by both isActive and isActive2. setActive
     * stores into active2 instead.
     */
    private boolean active;
    /**
     * duration is written by both setDuration and setCreatedAt. getRemainingTime uses it as the
     * end point measured from startTime.
     */
    private long duration;
    private String caption;
    private String detailText;
    private String alias;
    private String description;
    private boolean shown;
    /**
     * handle is written by setHeader and by setSessionKey, which fromPositionConfigBean uses for
     * the module name. It is read through getTier2.
     */
    private String handle;
    private String detail;
    private String body;
    /**
     * footer backs three getters: getFooter, getNote and getCoverUrl. A call to setFooter changes
     * all three at once.
     */
    private String footer;
    private String baseUrl;
    private int columns;
    private String badge;
    private String cacheFilePath;
    /**
     * source is written by setSource2, including from fromPositionConfigBean and from copy. It is
     * read by getSource and getSource2. setSource writes baseUrl instead.
     */
    private String source;
    /**
     * expiry is written by setExpiry and read by getLength and getExpiryMillis. getRemaining and
     * getRemainingMillis subtract cacheTimeLongAlt from it.
     */
    private long expiry;
    private String title;
    private Boolean pendingFlag;
    /**
     * label is written both by setLabel and by setSessionId, so the last of those two calls wins.
     */
    private String label;
    /**
     * rank is written by both setRank and setLevel, and read by getRank.
     */
    private int rank;
    private String summary;
    private int attempts;
    private String remark;
    private int cacheCount;
    private String reason;
    private int showTimes;
    private List<String> tags;
    /**
     * deadline is a boxed Long that stays null until setOwnerId boxes a value into it. getOwnerId
     * returns it, while getDeadline reads cacheTimeLongAlt.
     */
    private Long deadline;
    private String channel;
    private String extra;
    private String platform;
    private String scene;
    private int mode;
    private String region;
    private String language;
    private double rate;
    private Boolean confirmedFlag;
    /**
     * startTime is written by both setStartTime and setDeadline. getRemainingTime treats a value
     * of zero or less as unset.
     */
    private long startTime;
    private String network;
    private String carrier;
    private String model;
    private String vendor;
    private String sdkVersion;
    private String packageName;
    private Double bonus;
    private String format;
    private int status;
    private JSONObject payload;
    private List<String> labels;
    private String template;
    private String slot;
    /**
     * level is read by getLevel. setLevel does not write it, so copy assigns it directly.
     */
    private int level;
    /**
     * ratio is written by setRatio2 and read by getRatio. setRatio and getRatio2 use the separate
     * rate field.
     */
    private double ratio;
    private String requestId;
    private int retryCount;
    private String sessionId;
    /**
     * weight is written by setWeight and read by getWeight, getWeight3 and, truncated to an int,
     * getWeightInt.
     */
    private double weight;
    private int stage;
    private String groupId;
    private String groupName;
    private long createdAt;
    private String experimentId;
    private Double predictedValue;
    private boolean loaded;
    private int step;
    private String experimentName;
    private String bucket;
    private int flags;
    private int order;
    private long updatedAt;
    private String tag;
    private String note;
    private long lastShowTime;
    private long timeout;
    private String extraInfo;
    /**
     * From timestamp down to selectedIndex, most fields start at a sentinel such as -1, -1.0 or
     * Integer.MAX_VALUE rather than the language default, so a zero in them means a value was
     * actually set.
     */
    private long timestamp = -1L;
    private double minPrice = -1.0;
    private double maxPrice = -1.0;
    /**
     * bidPrice is boxed but starts at -1.0, and in this class it is written only through
     * setBidPrice(double). It therefore stays non-null when equals unboxes it.
     */
    private Double bidPrice = -1.0;
    private double floorPrice = -1.0;
    private int counter = 0;
    private int minCount = Integer.MAX_VALUE;
    private int index = -1;
    private int selectedIndex = -1;
    private Boolean overrideFlag = null;
    /**
     * Captured from GlobalSettings.enabled when each instance is built; later changes to that
     * setting do not reach existing instances.
     */
    private boolean defaultEnabled = GlobalSettings.enabled;

    private String channelId;
    private String adPositionTypeName;
    private String adPositionType;
    private String moduleName;
    private String adPosName;
    private String adPosNameKey;
    private String adPositionTypeKey;
    private String adPositionTypeAlias;
    private Boolean confirmed;
    private String autoStrategyType;
    private boolean algStrategyEnabled;
    private long autoStrategyTime;
    private String adPositionName;
    private String nickname;
    private String address;
    private boolean rankLimit;
    private String strategy;
    private String bidKey;
    private String msgKey;
    private String channelKey;
    private int autoStrategyCount;
    private String sourceKey;
    private String header;
    private long latestTime;
    private boolean rankIntoStage;
    private String dimensionKey;
    private String subtitle;
    private String contentIdKey;
    private String traceKey;
    private List<String> codeList;
    private Long ownerId;
    private String type;
    private String kind;
    private int priority;
    private String positionTypeKey;
    private int messageCount;
    private String algLegoStrategyKey;
    private double recall;
    /**
     * expireTime is a primitive long. getExpireTime boxes it, so the null check in copy never sees
     * null.
     */
    private long expireTime;
    private String contentId;
    private String contentTypeKey;
    private String messageId;
    private String recommendationStrategy;
    private String bidStrategy;
    private Double unitPrice;
    private String messageType;
    private int maxMessageCount;
    private JSONObject params;
    private List<String> ecpmList;
    private String algLegoModule;
    private String algLegoStrategyName;
    private int maxCol;
    private int maxColCount;
    private String regionCode;
    private int orderIndex;
    private double algRecallRate;
    private int sortOrder;
    private String coverUrl;
    private boolean countFlag;
    private String linkText;
    private String tagsText;
    private String subject;
    private String legacyValue;
    private Boolean enabled2;
    private int helpId;
    private boolean lengthFlag;
    private String url;
    private String budget;
    private boolean levelFlag;
    private String adPosNameAlt;
    private String pausedText;
    private String message;
    private int depth;
    private String confirmedText;
    private String title2;
    private long payloadId;
    private String zone;
    private boolean tierFlag;
    private String flaggedText;
    private int noteCount;
    private List<String> tagList;
    private Long nameId;
    private String enabledText;
    private String priority2;
    private int labelId;
    private String host2;
    private int descriptionId;
    private String summary2;
    private double tagScore;
    private String extras;
    private String activeText;
    private String minSize;
    private String key;
    private Double readyValue;
    private JSONObject otherConfigJson;
    private String visibility;
    private int archivedState;
    private String pageCountText;
    private int zone2;
    private String weight3;
    private double lastSeenValue;
    private String visibility2;
    private String summary4;
    private String crowdIdKey;

    private String adPositionTypeText;
    private boolean algStrategyFlag;
    private int autoStrategyTypeCount;
    /**
     * cached starts as null and is read by both getFlagged and getCached. equals compares it with
     * a null-tolerant check.
     */
    private Boolean cached = null;
    private String crowdId;
    private String ecpmLimitText;
    private boolean pending;
    private int countOne;
    private double scale2;
    private String comment;
    /**
     * cacheTimeLongAlt is the base mark for getRemaining and getRemainingMillis, and the end point
     * for getRemainingBudget. getDeadline returns it.
     */
    private long cacheTimeLongAlt;
    /**
     * batchSize starts at Integer.MAX_VALUE and is written by setLimit. getBatchSize returns it,
     * and equals compares it.
     */
    private int batchSize = Integer.MAX_VALUE;
    private String bidFloorText;
    /**
     * position starts at -1 until setPosition stores a value.
     */
    private int position = -1;
    private String author;
    private int count2;
    private String code2;
    private double progress = -1.0d;
    /**
     * lastDuration starts at -1 and is written by setUpdatedAt. The lastDuration() method returns
     * unsetIntDefaultAlt, not this field.
     */
    private long lastDuration = -1L;
    private String alias3;
    private String caption2;
    /**
     * count starts at -1, is written by setCount and is read by getCount.
     */
    private int count = -1;
    private long offset;
    private long total;
    private String tooltip;
    private String owner;
    /**
     * autoStrategyTimeLong is written by setBudgetMillis and read by getBudgetMillis.
     * getRemainingBudget treats a value of zero or less as unset.
     */
    private long autoStrategyTimeLong;
    private String uuid;
    private int cacheFlagInt;
    private String timeZone;
    private String crowdIdCode;
    /**
     * uptimeMillisLong is the uptime mark that getElapsedMillis2 and getUptimeMillis measure from;
     * a value of zero or less makes both return 0.
     */
    private long uptimeMillisLong;
    private boolean algStrategyAlt;
    private String adPositionTypeAlt;
    private boolean active2;
    private String extendField;
    private int autoStrategyTypeAlt;
    private String category2;
    private int bidFloorInt;
    private String alias2;
    /**
     * configFromCacheObject is written by setVerified and read by getConfirmed. The confirmed
     * field declared earlier is separate.
     */
    private Boolean configFromCacheObject;
    private int batchSize2;
    /**
     * archived is written by setOrder and read by both isArchived and getPageCount.
     */
    private int archived;
    private Double sampleRate;
    /**
     * scale starts at -1.0, is written by setScale3 and is read by getWeight2.
     */
    private double scale = -1.0;
    /**
     * scale3 starts at -1.0, is written by setScale2 and is read by getThreshold and getScale3.
     */
    private double scale3 = -1.0;
    /**
     * defaultZeroInt is where setPriority stores its argument. getPriority reads the separate
     * priority field.
     */
    private int defaultZeroInt = 0;
    private String sourceName;
    private String displayName;
    private String channelName;
    private String sceneName;
    private String unitId;
    private String placementName;
    private String typeName;
    /**
     * startUptime is set through setStartUptime. getElapsedMillis, getElapsedSinceStart and
     * getWaitMillis compare it with the uptime clock or with requestUptime.
     */
    private long startUptime;
    private Boolean ready;
    private String versionName;
    private int version;
    private int interval;
    /**
     * requestUptime is a boxed Long. getWaitMillis requires it to be non-null and positive before
     * it subtracts.
     */
    private Long requestUptime;
    private String country;
    private double amount;
    private Boolean preloaded;
    private String hint;
    private Double cachedValue;
    private int frequency;
    private List<String> keywordList;
    private int capacity;
    private int state;
    private long recordedTime = -1L;
    private double score = -1.0;
    private double threshold = -1.0;
    private int hitCount = 0;
    private int maxCount = Integer.MAX_VALUE;
    private int lastIndex = -1;
    /**
     * Captured from AdProdConfigLoader when each instance is built. isFeatureEnabled still checks
     * the loader again on every call.
     */
    private boolean featureEnabled = AdProdConfigLoader.isFeatureEnabled();

    private String extraData;
    private String traceId;
    private String targetName;
    private String actionType;
    private String actionUrl;
    private boolean clickable;
    private String callbackUrl;
    private String reportUrl;
    private int showCount;
    private String requestTag;
    private String privacyUrl;
    private String materialType;
    private String fileHash;
    private boolean expired;
    private String mediaType;
    private String mimeType;
    private String clickTrackUrl;
    private String copyright;
    private int clickCount;
    private String markup;
    private String noticeUrl;
    private String channelCode;
    private long loadTime;
    private boolean closable;
    private Boolean downloadable;
    private String failureUrl;
    private String campaignId;
    private String impressionTrackUrl;
    private List<String> trackUrls;
    private String dealId;
    private String advertiserDomain;
    private int impressionCount;
    private double aspectRatio;
    private int errorCode;
    private String logoUrl;
    private Double ecpm;
    private int displayCount;

    /**
     * 进度百分比，默认值-1
     */
    private double progressValue = -1;

    /**
     * 优先级，默认值0
     */
    private int priorityValue = 0;
    private boolean premium;
    private int autoStrategyCountAlt;
    private String description2;
    private int countFive;
    /**
     * boxedDouble is written by setRating2 and read by getRating.
     */
    private Double boxedDouble;
    private List<String> tags2;
    /**
     * bidFloorDouble is written by setDiscount and read by getDiscount. getExpectedValue falls
     * back to ratio when it is exactly zero.
     */
    private double bidFloorDouble;
    private String code3;
    private boolean configFromPresetFlag;
    private long bidFloorTimeLong;
    private String name;
    private double factor;
    private int limit;
    private Boolean pinned = null;
    /**
     * Captured from FeatureState when each instance is built and read by isReady. Later changes to
     * FeatureState do not reach existing instances.
     */
    private boolean active3 = FeatureState.isEnabled();
    private String externalId;
    /**
     * unsetIntDefaultAlt starts at -1 and is what the lastDuration() method returns.
     */
    private int unsetIntDefaultAlt = -1;
    private long adCount;
    private double adLimitScore;
    private String adLimitText;
    private String adPositionId;
    private String adPositionNameText;
    private String advertiserId;
    private String ageRange;
    private String aliasText;
    private List<String> allowedTags;
    private String animation;
    private String appName;
    private String appVersion;
    private String audience;
    private Boolean autoPlay;
    private String bannerUrl;
    private String batchName;
    private String batchSizeAlt;
    private String batchStatus;
    private String bidFloor;
    private String brandText;
    private String budget2;
    private String budgetMillis3;
    private String bundle;
    private String buttonText;
    private String cacheSize2;
    private String checksum;
    private String city;
    private String color;
    private String countText;
    private String countdown;
    private String cover;
    private String createTime;
    private String creativeId;
    private String creator;
    private String crowdText;
    private String currency;
    private int cutoffTime;
    private String deepLink;
    private int depth2;
    private String depth3;
    private String descriptionText;
    private String developer;
    private String deviceType;
    private String domain;
    private String editionText;
    private String effect;
    private String enabledFlag2;
    private String enabledFlagText;
    private long endTime;
    private String errorDetail;
    private List<String> excludedTags;
    private int extraCount;
    private String extraLabel;
    private String extraNote;
    private List<String> extrasList;
    private String flagText;
    private String font;
    private String footerText;
    private String formatName;
    private String gender;
    private String groupText;
    private String heading;
    private String height;
    private String helpText;
    private String hostName;
    private String hostText;
    private String iconUrl;
    private String imageUrl;
    private String kindText;
    private String labelText;
    private String landingUrl;
    private String layout;
    private String limitCount;
    private String limitLabel;
    private String limitScope;
    private String limitText;
    private String limitValue;
    private String loadMode;
    private String manufacturer;
    private String material;
    private String mediaId;
    private String mediaName;
    private String message2;
    private String minusOne;
    private Boolean muted;
    private String notes;
    private String notice;
    private String operator;
    private String orientation;
    private String osVersion;
    private String permissionUrl;
    private String placeTitle;
    private String placement;
    private String positionText;
    private String provider;
    private String publisher;
    private String quota;
    private String ratio5;
    private String ratioText;
    private int refreshCount;
    private String regionId;
    private String regionText;
    private String remaining3;
    private String remainingMillis2;
    private String reviewCount;
    private String revision;
    private String reward;
    private String rewardAmount;
    private String rewardName;
    private String scale2Text;
    private double scale4;
    private String screenSize;
    private Boolean skippable;
    private String slotId;
    private String sortIndex;
    private String sound;
    private String sourceText;
    private String speed;
    private String splitName;
    private String storeUrl;
    private String strategyKey;
    private String strategyText;
    private String style;
    private String styleId;
    private String subtitle2;
    private String summary3;
    private String summaryText;
    private int tagCount;
    private String targetCount;
    private String templateId;
    private String theme;
    private String thirdValue;
    private String timeText;
    private String timeoutMs;
    private String title3Text;
    private String token;
    private String typeText;
    private String updateTime;
    private String userAgent;
    private int versionCode;
    private String videoUrl;
    private String width;
    private boolean reportEnabled;
    private int autoStrategyCode;
    private int adState;
    private String sessionInfo;
    private String cpAdPosId;
    private int fillAdTargetNum;
    private int index2;
    private List<String> limitAdIds;
    private List<String> limitPlatforms;
    private String limitStrategy;
    private int limitType;
    private String logTag;
    private String positionId;
    private boolean presetCache;
    private boolean showFlag;
    private String signature;
    private int sourceType;
    private String stateBits;
    private boolean strategyEnabled;
    private String url2;
    private String vAdPosId;
    private String vadPosName;
    private boolean visible3;




    // Builds an instance from the position config delivered by the server.
    public static AdPositionConfig fromPositionConfigBean(PositionConfigBean config) {
        // This starts the wall-clock reading for the elapsed check at the end; it has no part in
        // the mapping itself.
        long timeLong = System.currentTimeMillis();
        AdPositionConfig adPosConfig = new AdPositionConfig();
        // The position ids and names are copied straight across, each into the field that matches
        // its setter's name.
        adPosConfig.setCpAdPosId(config.getCpAdPosId());
        adPosConfig.setVAdPosId(config.getVAdPosId());
        adPosConfig.setVadPosName(config.getVadPosName());
        adPosConfig.setAdPosName(config.getAdPosName());
        // setAdPositionType takes an int and stores its decimal text, so a type of 3 becomes "3";
        // getTitle2 and getAdPositionType return that text.
        adPosConfig.setAdPositionType(config.getAdPositionType());
        // The type name read here is what getRegion2 returns.
        adPosConfig.setAdPositionTypeName(config.getAdPositionTypeName());
        // The strategy id goes into nickname and the strategy name into url2.
        adPosConfig.setNickname(config.getStgId());
        adPosConfig.setUrl2(config.getStgName());
        // crowdId is also written by setEndpoint, so a later setEndpoint call replaces the server
        // value.
        adPosConfig.setCrowdId(config.getCrowdId());
        // The module id goes into category2, which getSignature returns, equals compares and copy
        // carries over through setCategory2.
        adPosConfig.setCategory2(config.getModuleId());
        // The module name goes into handle through setSessionKey and is read back through
        // getTier2. setHeader writes the same field.
        adPosConfig.setSessionKey(config.getModuleName());
        // Assigned directly because setLimit writes batchSize rather than limit.
        adPosConfig.limit = config.getEcpmLimit();
        // Assigned directly because setPriority writes defaultZeroInt; getPriority and equals read
        // priority.
        adPosConfig.priority = config.getShowLimit();
        // The config-from-cache flag is stored in visible3.
        adPosConfig.setVisible3(config.isConfigFromCache());
        // setActive writes active2, so isActive and isActive2, which both read active, do not show
        // this value.
        adPosConfig.setActive(config.isUsePresetCache());
        adPosConfig.setCode3(config.getUseLocalStgReason());
        // The algorithm-strategy flag lands in visible, which isVisible and isVisible2 both read.
        adPosConfig.setVisible(config.isAlgStrategy());
        // setMetrics flattens the predicted eCPM map into text in alias2. A null map gives an
        // empty string.
        adPosConfig.setMetrics(config.getPredictEcpmMap());
        // The predict id goes into source, which getSource and getSource2 both return.
        adPosConfig.setSource2(config.getPredictId());
        // The same auto strategy type is stored twice, in pageCount and in autoStrategyCode.
        // getPageSize returns the second copy; getPageCount reads archived.
        adPosConfig.setPageCount(config.getAutoStrategyType());
        adPosConfig.setAutoStrategyCode(config.getAutoStrategyType());

        // Prints the elapsed time only past a very large threshold
        long duration = System.currentTimeMillis() - timeLong;
        if (duration > 1730700582820L) {
            System.out.println(duration + "ms)");
        }
        return adPosConfig;
    }

    /**
     * equals checks, in order: identity, then type, then canEqual, then the superclass, then each
     * getter pair. It stops at the first mismatch, and every exit runs the same elapsed-time check
     * before returning.
     */
    @Override
    public boolean equals(Object o) {
        long currentTimeMillis = System.currentTimeMillis();
        // The same reference returns true at once, without any field reads.
        if (o == this) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(o instanceof AdPositionConfig)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        AdPositionConfig other = (AdPositionConfig) o;
        // canEqual is checked on the other object, so a subclass that overrides canEqual to reject
        // this class makes the comparison fail in both directions.
        if (!other.canEqual(this)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // BaseRecord's own equality must hold before any field of this class is compared.
        if (!super.equals(o)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getScore2 reads countFive, the field setScore(int) writes.
        if (getScore2() != other.getScore2()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getTagCount() != other.getTagCount()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // rank holds whichever of setRank or setLevel ran last.
        if (getRank() != other.getRank()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getDepth reads index, which starts at -1.
        if (getDepth() != other.getDepth()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getPriority() != other.getPriority()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getCapacity() != other.getCapacity()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getPriority3 reads autoStrategyCountAlt.
        if (getPriority3() != other.getPriority3()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Double.compare is used for doubles, so two NaN values count as equal and 0.0 differs
        // from -0.0, unlike the == operator.
        if (Double.compare(getRatio(), other.getRatio()) != 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getDiscount reads bidFloorDouble.
        if (Double.compare(getDiscount(), other.getDiscount()) != 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getBudgetMillis reads autoStrategyTimeLong.
        if (getBudgetMillis() != other.getBudgetMillis()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getDeadline reads cacheTimeLongAlt, not startTime, even though setDeadline writes
        // startTime.
        if (getDeadline() != other.getDeadline()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getLength reads expiry. getExpiryMillis further down reads the same field, so expiry is
        // checked twice.
        if (getLength() != other.getLength()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getStartTime() != other.getStartTime()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getDuration() != other.getDuration()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getExpiryMillis() != other.getExpiryMillis()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getScale2 and the getScale check below both read scale2, the field setScale writes.
        if (Double.compare(getScale2(), other.getScale2()) != 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (Double.compare(getScale(), other.getScale()) != 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getCount2 reads bidFloorInt; setSlot(int) writes count2 instead.
        if (getCount2() != other.getCount2()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getTier reads autoStrategyCount.
        if (getTier() != other.getTier()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getMinSize() == null ? other.getMinSize() != null : !getMinSize().equals(other.getMinSize())) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getLastSeen reads bidFloorTimeLong.
        if (getLastSeen() != other.getLastSeen()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getWeight2 reads scale, and getThreshold below reads scale3. Both start at -1.0.
        if (Double.compare(getWeight2(), other.getWeight2()) != 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (Double.compare(getThreshold(), other.getThreshold()) != 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getDepth2() != other.getDepth2()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // batchSize starts at Integer.MAX_VALUE, so two untouched instances match here.
        if (getBatchSize() != other.getBatchSize()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // isVisible and, further down, isVisible2 both read visible.
        if (isVisible() != other.isVisible()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // isArchived returns the int archived, so this check is a numeric comparison.
        if (isArchived() != other.isArchived()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // isActive2 and, further down, isActive both read active.
        if (isActive2() != other.isActive2()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getRetryCount() != other.getRetryCount()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // isPaused reads enabled, the same field isEnabled returns.
        if (isPaused() != other.isPaused()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (isActive() != other.isActive()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getExtraCount() != other.getExtraCount()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getCutoffTime() != other.getCutoffTime()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (isVisible2() != other.isVisible2()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // state is written by setState and copied by copy.
        if (getState() != other.getState()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // maxCount starts at Integer.MAX_VALUE.
        if (getMaxCount() != other.getMaxCount()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getLevel() != other.getLevel()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getMode() != other.getMode()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // minPrice and maxPrice start at -1.0 and are compared with Double.compare.
        if (Double.compare(getMinPrice(), other.getMinPrice()) != 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (Double.compare(getMaxPrice(), other.getMaxPrice()) != 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getStatus() != other.getStatus()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getFrequency() != other.getFrequency()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getVersionCode() != other.getVersionCode()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getSortOrder() != other.getSortOrder()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getInterval() != other.getInterval()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getBidPrice returns a Double that Double.compare unboxes. It stays non-null because the
        // field starts at -1.0 and is written only through setBidPrice(double).
        if (Double.compare(getBidPrice(), other.getBidPrice()) != 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getRefreshCount() != other.getRefreshCount()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getOwnerId reads the boxed deadline field, which is null until setOwnerId runs, so this
        // comparison is null-tolerant.
        Long ownerId = getOwnerId();
        Long otherOwnerId = other.getOwnerId();
        if (ownerId == null ? otherOwnerId != null : !ownerId.equals(otherOwnerId)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        Double unitPrice = getUnitPrice();
        Double otherUnitPrice = other.getUnitPrice();
        if (unitPrice == null ? otherUnitPrice != null : !unitPrice.equals(otherUnitPrice)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getConfirmed reads configFromCacheObject, the value setVerified stores.
        Boolean confirmed = getConfirmed();
        Boolean otherConfirmed = other.getConfirmed();
        if (confirmed == null ? otherConfirmed != null : !confirmed.equals(otherConfirmed)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // This reads the boxed enabledFlag; setEnabledFlag(boolean) writes configFromPresetFlag
        // instead.
        Boolean enabledFlag = getEnabledFlag();
        Boolean otherEnabledFlag = other.getEnabledFlag();
        if (enabledFlag == null ? otherEnabledFlag != null : !enabledFlag.equals(otherEnabledFlag)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getFlagged reads cached, which starts as null.
        Boolean flagged = getFlagged();
        Boolean otherFlagged = other.getFlagged();
        if (flagged == null ? otherFlagged != null : !flagged.equals(otherFlagged)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getReady returns a boxed Boolean, so it gets the null-tolerant equals check.
        Boolean ready = getReady();
        Boolean otherReady = other.getReady();
        if (ready == null ? otherReady != null : !ready.equals(otherReady)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // isLoaded returns a primitive read from algStrategyAlt, so both boxed values are non-null
        // and equals alone decides the result.
        Boolean loaded = isLoaded();
        Boolean otherLoaded = other.isLoaded();
        if (loaded == null ? otherLoaded != null : !loaded.equals(otherLoaded)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getPrefix reads category, and getCategory below reads it again.
        String prefix = getPrefix();
        String otherPrefix = other.getPrefix();
        if (prefix == null ? otherPrefix != null : !prefix.equals(otherPrefix)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getSummary4 reads adPosNameKey.
        String summary4 = getSummary4();
        String otherSummary4 = other.getSummary4();
        if (summary4 == null ? otherSummary4 != null : !summary4.equals(otherSummary4)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String language = getLanguage();
        String otherLanguage = other.getLanguage();
        if (language == null ? otherLanguage != null : !language.equals(otherLanguage)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String key = getKey();
        String otherKey = other.getKey();
        if (key == null ? otherKey != null : !key.equals(otherKey)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getSignature reads category2, the module id, not the signature field setSignature
        // writes.
        String signature = getSignature();
        String otherSignature = other.getSignature();
        if (signature == null ? otherSignature != null : !signature.equals(otherSignature)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String body = getBody();
        String otherBody = other.getBody();
        if (body == null ? otherBody != null : !body.equals(otherBody)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String tag = getTag();
        String otherTag = other.getTag();
        if (tag == null ? otherTag != null : !tag.equals(otherTag)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String alias = getAlias();
        String otherAlias = other.getAlias();
        if (alias == null ? otherAlias != null : !alias.equals(otherAlias)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // footer is compared here and again through getNote further down.
        String footer = getFooter();
        String otherFooter = other.getFooter();
        if (footer == null ? otherFooter != null : !footer.equals(otherFooter)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getSubject reads caption2, which setSubject writes.
        String subject = getSubject();
        String otherSubject = other.getSubject();
        if (subject == null ? otherSubject != null : !subject.equals(otherSubject)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String code = getCode();
        String otherCode = other.getCode();
        if (code == null ? otherCode != null : !code.equals(otherCode)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String keywords = getKeywords();
        String otherKeywords = other.getKeywords();
        if (keywords == null ? otherKeywords != null : !keywords.equals(otherKeywords)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // sessionId is reached only by copy's direct assignment; setSessionId writes label.
        String sessionId = getSessionId();
        String otherSessionId = other.getSessionId();
        if (sessionId == null ? otherSessionId != null : !sessionId.equals(otherSessionId)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String zone = getZone();
        String otherZone = other.getZone();
        if (zone == null ? otherZone != null : !zone.equals(otherZone)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getHost reads adPositionTypeAlt, not the host text that updateRange builds.
        String host = getHost();
        String otherHost = other.getHost();
        if (host == null ? otherHost != null : !host.equals(otherHost)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getAuthor and getUrl further down both read author.
        String author = getAuthor();
        String otherAuthor = other.getAuthor();
        if (author == null ? otherAuthor != null : !author.equals(otherAuthor)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getTitle2 reads adPositionType, the value filled from the server type and by
        // setSubtitle.
        String title2 = getTitle2();
        String otherTitle2 = other.getTitle2();
        if (title2 == null ? otherTitle2 != null : !title2.equals(otherTitle2)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String summary3 = getSummary3();
        String otherSummary3 = other.getSummary3();
        if (summary3 == null ? otherSummary3 != null : !summary3.equals(otherSummary3)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String heading = getHeading();
        String otherHeading = other.getHeading();
        if (heading == null ? otherHeading != null : !heading.equals(otherHeading)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String label = getLabel();
        String otherLabel = other.getLabel();
        if (label == null ? otherLabel != null : !label.equals(otherLabel)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getDisplayName and getOwner further down both read displayName.
        String displayName = getDisplayName();
        String otherDisplayName = other.getDisplayName();
        if (displayName == null ? otherDisplayName != null : !displayName.equals(otherDisplayName)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String category = getCategory();
        String otherCategory = other.getCategory();
        if (category == null ? otherCategory != null : !category.equals(otherCategory)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String badge = getBadge();
        String otherBadge = other.getBadge();
        if (badge == null ? otherBadge != null : !badge.equals(otherBadge)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String adPositionNameText = getAdPositionNameText();
        String otherAdPositionNameText = other.getAdPositionNameText();
        if (adPositionNameText == null ? otherAdPositionNameText != null : !adPositionNameText.equals(otherAdPositionNameText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String region = getRegion();
        String otherRegion = other.getRegion();
        if (region == null ? otherRegion != null : !region.equals(otherRegion)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String notes = getNotes();
        String otherNotes = other.getNotes();
        if (notes == null ? otherNotes != null : !notes.equals(otherNotes)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String url = getUrl();
        String otherUrl = other.getUrl();
        if (url == null ? otherUrl != null : !url.equals(otherUrl)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String source = getSource();
        String otherSource = other.getSource();
        if (source == null ? otherSource != null : !source.equals(otherSource)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String addressText = getAddressText();
        String otherAddressText = other.getAddressText();
        if (addressText == null ? otherAddressText != null : !addressText.equals(otherAddressText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String name = getName();
        String otherName = other.getName();
        if (name == null ? otherName != null : !name.equals(otherName)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String contentType = getContentType();
        String otherContentType = other.getContentType();
        if (contentType == null ? otherContentType != null : !contentType.equals(otherContentType)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String owner = getOwner();
        String otherOwner = other.getOwner();
        if (owner == null ? otherOwner != null : !owner.equals(otherOwner)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String enabledFlagText = getEnabledFlagText();
        String otherEnabledFlagText = other.getEnabledFlagText();
        if (enabledFlagText == null ? otherEnabledFlagText != null : !enabledFlagText.equals(otherEnabledFlagText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String ratioText = getRatioText();
        String otherRatioText = other.getRatioText();
        if (ratioText == null ? otherRatioText != null : !ratioText.equals(otherRatioText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String header = getHeader();
        String otherHeader = other.getHeader();
        if (header == null ? otherHeader != null : !header.equals(otherHeader)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getNote reads footer, the same field the getFooter check compared.
        String note = getNote();
        String otherNote = other.getNote();
        if (note == null ? otherNote != null : !note.equals(otherNote)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String description = getDescription();
        String otherDescription = other.getDescription();
        if (description == null ? otherDescription != null : !description.equals(otherDescription)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String kindText = getKindText();
        String otherKindText = other.getKindText();
        if (kindText == null ? otherKindText != null : !kindText.equals(otherKindText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String title = getTitle();
        String otherTitle = other.getTitle();
        if (title == null ? otherTitle != null : !title.equals(otherTitle)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String summaryText = getSummaryText();
        String otherSummaryText = other.getSummaryText();
        if (summaryText == null ? otherSummaryText != null : !summaryText.equals(otherSummaryText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String brandText = getBrandText();
        String otherBrandText = other.getBrandText();
        if (brandText == null ? otherBrandText != null : !brandText.equals(otherBrandText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        JSONObject payload = getPayload();
        JSONObject otherPayload = other.getPayload();
        if (payload == null ? otherPayload != null : !payload.equals(otherPayload)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String bannerUrl = getBannerUrl();
        String otherBannerUrl = other.getBannerUrl();
        if (bannerUrl == null ? otherBannerUrl != null : !bannerUrl.equals(otherBannerUrl)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String footerText = getFooterText();
        String otherFooterText = other.getFooterText();
        if (footerText == null ? otherFooterText != null : !footerText.equals(otherFooterText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String regionText = getRegionText();
        String otherRegionText = other.getRegionText();
        if (regionText == null ? otherRegionText != null : !regionText.equals(otherRegionText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String hostText = getHostText();
        String otherHostText = other.getHostText();
        if (hostText == null ? otherHostText != null : !hostText.equals(otherHostText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // List.equals compares size and then the elements pairwise in order, so the same tags in a
        // different order count as different.
        List<String> extrasList = getExtrasList();
        List<String> otherExtrasList = other.getExtrasList();
        if (extrasList == null ? otherExtrasList != null : !extrasList.equals(otherExtrasList)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        List<String> tags2 = getTags2();
        List<String> otherTags2 = other.getTags2();
        if (tags2 == null ? otherTags2 != null : !tags2.equals(otherTags2)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String countText = getCountText();
        String otherCountText = other.getCountText();
        if (countText == null ? otherCountText != null : !countText.equals(otherCountText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getCode2 reads code2, the field setCode writes and getTitle3 also reads.
        String code2 = getCode2();
        String otherCode2 = other.getCode2();
        if (code2 == null ? otherCode2 != null : !code2.equals(otherCode2)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String sourceText = getSourceText();
        String otherSourceText = other.getSourceText();
        if (sourceText == null ? otherSourceText != null : !sourceText.equals(otherSourceText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String editionText = getEditionText();
        String otherEditionText = other.getEditionText();
        if (editionText == null ? otherEditionText != null : !editionText.equals(otherEditionText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String crowdText = getCrowdText();
        String otherCrowdText = other.getCrowdText();
        if (crowdText == null ? otherCrowdText != null : !crowdText.equals(otherCrowdText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String aliasText = getAliasText();
        String otherAliasText = other.getAliasText();
        if (aliasText == null ? otherAliasText != null : !aliasText.equals(otherAliasText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String positionText = getPositionText();
        String otherPositionText = other.getPositionText();
        if (positionText == null ? otherPositionText != null : !positionText.equals(otherPositionText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String helpText = getHelpText();
        String otherHelpText = other.getHelpText();
        if (helpText == null ? otherHelpText != null : !helpText.equals(otherHelpText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String typeText = getTypeText();
        String otherTypeText = other.getTypeText();
        if (typeText == null ? otherTypeText != null : !typeText.equals(otherTypeText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String labelText = getLabelText();
        String otherLabelText = other.getLabelText();
        if (labelText == null ? otherLabelText != null : !labelText.equals(otherLabelText)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // All checks have passed; after the final elapsed check the objects are reported equal.
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582822L) {
            System.out.println(elapsed + "ms)");
        }
        return true;
    }

/**
 * toString joins the values of many getters in a fixed order, with decoded separators between
 * them. A null reference prints as "null" through string concatenation, and the getters print
 * whatever field backs them.
 */
@Override
    public String toString() {
        long startTime = System.currentTimeMillis();
        // Several getters here read other fields: getCoverUrl reads footer, getBrand reads
        // description2, getHelp reads crowdIdKey, getZone2 reads hint, getFooter2 reads content,
        // getAlias2 reads alias3, and lastDuration() reads unsetIntDefaultAlt.
        String hashCodeValue = StringDecoder.decode("") + getSummary3() + StringDecoder.decode("") + getNickname()
                + StringDecoder.decode("") + getLanguage() + StringDecoder.decode("") + getKey()
                + StringDecoder.decode("") + getSignature() + StringDecoder.decode("") + getBody()
                + StringDecoder.decode("") + getScore2() + StringDecoder.decode("") + getReason()
                + StringDecoder.decode("") + getBrand() + StringDecoder.decode("") + getNotes()
                + StringDecoder.decode("") + getTagList() + StringDecoder.decode("") + getRank()
                + StringDecoder.decode("") + getDepth() + StringDecoder.decode("") + getEnabled2()
                + StringDecoder.decode("") + getPriority() + StringDecoder.decode("") + getRegion()
                + StringDecoder.decode("") + getSubject() + StringDecoder.decode("") + getSummary4()
                + StringDecoder.decode("") + getHost() + StringDecoder.decode("") + getCapacity()
                + StringDecoder.decode("") + getSource() + StringDecoder.decode("") + getUrl()
                + StringDecoder.decode("") + getFooter2() + StringDecoder.decode("") + getTooltip()
                + StringDecoder.decode("") + getPriority3() + StringDecoder.decode("") + getRatio()
                + StringDecoder.decode("") + getDiscount() + StringDecoder.decode("") + getMessage()
                + StringDecoder.decode("") + getAdPosNameAlt() + StringDecoder.decode("") + getMinusOne()
                + StringDecoder.decode("") + getTitle() + StringDecoder.decode("") + getFooter()
                + StringDecoder.decode("") + getBudgetMillis() + StringDecoder.decode("") + getDeadline()
                + StringDecoder.decode("") + getLength() + StringDecoder.decode("") + getStartTime()
                + StringDecoder.decode("") + getDuration() + StringDecoder.decode("") + getExpiryMillis()
                + StringDecoder.decode("") + getOwnerId() + StringDecoder.decode("") + getCoverUrl()
                + StringDecoder.decode("") + getTag() + StringDecoder.decode("") + getScale2()
                + StringDecoder.decode("") + getCode() + StringDecoder.decode("") + getTier2()
                + StringDecoder.decode("") + getRegion2() + StringDecoder.decode("") + getScale()
                + StringDecoder.decode("") + getTitle3() + StringDecoder.decode("") + getRating()
                + StringDecoder.decode("") + getLabel() + StringDecoder.decode("") + getTitle2()
                + StringDecoder.decode("") + getAlias2() + StringDecoder.decode("") + getCount2()
                + StringDecoder.decode("") + getTier() + StringDecoder.decode("") + getMinSize()
                + StringDecoder.decode("") + getSessionId() + StringDecoder.decode("") + getThirdValue()
                + StringDecoder.decode("") + getHeader() + StringDecoder.decode("") + getHeading()
                + StringDecoder.decode("") + getAuthor() + StringDecoder.decode("") + getKind()
                + StringDecoder.decode("") + getLastSeen() + StringDecoder.decode("") + getWeight2()
                + StringDecoder.decode("") + getThreshold() + StringDecoder.decode("") + getDepth2()
                + StringDecoder.decode("") + getBatchSize() + StringDecoder.decode("") + getSummary()
                + StringDecoder.decode("") + isVisible() + StringDecoder.decode("") + isArchived()
                + StringDecoder.decode("") + getLegacyValue() + StringDecoder.decode("") + getHost3()
                + StringDecoder.decode("") + isActive2() + StringDecoder.decode("") + getCount()
                + StringDecoder.decode("") + getPayload() + StringDecoder.decode("") + getBadge()
                + StringDecoder.decode("") + getBatchSizeAlt() + StringDecoder.decode("") + getPrefix()
                + StringDecoder.decode("") + getZone2() + StringDecoder.decode("") + getRetryCount()
                + StringDecoder.decode("") + getDescription() + StringDecoder.decode("") + getExtras()
                + StringDecoder.decode("") + getTags() + StringDecoder.decode("") + isPaused()
                + StringDecoder.decode("") + isPremium() + StringDecoder.decode("") + getHelp()
                + StringDecoder.decode("") + getConfirmed() + StringDecoder.decode("") + getEnabledFlag()
                + StringDecoder.decode("") + getReady() + StringDecoder.decode("") + getRevision()
                + StringDecoder.decode("") + isActive() + StringDecoder.decode("") + isVisible2()
                + StringDecoder.decode("") + getAlias() + StringDecoder.decode("") + getSource2()
                + StringDecoder.decode("") + getEdition() + StringDecoder.decode("") + getName()
                + StringDecoder.decode("") + isLoaded() + StringDecoder.decode("") + getPageCount()
                + StringDecoder.decode("") + getOwner() + StringDecoder.decode("") + getZone()
                + StringDecoder.decode("") + getDepth3() + StringDecoder.decode("") + getWeight()
                + StringDecoder.decode("") + getColumns() + StringDecoder.decode("") + getLevel()
                + StringDecoder.decode("") + getHost2() + StringDecoder.decode("") + getSummary2()
                + StringDecoder.decode("") + getNote() + StringDecoder.decode("") + getPriority2()
                + StringDecoder.decode("") + lastDuration() + StringDecoder.decode("") + getSampleRate()
                + StringDecoder.decode("") + getLimit() + StringDecoder.decode("") + getFlagged()
                + StringDecoder.decode("") + getWeight3() + StringDecoder.decode("") + getLinkText()
                + StringDecoder.decode("");
        long endTime = System.currentTimeMillis();
        long oldValue = 1730700582823L;
        // Prints the elapsed time if it exceeds the threshold
        if (endTime-startTime > oldValue){
            System.out.println((endTime-startTime)+"");
        }
        return hashCodeValue;
    }

    /**
     * canEqual is public and non-final, so a subclass can narrow it; equals calls it on the other
     * object.
     */
    public boolean canEqual(Object o) {
        long startTime = System.currentTimeMillis();
        boolean result = o instanceof AdPositionConfig;
        long endTime = System.currentTimeMillis();
        long oldValue = 1730700582822L;
        // Prints the elapsed time if it exceeds the threshold
        if (endTime-startTime > oldValue){
            System.out.println((endTime-startTime)+"");
        }
        return result;
    }
/**
 * Returns footer, the field behind getFooter and getNote too, so setFooter changes all three
 * results.
 */
public String getCoverUrl() {
        long startTime = System.currentTimeMillis();
        String result = footer;
        long endTime = System.currentTimeMillis();
        long oldValue = 1730700582820L;
        // Prints the elapsed time if it exceeds the threshold
        if (endTime-startTime > oldValue){
            System.out.println((endTime-startTime)+"");
        }
        return result;
    }
/**
 * Returns unsetIntDefaultAlt, which starts at -1, rather than the long lastDuration field that
 * setUpdatedAt writes.
 */
public int lastDuration() {
        long startTime = System.currentTimeMillis();
        int result = unsetIntDefaultAlt;
        long endTime = System.currentTimeMillis();
        long oldValue = 1730700582823L;
        // Prints the elapsed time if it exceeds the threshold
        if (endTime-startTime > oldValue){
            System.out.println((endTime-startTime)+"");
        }
        return result;
    }

    /**
     * Stores the caller's JSONObject reference; equals and toString reach it through getPayload.
     */
    public void setPayload(JSONObject payload) {
        long st = System.currentTimeMillis();
        this.payload = payload;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes rank, not level, so getRank sees the new value while getLevel does not.
     */
    public void setLevel(int rank) {
        long st = System.currentTimeMillis();
        this.rank = rank;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    public String getBidFloorText() {
        long st = System.currentTimeMillis();
        String result = bidFloorText;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Returns count, which stays -1 until setCount runs.
     */
    public int getCount() {
        long st = System.currentTimeMillis();
        int result = count;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    public void setAddressText(String addressText) {
        long st = System.currentTimeMillis();
        this.addressText = addressText;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Stores the argument in baseUrl, which getBaseUrl returns. getSource reads source, which
     * setSource2 fills.
     */
    public void setSource(String baseUrl) {
        long st = System.currentTimeMillis();
        this.baseUrl = baseUrl;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Writes adPositionTypeKey, so getName, which reads name, is unaffected.
     */
    public void setName(String adPositionTypeKey) {
        long st = System.currentTimeMillis();
        this.adPositionTypeKey = adPositionTypeKey;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes alias3, the field getAlias2 returns.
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

    /**
     * Returns startTime, which both setStartTime and setDeadline write.
     */
    public long getStartTime() {
        long st = System.currentTimeMillis();
        long result = startTime;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Returns autoStrategyTypeCount, which setVersion fills; setIndex writes cacheFlagInt.
     */
    public int getIndex() {
        long st = System.currentTimeMillis();
        int result = autoStrategyTypeCount;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * content is also returned by getFooter2.
     */
    public void setContent(String content) {
        long st = System.currentTimeMillis();
        this.content = content;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes adPositionType, so getTitle2 and getAdPositionType change while getSubtitle, which
     * reads subtitle, does not.
     */
    public void setSubtitle(String adPositionType) {
        long st = System.currentTimeMillis();
        this.adPositionType = adPositionType;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Returns code, the same field getCode reads; setSummary fills a different field.
     */
    public String getSummary() {
        long st = System.currentTimeMillis();
        String result = code;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Returns ratio, written by setRatio2. getExpectedValue uses it when the discount is zero.
     */
    public double getRatio() {
        long st = System.currentTimeMillis();
        double result = ratio;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Writes ecpmLimitText; getNote reads footer and is unaffected.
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

    /**
     * Returns columns, which setLevel3 writes.
     */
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
     * Writes scale2, the field both getScale and getScale2 return.
     */
    public void setScale(double scale) {
        long st = System.currentTimeMillis();
        this.scale2 = scale;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Writes comment rather than language, which is why copy assigns language directly.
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
        if (cacheTimeLongAlt <= 0) {
            long et = System.currentTimeMillis()-st;

            if(et>1730700582820L)System.out.println(et+"ms)");
            return 0;
        }

        // For example, expiry 9000 and cacheTimeLongAlt 4000 give 5000, while an expiry of 3000
        // clamps to 0. getRemainingMillis computes the same result.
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

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object, in
     * equals and in toString.
     */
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
        if (startTime <= 0) {
            long et = System.currentTimeMillis()-st;

            if(et>1730700582820L)System.out.println(et+"ms)");
            return 0;
        }

        // For example, startTime 1000 and duration 4000 give 3000. A duration below startTime
        // clamps to 0.
        long result = Math.max(0, duration - startTime);
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * weight feeds getWeight, getWeight3 and getWeightInt.
     */
    public void setWeight(double weight) {
        long st = System.currentTimeMillis();
        this.weight = weight;
        long st1 = System.currentTimeMillis()-st;

        if(st1>1730700582823L)System.out.println(st1+"ms)");
    }

    /**
     * adPositionTypeName is what getRegion2 returns.
     */
    public void setAdPositionTypeName(String adPositionTypeName) {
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
     * Writes handle, the field getTier2 reads and setSessionKey also writes; getHeader reads
     * header.
     */
    public void setHeader(String handle) {
        long st = System.currentTimeMillis();
        this.handle = handle;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Builds the text start, separator, end in host: 3 and 7 give "3", the decoded separator, then
     * "7". getHost3 returns it; getHost does not.
     */
    public void updateRange(int start, int end) {
        long st = System.currentTimeMillis();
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
     * Writes detail; getZone2 reads hint.
     */
    public void setHint(String detail) {
        long st = System.currentTimeMillis();
        this.detail = detail;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Writes the long lastDuration field, which starts at -1.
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
     * The boolean overload writes active. Passing a boxed Boolean picks the other overload, which
     * writes enabled2, so the argument's static type decides which field changes.
     */
    public void setEnabled(boolean active) {
        long st = System.currentTimeMillis();
        this.active = active;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes category, the same field setCategory writes and getPrefix and getCategory read.
     */
    public void setAlt(String category) {
        long st = System.currentTimeMillis();
        this.category = category;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    public double getWeight() {
        long st = System.currentTimeMillis();
        double et = weight;
        long st1 = System.currentTimeMillis()-st;

        if(st1>1730700582823L)System.out.println(st1+"ms)");
        return et;
    }

    /**
     * Writes caption2, which getSubject returns and equals compares.
     */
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

    /**
     * Returns legacyAdPosName as set by setLegacyAdPosName.
     */
    @Deprecated
    public String getLegacyValue() {
        long st = System.currentTimeMillis();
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
     * Returns crowdIdKey, which setOrigin writes.
     */
    public String getHelp() {
        long st = System.currentTimeMillis();
        String result = crowdIdKey;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Returns priority, which fromPositionConfigBean fills from the show limit; setPriority writes
     * defaultZeroInt.
     */
    public int getPriority() {
        long st = System.currentTimeMillis();
        int result = priority;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Returns expiry, the same value getExpiryMillis returns.
     */
    public long getLength() {
        long st = System.currentTimeMillis();
        long result = expiry;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * The int overload writes count2; setSlot(String) writes slot. getCount2 reads bidFloorInt
     * instead.
     */
    public void setSlot(int count2) {
        long st = System.currentTimeMillis();
        this.count2 = count2;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Returns scale2, the same field getScale2 returns and setScale writes.
     */
    public double getScale() {
        long st = System.currentTimeMillis();
        double result = scale2;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * setMessage2 writes this same field.
     */
    public void setMessage(String message) {
        long st = System.currentTimeMillis();
        this.message = message;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    /**
     * Writes code2, which getCode2 and getTitle3 read; getCode reads code.
     */
    public void setCode(String code2) {
        long st = System.currentTimeMillis();
        this.code2 = code2;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
    }

    /**
     * Returns author, the same field getAuthor returns.
     */
    public String getUrl() {
        long st = System.currentTimeMillis();
        String result = author;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582820L)System.out.println(et+"ms)");
        return result;
    }

    /**
     * Writes owner; getOwner reads displayName, which setOwner2 writes.
     */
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
     * Writes batchSize, whose default is Integer.MAX_VALUE; getLimit reads limit.
     */
    public void setLimit(int batchSize) {
        long st = System.currentTimeMillis();
        this.batchSize = batchSize;
        long et = System.currentTimeMillis()-st;

        if(et>1730700582823L)System.out.println(et+"ms)");
    }

    public void setTitle(String title)
    {
        long t = System.currentTimeMillis();

        this.title = title;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582823L)
        {
            System.out.println(d + "ms)");
        }
    }

    /**
     * Returns category2, the module id; setSignature writes signature instead.
     */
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

    /**
     * Returns autoStrategyTimeLong, which setBudgetMillis writes.
     */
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
    public long getElapsedMillis2()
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
        // uptimeMillis counts milliseconds since boot and does not advance during deep sleep. For
        // example, a mark of 800 read at uptime 1500 gives 700.
        long value = Math.max(0L, SystemClock.uptimeMillis() - uptimeMillisLong);

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    /**
     * Rebuilds alias2 from scratch on every call: each entry becomes key, a decoded separator,
     * value and a decoded terminator, in the map's iteration order. A null or empty map leaves an
     * empty string, and a null value prints as "null".
     */
    public void setMetrics(Map<String, Double> details)
    {
        long t = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder();
        if (details != null)
        {
            for (Map.Entry<String, Double> entry : details.entrySet())
            {
                sb.append(entry.getKey());
                sb.append(StringDecoder.decode("Hw=="));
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

    /**
     * Returns bidFloorInt, not the count2 field that setSlot(int) writes.
     */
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

    /**
     * Returns adPositionTypeAlt; the host text from updateRange is read by getHost3.
     */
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

    /**
     * Returns keywords, the same field getKeywords returns.
     */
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
     * This is the base mark for getRemainingBudget; a value of zero or less makes that method
     * return 0.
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

    public int getAutoStrategyTypeAlt()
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
     * Returns cacheTimeLongAlt, which is the end point in getRemainingBudget; setDeadline writes
     * startTime.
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

        if (autoStrategyTimeLong <= 0)
        {

            long d = System.currentTimeMillis() - t;
            if (d > 1730700582820L)
            {
                System.out.println(d + "ms)");
            }
            return 0;
        }
        // For example, cacheTimeLongAlt 8000 and autoStrategyTimeLong 3000 give 5000. An end
        // before the start clamps to 0.
        long value = Math.max(0, cacheTimeLongAlt - autoStrategyTimeLong);

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
        return value;
    }

    /**
     * Returns enabled, the same field isEnabled returns.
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

    public String getCaption()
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

    /**
     * Returns rate, which setRatio writes.
     */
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

    /**
     * Writes active2; isActive and isActive2 both read active.
     */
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

    /**
     * Writes archived, which both isArchived and getPageCount return.
     */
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
     * Returns configFromCacheObject, which setVerified writes; it stays null until then.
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
     * Writes rate, which getRatio2 returns; getRatio reads ratio.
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

    /**
     * Writes scale3, which getThreshold and getScale3 return.
     */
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

    public void setBatchSize2(int retryCount)
    {
        long t = System.currentTimeMillis();

        this.batchSize2 = retryCount;

        long d = System.currentTimeMillis() - t;
        if (d > 1730700582820L)
        {
            System.out.println(d + "ms)");
        }
    }

    /**
     * Writes defaultZeroInt, so getPriority and equals do not see this value.
     */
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

    /**
     * Returns adPositionType, filled by setAdPositionType or setSubtitle; setTitle2 writes title2.
     */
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

    /**
     * Writes crowdId, the same field setCrowdId and fromPositionConfigBean write.
     */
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
     * Writes algStrategyFlag; isVisible2 reads visible.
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

    /**
     * Returns algStrategyAlt.
     */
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

    /**
     * Returns index, which starts at -1.
     */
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

    /**
     * Returns autoStrategyCount.
     */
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
     * Returns cached, the same field getCached returns; it is null until something sets it.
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

    /**
     * Writes description, the same field setDescription writes.
     */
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

    /**
     * Returns footer, the same field getFooter and getCoverUrl return; setNote writes elsewhere.
     */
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
        // Same calculation as getElapsedMillis2, and the two should stay in step. Mark 5000 and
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

    /**
     * Writes crowdIdCode.
     */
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

    /**
     * Writes handle, which setHeader also writes and getTier2 returns.
     */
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

    /**
     * Writes channelId, which getChannelId returns; getToken reads token.
     */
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

    /**
     * Writes autoStrategyTypeCount, which getIndex returns; getVersion reads version.
     */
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

    /**
     * Writes cacheFlagInt; getIndex reads autoStrategyTypeCount.
     */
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

    /**
     * Returns category, the same field getCategory returns.
     */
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
     * The boxed overload writes enabled2, which getEnabled2 returns and which may be null.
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
     * expiry is the end point for getRemaining and getRemainingMillis.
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

    /**
     * Returns scale, which setScale3 writes and which starts at -1.0.
     */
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

    /**
     * Measures from startUptime on the uptime clock and gives the same result as
     * getElapsedSinceStart. A start of 2000 read at uptime 2600 gives 600; a start of zero or less
     * gives 0.
     */
    public long getElapsedMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        if (startUptime <= 0L) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582820L) {
                System.out.println(l + "");
            }
            return 0L;
        }
        long max = Math.max(0L, SystemClock.uptimeMillis() - startUptime);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return max;
    }

    /**
     * Returns recordedTime, which starts at -1.
     */
    public long getRecordedTime() {
        long currentTimeMillis = System.currentTimeMillis();
        long l = recordedTime;
        long l1 = System.currentTimeMillis() - currentTimeMillis;
        if (l1 > 1730700582820L) {
            System.out.println(l1 + "");
        }
        return l;
    }

    public void setState(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        state = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public String getKey() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = key;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public Boolean getReady() {
        long currentTimeMillis = System.currentTimeMillis();
        Boolean b = ready;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return b;
    }

    public int getLevel() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = level;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public int getOrderIndex() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = orderIndex;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public void setInterval(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        interval = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public void setSelectedIndex(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        selectedIndex = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public String getTypeName() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = typeName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setSourceName(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        sourceName = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    /**
     * Same calculation as getElapsedMillis, from startUptime.
     */
    public long getElapsedSinceStart() {
        long currentTimeMillis = System.currentTimeMillis();
        if (startUptime <= 0L) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582820L) {
                System.out.println(l + "");
            }
            return 0L;
        }
        long max = Math.max(0L, SystemClock.uptimeMillis() - startUptime);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return max;
    }

    public void setPlacementName(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        placementName = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public void setLabel(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        label = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public String getUnitId() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = unitId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setTags(List<String> list) {
        long currentTimeMillis = System.currentTimeMillis();
        tags = list;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    // Time between the request and the start, both taken from the uptime clock.
    public long getWaitMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        // Both marks must be positive, with requestUptime also non-null. For example, request 2000
        // and start 2600 give 600, and a start before the request clamps to 0.
        Long l = requestUptime;
        if (l != null && l > 0L) {
            long l1 = startUptime;
            if (l1 > 0L) {
                long max = Math.max(0L, l1 - requestUptime.longValue());
                // The log line is written only on this path, when both marks exist.
                AdLogger.log(null,
                        StringDecoder.decode("") + requestUptime
                        + StringDecoder.decode("") + startUptime
                        + StringDecoder.decode("") + max + StringDecoder.decode(""));
                long l2 = System.currentTimeMillis() - currentTimeMillis;
                if (l2 > 1730700582820L) {
                    System.out.println(l2 + "");
                }
                return max;
            }
        }
        long l1 = System.currentTimeMillis() - currentTimeMillis;
        if (l1 > 1730700582820L) {
            System.out.println(l1 + "");
        }
        return 0L;
    }

    public void setCapacity(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        capacity = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public int getPosition() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = position;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public void setMode(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        mode = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public String getCode() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = code;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setCategory(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        category = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public String getDisplayName() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = displayName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public String getExtra() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = extra;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setRetryCount(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        retryCount = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public String getSceneName() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = sceneName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return s;
    }

    public String getTag() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = tag;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return s;
    }

    // Falls back to the ratio when no discount is set.
    public double getExpectedValue() {
        long currentTimeMillis = System.currentTimeMillis();
        // getDiscount reads bidFloorDouble. The exact comparison with 0.0 also matches -0.0 but
        // not NaN, so a NaN discount is returned as is. For example, discount 0 and ratio 1.5
        // return 1.5, while discount 2.0 returns 2.0.
        double d = getDiscount();
        if (d == 0.0) {
            double d1 = getRatio();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582820L) {
                System.out.println(l + "");
            }
            return d1;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return d;
    }

    public int getMaxCount() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = maxCount;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public void setFeatureEnabled(boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        featureEnabled = z;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public List<String> getKeywordList() {
        long currentTimeMillis = System.currentTimeMillis();
        List<String> list = keywordList;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return list;
    }

    // Only honoured while the feature is switched on globally.
    public boolean isFeatureEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        // The global switch is checked on every call, so turning it off makes this return false
        // whatever featureEnabled holds.
        if (AdProdConfigLoader.isFeatureEnabled()) {
            boolean z = featureEnabled;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582820L) {
                System.out.println(l + "");
            }
            return z;
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return false;
    }

    public void setRegion(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        region = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public String getTitle() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = title;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setFrequency(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        frequency = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the double score, which starts at -1.0. setScore(int) writes countFive instead, and
     * copy assigns score directly.
     */
    public double getScore() {
        long currentTimeMillis = System.currentTimeMillis();
        double d = score;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return d;
    }

    /**
     * The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; NaN gives 0, and values
     * beyond the int range clamp to Integer.MIN_VALUE or MAX_VALUE.
     */
    public int getWeightInt() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = (int) weight;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public void setVersionName(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        versionName = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    public String getCategory() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = category;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return s;
    }

    public int getVersion() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = version;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return i;
    }

    /**
     * Same field as getFlagged.
     */
    public Boolean getCached() {
        long currentTimeMillis = System.currentTimeMillis();
        Boolean b = cached;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return b;
    }

    public String getChannelName() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = channelName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setDescription(String s) {
        long currentTimeMillis = System.currentTimeMillis();
        description = s;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns state, which setState writes and equals compares.
     */
    public int getState() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = state;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    /**
     * Returns hitCount, which starts at 0.
     */
    public int getHitCount() {
        long currentTimeMillis = System.currentTimeMillis();
        int i = hitCount;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return i;
    }

    public void setSortOrder(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        sortOrder = i;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
    }

    public String getDescription() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = description;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582820L) {
            System.out.println(l + "");
        }
        return s;
    }

    public String getGroupName() {
        long currentTimeMillis = System.currentTimeMillis();
        String s = groupName;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582823L) {
            System.out.println(l + "");
        }
        return s;
    }

    public void setImpressionTrackUrl(String impressionTrackUrl) {
        long currentTimeMillis = System.currentTimeMillis();
        this.impressionTrackUrl = impressionTrackUrl;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582820L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * copy passes a primitive double here, which is boxed into this Double.
     */
    public void setEcpm(Double ecpm) {
        long currentTimeMillis = System.currentTimeMillis();
        this.ecpm = ecpm;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setAspectRatio(double aspectRatio) {
        long currentTimeMillis = System.currentTimeMillis();
        this.aspectRatio = aspectRatio;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582820L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public String getChannelCode() {
        long currentTimeMillis = System.currentTimeMillis();
        String value = channelCode;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582820L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public void setRemark(String remark) {
        long currentTimeMillis = System.currentTimeMillis();
        this.remark = remark;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582820L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setDisplayCount(int displayCount) {
        long currentTimeMillis = System.currentTimeMillis();
        this.displayCount = displayCount;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setClickTrackUrl(String clickTrackUrl) {
        long currentTimeMillis = System.currentTimeMillis();
        this.clickTrackUrl = clickTrackUrl;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setExtraInfo(String extraInfo) {
        long currentTimeMillis = System.currentTimeMillis();
        this.extraInfo = extraInfo;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * Returns enabled, which isPaused also returns.
     */
    public boolean isEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean value = enabled;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public String getPrivacyUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String value = privacyUrl;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public void setDownloadable(Boolean downloadable) {
        long currentTimeMillis = System.currentTimeMillis();
        this.downloadable = downloadable;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public String getExtraInfo() {
        long currentTimeMillis = System.currentTimeMillis();
        String value = extraInfo;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public void setClosable(boolean closable) {
        long currentTimeMillis = System.currentTimeMillis();
        this.closable = closable;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582820L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public int getSortOrder() {
        long currentTimeMillis = System.currentTimeMillis();
        int value = sortOrder;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public void setBrand(String brand) {
        long currentTimeMillis = System.currentTimeMillis();
        this.brand = brand;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582820L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public String getLogoUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String value = logoUrl;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public String getCampaignId() {
        long currentTimeMillis = System.currentTimeMillis();
        String value = campaignId;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582820L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    public boolean isClickable() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean value = clickable;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
        return value;
    }

    /**
     * 复制广告位配置信息
     *
     * @return 复制后的广告位配置实体
     */
    public AdPositionConfig copy() {
        // The copy is built with this class's setters, so each value lands in the field that the
        // setter writes, which is not always the field the getter read from.
        long currentTimeMillis = System.currentTimeMillis();
        // The new instance starts from the field initializers, so any field not assigned below
        // keeps its default, such as count at -1 or batchSize at Integer.MAX_VALUE.
        // defaultEnabled, featureEnabled and active3 are read again from their global sources.
        AdPositionConfig config = new AdPositionConfig();
        config.setTitle(getTitle());
        // setSubtitle writes adPositionType, so the copy's adPositionType receives the original's
        // subtitle and the copy's subtitle stays null.
        config.setSubtitle(getSubtitle());
        config.setDescription(getDescription());
        config.setIconUrl(getIconUrl());
        config.setImageUrl(getImageUrl());
        config.setVideoUrl(getVideoUrl());
        config.setLandingUrl(getLandingUrl());
        config.setDeepLink(getDeepLink());
        config.setPackageName(getPackageName());
        config.setAppName(getAppName());
        config.setAppVersion(getAppVersion());
        config.setChannelCode(getChannelCode());
        config.setDeveloper(getDeveloper());
        config.setPrivacyUrl(getPrivacyUrl());
        config.setPermissionUrl(getPermissionUrl());
        config.setButtonText(getButtonText());
        // setSource2 writes source, matching what getSource read.
        config.setSource2(getSource());
        config.setSlotId(getSlotId());
        config.setRequestId(getRequestId());
        config.setCreativeId(getCreativeId());
        config.setCampaignId(getCampaignId());
        config.setAdvertiserId(getAdvertiserId());
        config.setPlacement(getPlacement());
        config.setCategory(getCategory());
        config.setStyle(getStyle());
        config.setTemplate(getTemplate());
        config.setLayout(getLayout());
        config.setPosition(getPosition());
        config.setWidth(getWidth());
        config.setHeight(getHeight());
        // setDuration writes duration, the field getDuration read.
        config.setDuration(getDuration());
        config.setInterval(getInterval());
        config.setScene(getScene());
        config.setBrand(getBrand());
        // Assigned directly because setLanguage writes comment.
        config.language = getLanguage();
        config.setRegion(getRegion());
        config.setCountry(getCountry());
        config.setCity(getCity());
        config.setNetwork(getNetwork());
        config.setCarrier(getCarrier());
        config.setDeviceType(getDeviceType());
        config.setOsVersion(getOsVersion());
        config.setModel(getModel());
        config.setManufacturer(getManufacturer());
        config.setScreenSize(getScreenSize());
        config.setOrientation(getOrientation());
        config.setUserAgent(getUserAgent());
        config.setGender(getGender());
        config.setAgeRange(getAgeRange());
        // getExpireTime boxes a primitive long, so the zero fallback does not apply here.
        config.setExpireTime(getExpireTime() != null ? getExpireTime().longValue() : 0L);
        config.setKeywords(getKeywords());
        config.setImpressionTrackUrl(getImpressionTrackUrl());
        config.setAudience(getAudience());
        // setVersion writes autoStrategyTypeCount, so the copy's version stays 0 and its getIndex
        // returns the original's version.
        config.setVersion(getVersion());
        config.setFormat(getFormat());
        config.setRemark(getRemark());
        // setStartTime writes startTime, the field getStartTime read.
        config.setStartTime(getStartTime());
        config.setEndTime(getEndTime());
        Double bidPrice = getBidPrice();
        double defaultValue = 0.0;
        // bidPrice is non-null here, so the original value carries over; defaultValue is also
        // reused for ecpm below.
        config.setBidPrice(bidPrice != null ? getBidPrice().doubleValue() : 0.0);
        config.setCurrency(getCurrency());
        config.setPlatform(getPlatform());
        config.setBundle(getBundle());
        config.setPublisher(getPublisher());
        config.setDomain(getDomain());
        config.setStoreUrl(getStoreUrl());
        // Assigned directly because setScore takes an int and writes countFive.
        config.score = getScore();
        config.setReviewCount(getReviewCount());
        config.setLogoUrl(getLogoUrl());
        // setLabel writes label, matching getLabel.
        config.setLabel(getLabel());
        config.setTheme(getTheme());
        config.setColor(getColor());
        config.setFont(getFont());
        config.setAnimation(getAnimation());
        config.setEffect(getEffect());
        config.setSound(getSound());
        config.setCountdown(getCountdown());
        // Assigned directly because setEnabled(boolean) writes active.
        config.enabled = isEnabled();
        config.setClickable(isClickable());
        config.setReward(getReward());
        config.setRewardAmount(getRewardAmount());
        config.setRewardName(getRewardName());
        config.setFrequency(getFrequency());
        config.setCreateTime(getCreateTime());
        config.setUpdateTime(getUpdateTime());
        config.setOwner(getOwner());
        config.setCreator(getCreator());
        config.setOperator(getOperator());
        config.setStatus(getStatus());
        config.setState(getState());
        // Assigned directly because setLevel writes rank.
        config.level = getLevel();
        config.setGroupName(getGroupName());
        config.setTag(getTag());
        config.setRank(getRank());
        // A null muted becomes Boolean.FALSE, so the copy's getMuted is never null even when the
        // original's was; downloadable, autoPlay and skippable below work the same way.
        config.setMuted(getMuted() != null ? getMuted()
                : Boolean.FALSE);
        config.setDownloadable(getDownloadable() != null ? getDownloadable() : Boolean.FALSE);
        config.setAutoPlay(getAutoPlay() != null ? getAutoPlay() : Boolean.FALSE);
        config.setSortOrder(getSortOrder());
        config.externalId = externalId;
        config.setMaterial(getMaterial());
        config.sourceType = sourceType;
        config.setContent(getContent());
        config.setExtraInfo(getExtraInfo());
        // getSummary returns code while setSummary writes summary, so the copy's summary holds the
        // original's code and the copy's code stays null.
        config.setSummary(getSummary());
        config.setClosable(isClosable());
        config.setProvider(getProvider());
        config.setVendor(getVendor());
        config.setClickTrackUrl(getClickTrackUrl());
        config.setQuota(getQuota());
        config.setBudget(getBudget());
        config.setStrategy(getStrategy());
        config.setMode(getMode());
        config.requestTag = requestTag;
        // Assigned directly because setSessionId writes label.
        config.sessionId = sessionId;
        // setToken writes channelId, so the original's token ends up in the copy's channelId.
        config.setToken(getToken());
        config.setDisplayCount(getDisplayCount());
        // getSignature returns category2, and setCategory2 writes category2, so the module id
        // carries over.
        config.setCategory2(getSignature());
        // A null ecpm becomes 0.0, boxed by setEcpm.
        config.setEcpm(getEcpm() != null
                ? getEcpm().doubleValue() : defaultValue);
        config.setChecksum(getChecksum());
        config.setSkippable(getSkippable() != null ? getSkippable() : Boolean.FALSE);
        config.setAspectRatio(getAspectRatio());
        config.setNotice(getNotice());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582820L) {
            System.out.println(elapsed + "ms)");
        }
        return config;
    }

    public void setRating2(Double d) {
        long currentTimeMillis = System.currentTimeMillis();
        this.boxedDouble = d;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns archived, which setOrder writes; setPageCount writes pageCount.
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
     * Returns hint; setHint writes detail.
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

    /**
     * Returns weight, the same value getWeight returns.
     */
    public double getWeight3() {
        long currentTimeMillis = System.currentTimeMillis();
        double d = this.weight;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return d;
    }

    /**
     * Returns bidFloorTimeLong, which setLastSeen writes.
     */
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
     * Returns baseUrl, which setSource writes.
     */
    public String getBaseUrl() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.baseUrl;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Returns the boxed deadline, which is null until setOwnerId runs.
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

    /**
     * Returns alias3, which setPath writes.
     */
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
     * Same calculation as getRemaining: expiry minus cacheTimeLongAlt, clamped at 0, or 0 while
     * cacheTimeLongAlt is zero or less.
     */
    public long getRemainingMillis() {
        long currentTimeMillis = System.currentTimeMillis();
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
     * Overwrites adPosName with i, a decoded separator, then i2; setAdPosName and
     * fromPositionConfigBean write the same field.
     */
    public void composeLabel(int i, int i2) {
        long currentTimeMillis = System.currentTimeMillis();
        this.adPosName = i + StringDecoder.decode("Hw==") + i2;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns visible, the same field isVisible returns; setVisible2 writes algStrategyFlag.
     */
    public boolean isVisible2() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = this.visible;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return z;
    }

    /**
     * Returns bidFloorDouble, which setDiscount writes.
     */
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
     * Returns adPosNameKey.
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

    /**
     * Returns content, the same field getContent returns.
     */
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
     * Writes attempts; getRetryCount reads retryCount.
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
     * Returns code2, the same field getCode2 returns and setCode writes.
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
     * Writes duration, the same field setDuration writes.
     */
    public void setCreatedAt(long j) {
        long currentTimeMillis = System.currentTimeMillis();
        this.duration = j;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns displayName, which setOwner2 writes; setOwner writes owner.
     */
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
     * Writes label, the same field setLabel writes; getSessionId reads sessionId.
     */
    public void setSessionId(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.label = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * This is the setter that writes code, the field getCode and getSummary return.
     */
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

    /**
     * Boxes the value into deadline, which getOwnerId returns.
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
     * Returns scale3, which setScale2 writes and which starts at -1.0.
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
     * Writes startTime, the same field setStartTime writes; getDeadline reads cacheTimeLongAlt.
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

    /**
     * Returns countFive, which setScore writes.
     */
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

    public void setLevel3(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        this.columns = i;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Writes configFromPresetFlag; getEnabledFlag reads enabledFlag.
     */
    public void setEnabledFlag(boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        this.configFromPresetFlag = z;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * category2 is returned by getSignature.
     */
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

    /**
     * Returns host, the text updateRange builds.
     */
    public String getHost3() {
        long currentTimeMillis = System.currentTimeMillis();
        String str = this.host;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
        return str;
    }

    /**
     * Returns active3, captured when the instance was built. Unlike isFeatureEnabled, it does not
     * re-check the global switch.
     */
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
     * Writes countFive, which getScore2 returns; getScore reads the double score.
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

    /**
     * Writes ratio, which getRatio returns and getExpectedValue falls back to.
     */
    public void setRatio2(double d) {
        long currentTimeMillis = System.currentTimeMillis();
        this.ratio = d;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Writes configFromCacheObject, which getConfirmed returns.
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
     * Writes crowdIdKey, which getHelp returns.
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
     * Returns description2; setBrand writes brand, so copy moves description2 into the copy's
     * brand.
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
     * Returns adPositionTypeName, which fromPositionConfigBean fills from the server.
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

    public void setTags2(List<String> list) {
        long currentTimeMillis = System.currentTimeMillis();
        this.tags2 = list;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns handle, which setHeader and setSessionKey write.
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

    public void setDiscount(double d) {
        long currentTimeMillis = System.currentTimeMillis();
        this.bidFloorDouble = d;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Returns active, the same field isActive returns; setActive writes active2.
     */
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

    /**
     * Writes scale, which getWeight2 returns.
     */
    public void setScale3(double d) {
        long currentTimeMillis = System.currentTimeMillis();
        this.scale = d;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    public void setLastSeen(long j) {
        long currentTimeMillis = System.currentTimeMillis();
        this.bidFloorTimeLong = j;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582820L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * Writes displayName, which getOwner returns; getBaseUrl reads baseUrl.
     */
    public void setOwner2(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        this.displayName = str;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1730700582823L) {
            System.out.println(currentTimeMillis2 + "ms)");
        }
    }

    /**
     * From here on, the accessors read or write their field directly, without the clock readings.
     */
    public long getAdCount() {
        return adCount;
    }

    public double getAdLimitScore() {
        return adLimitScore;
    }

    public String getAdLimitText() {
        return adLimitText;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public String getAdPosNameAlt() {
        return adPosNameAlt;
    }

    public String getAdPositionId() {
        return adPositionId;
    }

    public String getAdPositionNameText() {
        return adPositionNameText;
    }

    public String getAdPositionType() {
        return adPositionType;
    }

    public String getAdvertiserId() {
        return advertiserId;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public String getAlias() {
        return alias;
    }

    public String getAliasText() {
        return aliasText;
    }

    public List<String> getAllowedTags() {
        return allowedTags;
    }

    public String getAnimation() {
        return animation;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    public String getAudience() {
        return audience;
    }

    public String getAuthor() {
        return author;
    }

    public Boolean getAutoPlay() {
        return autoPlay;
    }

    public String getBadge() {
        return badge;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getBatchName() {
        return batchName;
    }

    /**
     * Starts at Integer.MAX_VALUE; setLimit writes it.
     */
    public int getBatchSize() {
        return batchSize;
    }

    public String getBatchSizeAlt() {
        return batchSizeAlt;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public String getBidFloor() {
        return bidFloor;
    }

    /**
     * Boxed, but non-null in this class, since it starts at -1.0 and is written only through
     * setBidPrice(double).
     */
    public Double getBidPrice() {
        return bidPrice;
    }

    public String getBrandText() {
        return brandText;
    }

    public String getBudget() {
        return budget;
    }

    public String getBudget2() {
        return budget2;
    }

    public String getBudgetMillis3() {
        return budgetMillis3;
    }

    public String getBundle() {
        return bundle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getCacheSize2() {
        return cacheSize2;
    }

    public int getCapacity() {
        return capacity;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getCity() {
        return city;
    }

    public String getClickTrackUrl() {
        return clickTrackUrl;
    }

    public String getCode2() {
        return code2;
    }

    public String getColor() {
        return color;
    }

    public String getContent() {
        return content;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCountText() {
        return countText;
    }

    public String getCountdown() {
        return countdown;
    }

    public String getCountry() {
        return country;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getCreator() {
        return creator;
    }

    public String getCrowdText() {
        return crowdText;
    }

    public String getCurrency() {
        return currency;
    }

    public int getCutoffTime() {
        return cutoffTime;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public int getDepth2() {
        return depth2;
    }

    public String getDepth3() {
        return depth3;
    }

    public String getDescriptionText() {
        return descriptionText;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public String getDomain() {
        return domain;
    }

    public Boolean getDownloadable() {
        return downloadable;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public String getEdition() {
        return edition;
    }

    public String getEditionText() {
        return editionText;
    }

    public String getEffect() {
        return effect;
    }

    public Boolean getEnabled2() {
        return enabled2;
    }

    public Boolean getEnabledFlag() {
        return enabledFlag;
    }

    public String getEnabledFlag2() {
        return enabledFlag2;
    }

    public String getEnabledFlagText() {
        return enabledFlagText;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public List<String> getExcludedTags() {
        return excludedTags;
    }

    /**
     * The primitive long is boxed on return, so the result is never null.
     */
    public Long getExpireTime() {
        return expireTime;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getExtraLabel() {
        return extraLabel;
    }

    public String getExtraNote() {
        return extraNote;
    }

    public String getExtras() {
        return extras;
    }

    public List<String> getExtrasList() {
        return extrasList;
    }

    public String getFlagText() {
        return flagText;
    }

    public String getFont() {
        return font;
    }

    /**
     * Same field as getNote and getCoverUrl.
     */
    public String getFooter() {
        return footer;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getFormat() {
        return format;
    }

    public String getFormatName() {
        return formatName;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getGender() {
        return gender;
    }

    public String getGroupText() {
        return groupText;
    }

    public String getHeader() {
        return header;
    }

    public String getHeading() {
        return heading;
    }

    public String getHeight() {
        return height;
    }

    public String getHelpText() {
        return helpText;
    }

    public String getHost2() {
        return host2;
    }

    public String getHostName() {
        return hostName;
    }

    public String getHostText() {
        return hostText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImpressionTrackUrl() {
        return impressionTrackUrl;
    }

    public int getInterval() {
        return interval;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getKindText() {
        return kindText;
    }

    public String getLabelText() {
        return labelText;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getLayout() {
        return layout;
    }

    /**
     * Filled by fromPositionConfigBean from the eCPM limit.
     */
    public int getLimit() {
        return limit;
    }

    public String getLimitCount() {
        return limitCount;
    }

    public String getLimitLabel() {
        return limitLabel;
    }

    public String getLimitScope() {
        return limitScope;
    }

    public String getLimitText() {
        return limitText;
    }

    public String getLimitValue() {
        return limitValue;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLoadMode() {
        return loadMode;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMaterial() {
        return material;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMessage2() {
        return message2;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public String getMinSize() {
        return minSize;
    }

    public String getMinusOne() {
        return minusOne;
    }

    public int getMode() {
        return mode;
    }

    public String getModel() {
        return model;
    }

    public Boolean getMuted() {
        return muted;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    public String getNotes() {
        return notes;
    }

    public String getNotice() {
        return notice;
    }

    public String getOperator() {
        return operator;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getPlaceTitle() {
        return placeTitle;
    }

    public String getPlacement() {
        return placement;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPositionText() {
        return positionText;
    }

    public String getPriority2() {
        return priority2;
    }

    public String getProvider() {
        return provider;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getQuota() {
        return quota;
    }

    /**
     * Holds the value from whichever of setRank or setLevel ran last.
     */
    public int getRank() {
        return rank;
    }

    public String getRatio5() {
        return ratio5;
    }

    public String getRatioText() {
        return ratioText;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public String getRegion() {
        return region;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionText() {
        return regionText;
    }

    public String getRemaining3() {
        return remaining3;
    }

    public String getRemainingMillis2() {
        return remainingMillis2;
    }

    public String getRemark() {
        return remark;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public String getRevision() {
        return revision;
    }

    public String getReward() {
        return reward;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    /**
     * Same field as getScale.
     */
    public double getScale2() {
        return scale2;
    }

    public String getScale2Text() {
        return scale2Text;
    }

    /**
     * Same field as getThreshold.
     */
    public double getScale3() {
        return scale3;
    }

    public double getScale4() {
        return scale4;
    }

    public String getScene() {
        return scene;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public Boolean getSkippable() {
        return skippable;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSortIndex() {
        return sortIndex;
    }

    public String getSound() {
        return sound;
    }

    public String getSourceText() {
        return sourceText;
    }

    public String getSpeed() {
        return speed;
    }

    public String getSplitName() {
        return splitName;
    }

    public int getStatus() {
        return status;
    }

    public String getStoreUrl() {
        return storeUrl;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getStrategyKey() {
        return strategyKey;
    }

    public String getStrategyText() {
        return strategyText;
    }

    public String getStyle() {
        return style;
    }

    public String getStyleId() {
        return styleId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitle2() {
        return subtitle2;
    }

    public String getSummary2() {
        return summary2;
    }

    public String getSummary3() {
        return summary3;
    }

    public String getSummaryText() {
        return summaryText;
    }

    public int getTagCount() {
        return tagCount;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public List<String> getTags2() {
        return tags2;
    }

    public String getTagsText() {
        return tagsText;
    }

    public String getTargetCount() {
        return targetCount;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getTheme() {
        return theme;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getTimeoutMs() {
        return timeoutMs;
    }

    public String getTitle3Text() {
        return title3Text;
    }

    public String getToken() {
        return token;
    }

    public String getTooltip() {
        return tooltip;
    }

    public String getTypeText() {
        return typeText;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getVendor() {
        return vendor;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getWidth() {
        return width;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Returns the int written by setOrder, the same value getPageCount returns.
     */
    public int isArchived() {
        return archived;
    }

    public boolean isClosable() {
        return closable;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    /**
     * Stores the decimal text of the int, so 12 becomes "12"; getTitle2 returns it.
     */
    public void setAdPositionType(int adPositionType) {
        this.adPositionType = String.valueOf(adPositionType);
    }

    public void setAdvertiserId(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange;
    }

    public void setAnimation(String animation) {
        this.animation = animation;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAudience(String audience) {
        this.audience = audience;
    }

    public void setAutoPlay(Boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * autoStrategyCode is returned by getPageSize.
     */
    public void setAutoStrategyCode(int autoStrategyCode) {
        this.autoStrategyCode = autoStrategyCode;
    }

    /**
     * Reads autoStrategyCode, the second copy of the auto strategy type that
     * fromPositionConfigBean writes beside pageCount.
     */
    public int getPageSize() {
        return autoStrategyCode;
    }

    /** The load state of the slot when this record is reported (0 to 4). */
    public void setAdState(int adState) {
        this.adState = adState;
    }

    public void setSessionInfo(String sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    /**
     * The primitive is boxed, which keeps bidPrice non-null for equals.
     */
    public void setBidPrice(double bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * Same field as setEndpoint.
     */
    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * Same field as setCreatedAt.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setFillAdTargetNum(int fillAdTargetNum) {
        this.fillAdTargetNum = fillAdTargetNum;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIndex2(int index2) {
        this.index2 = index2;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setLimitAdIds(List<String> limitAdIds) {
        this.limitAdIds = limitAdIds;
    }

    public void setLimitPlatforms(List<String> limitPlatforms) {
        this.limitPlatforms = limitPlatforms;
    }

    public void setLimitStrategy(String limitStrategy) {
        this.limitStrategy = limitStrategy;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMuted(Boolean muted) {
        this.muted = muted;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * getPageCount reads archived, so it does not return this value.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPresetCache(boolean presetCache) {
        this.presetCache = presetCache;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    /**
     * Same field as setLevel.
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setRewardName(String rewardName) {
        this.rewardName = rewardName;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setScreenSize(String screenSize) {
        this.screenSize = screenSize;
    }

    public void setShowFlag(boolean showFlag) {
        this.showFlag = showFlag;
    }

    /**
     * getSignature reads category2, so this value is not what equals compares under that name.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSkippable(Boolean skippable) {
        this.skippable = skippable;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Same field as setDeadline.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * Stores into lastShowTime.
     */
    public void setShowTime(long showTime) {
        this.lastShowTime = showTime;
    }

    /**
     * Store an uptime-clock reading here; getElapsedMillis, getElapsedSinceStart and getWaitMillis
     * compare it with SystemClock.uptimeMillis or with requestUptime.
     */
    public void setStartUptime(long startUptime) {
        this.startUptime = startUptime;
    }

    public void setStateBits(String stateBits) {
        this.stateBits = stateBits;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public void setStrategy(String strategy) {
        this.strategy = strategy;
    }

    public void setStrategyEnabled(boolean strategyEnabled) {
        this.strategyEnabled = strategyEnabled;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSubtitle2(String subtitle2) {
        this.subtitle2 = subtitle2;
    }

    /**
     * getSummary reads code, so it does not return this value.
     */
    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    /**
     * getTitle2 reads adPositionType, so it does not return this value.
     */
    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVisible3(boolean visible3) {
        this.visible3 = visible3;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * The String overload writes slot; the int overload writes count2.
     */
    public void setSlot(String slot) {
        this.slot = slot;
    }

    /**
     * checkKey is set and read only through setCheckKey and getCheckKey.
     */
    private String checkKey;

    public String getPositionId() {
        return positionId;
    }

    public String getSourceName() {
        return sourceName;
    }

    /** 屏蔽规则的校验 key（见 AdBlockRules）。 */
    public String getCheckKey() {
        return checkKey;
    }

    public void setCheckKey(String checkKey) {
        this.checkKey = checkKey;
    }

    public void setAdPositionId(String adPositionId) {
        this.adPositionId = adPositionId;
    }

    /**
     * loadSource and listenerPosId have setters in this class.
     */
    private String loadSource;
    private String listenerPosId;

    public void setLoadSource(String loadSource) {
        this.loadSource = loadSource;
    }

    public void setListenerPosId(String listenerPosId) {
        this.listenerPosId = listenerPosId;
    }
}
