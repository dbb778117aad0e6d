package unnamed;

import java.util.List;

/**
 * 广告位配置实体类
 */
public class AdPositionConfig extends BaseRecord {

    public static final String KEY_PRIMARY = StringCipher.decode("Aw==");

    public static final String KEY_SECONDARY = StringCipher.decode("Ag==");

    public static final String KEY_DEFAULT = StringCipher.decode("AA==");

    public static final String KEY_BASIC = StringCipher.decode("AQ==");

    public static final String KEY_EXTENDED = StringCipher.decode("Bg==");

    public static final String KEY_FULL = StringCipher.decode("Bw==");

    public static final String KEY_COMPACT = StringCipher.decode("BA==");

    public static final String KEY_DETAILED = StringCipher.decode("BQ==");

    /**
     * The legacy keys use the same encoded literals as KEY_PRIMARY, KEY_SECONDARY and KEY_DEFAULT.
     * Each legacy key therefore decodes to the same value as its current counterpart, and equality
     * checks cannot tell them apart.
     */
    public static final String LEGACY_KEY_PRIMARY = StringCipher.decode("Aw==");

    public static final String LEGACY_KEY_SECONDARY = StringCipher.decode("Ag==");

    public static final String LEGACY_KEY_DEFAULT = StringCipher.decode("AA==");

    public static final String FORMAT_PLAIN = StringCipher.decode("UQJL");

    public static final String FORMAT_RICH = StringCipher.decode("QQJL");

    public static final String FORMAT_EXTENDED = StringCipher.decode("UQJb");

    public static final int MODE_ONE = 1;

    public static final int MODE_ZERO = 0;

    public static final int MODE_TWO = 2;

    public static final int FLAG_ONE_ALT = 1;

    /**
     * FLAG_FOUR, FLAG_FOUR_ALT and FLAG_FOUR_THIRD are all 4. Likewise FLAG_THREE and
     * FLAG_THREE_FIFTH are both 3, and MODE_ONE, FLAG_ONE_ALT and FLAG_ONE_SIXTH are all 1. A
     * switch on these values cannot hold more than one of each group as case labels.
     */
    public static final int FLAG_FOUR = 4;

    public static final int FLAG_FOUR_ALT = 4;

    public static final int FLAG_FOUR_THIRD = 4;

    public static final int FLAG_THREE = 3;

    public static final int KIND_TWO = 2;

    public static final int FLAG_THREE_FIFTH = 3;

    public static final int FLAG_MINUS_ONE = -1;

    public static final int FLAG_ONE_SIXTH = 1;

    public static final int LEVEL_ZERO = 0;

    public static final int FLAG_TWO_SEVENTH = 2;

    private String extraData;
    private boolean preloaded;
    private String sessionId;
    private String traceId;
    private String sourceName;
    private String targetName;
    private String actionType;
    private String actionUrl;
    private boolean clickable;
    private String callbackUrl;
    private String reportUrl;
    private String coverUrl;
    /**
     * cached, downloadable and ecpm are boxed, so each may be null until set. copy() turns a null
     * downloadable into false and a null ecpm into 0.0, but leaves cached at its default of null.
     */
    private Boolean cached;
    private int showCount;
    private String remark;
    private boolean visible;
    private long timestamp;
    private String requestTag;
    private String privacyUrl;
    private String materialType;
    private String fileHash;
    private boolean expired;
    private String mediaType;
    private String mimeType;
    private String clickTrackUrl;
    private String brand;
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
    private String extraInfo;
    private String impressionTrackUrl;
    private List<String> trackUrls;
    private String dealId;
    private String advertiserDomain;
    private int impressionCount;
    private double aspectRatio;
    private int errorCode;
    private String logoUrl;
    private Double ecpm;
    private boolean enabled;
    private String label;
    private int displayCount;
    private int sortOrder;

    /**
     * 进度百分比，默认值-1
     */
    private double progressValue = -1;

    /**
     * 优先级，默认值0
     */
    private int priorityValue = 0;

    /**
     * Every accessor below follows the same pattern: read the clock, get or set the field, then
     * print the elapsed milliseconds only if they exceed the fixed threshold. The field access
     * happens whether or not anything is printed.
     */
    public void setImpressionTrackUrl(String impressionTrackUrl) {
        long currentTimeMillis = System.currentTimeMillis();
        this.impressionTrackUrl = impressionTrackUrl;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582820L) {
            System.out.println(elapsed + "ms)");
        }
    }

    public void setEcpm(Double ecpm) {
        long currentTimeMillis = System.currentTimeMillis();
        this.ecpm = ecpm;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
            System.out.println(elapsed + "ms)");
        }
    }

    /**
     * aspectRatio is taken as is, including zero, negative or NaN values, and copy() passes it
     * through unchanged.
     */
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

    public String getLabel() {
        long currentTimeMillis = System.currentTimeMillis();
        String value = label;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582823L) {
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

    /**
     * displayCount is stored as given; no range check is applied, so negative counts are kept.
     */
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
        // Fields not handed over below, such as extraData, preloaded, traceId, trackUrls, cached,
        // progressValue and priorityValue, start from their declared defaults in the copy. For
        // example, progressValue is -1 and priorityValue is 0 there, whatever this instance holds.
        long currentTimeMillis = System.currentTimeMillis();
        AdPositionConfig config = new AdPositionConfig();
        config.setTitle(getTitle());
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
        config.setSource(getSource());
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
        config.setDuration(getDuration());
        config.setInterval(getInterval());
        config.setScene(getScene());
        config.setBrand(getBrand());
        config.setLanguage(getLanguage());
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
        // A null expire time becomes 0L in the copy, so a null in the source never carries over.
        // Checks for null on the copy's expire time cannot tell an unset source from one set to 0.
        config.setExpireTime(getExpireTime() != null ? getExpireTime().longValue() : 0L);
        config.setKeywords(getKeywords());
        config.setImpressionTrackUrl(getImpressionTrackUrl());
        config.setAudience(getAudience());
        config.setVersion(getVersion());
        config.setFormat(getFormat());
        config.setRemark(getRemark());
        config.setStartTime(getStartTime());
        config.setEndTime(getEndTime());
        Double bidPrice = getBidPrice();
        double defaultValue = 0.0;
        // A null bid price is written as 0.0. This method reads getBidPrice() twice, so it relies
        // on the getter returning the same value on both calls.
        config.setBidPrice(bidPrice != null ? getBidPrice().doubleValue() : 0.0);
        config.setCurrency(getCurrency());
        config.setPlatform(getPlatform());
        config.setBundle(getBundle());
        config.setPublisher(getPublisher());
        config.setDomain(getDomain());
        config.setStoreUrl(getStoreUrl());
        config.setScore(getScore());
        config.setReviewCount(getReviewCount());
        config.setLogoUrl(getLogoUrl());
        config.setLabel(getLabel());
        config.setTheme(getTheme());
        config.setColor(getColor());
        config.setFont(getFont());
        config.setAnimation(getAnimation());
        config.setEffect(getEffect());
        config.setSound(getSound());
        config.setCountdown(getCountdown());
        config.setEnabled(isEnabled());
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
        config.setLevel(getLevel());
        config.setGroupName(getGroupName());
        config.setTag(getTag());
        config.setRank(getRank());
        // The nullable flags muted, downloadable, autoPlay and skippable are forced to
        // Boolean.FALSE when null. The copy therefore never holds null for these four, even though
        // their setters accept it.
        config.setMuted(getMuted() != null ? getMuted()
                : Boolean.FALSE);
        config.setDownloadable(getDownloadable() != null ? getDownloadable() : Boolean.FALSE);
        config.setAutoPlay(getAutoPlay() != null ? getAutoPlay() : Boolean.FALSE);
        config.setSortOrder(getSortOrder());
        // externalId and sourceType are assigned directly rather than through setters. Any logic a
        // setter might add is not run for these two.
        config.externalId = externalId;
        config.setMaterial(getMaterial());
        config.sourceType = sourceType;
        config.setContent(getContent());
        config.setExtraInfo(getExtraInfo());
        config.setSummary(getSummary());
        config.setClosable(isClosable());
        config.setProvider(getProvider());
        config.setVendor(getVendor());
        config.setClickTrackUrl(getClickTrackUrl());
        config.setQuota(getQuota());
        config.setBudget(getBudget());
        config.setStrategy(getStrategy());
        config.setMode(getMode());
        // requestTag and sessionId have no setter in this class and are copied field to field.
        // traceId, a related string, is not copied at all.
        config.requestTag = requestTag;
        config.sessionId = sessionId;
        config.setToken(getToken());
        config.setDisplayCount(getDisplayCount());
        config.setSignature(getSignature());
        // Like the bid price, a null ecpm becomes defaultValue (0.0). For example, a source with
        // ecpm null yields a copy whose ecpm is 0.0, so copying twice does not reproduce the
        // original null.
        config.setEcpm(getEcpm() != null
                ? getEcpm().doubleValue() : defaultValue);
        config.setChecksum(getChecksum());
        config.setSkippable(getSkippable() != null ? getSkippable() : Boolean.FALSE);
        config.setAspectRatio(getAspectRatio());
        config.setNotice(getNotice());
        // Timing wraps the whole copy. The message is printed only when the elapsed milliseconds
        // exceed the fixed threshold, after every field has been set.
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582820L) {
            System.out.println(elapsed + "ms)");
        }
        return config;
    }
}
