package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds one ad position's server config plus per-position runtime values, filled by
 * fromPositionConfigBean.
 */
public class AdPositionConfig extends BaseRecord {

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
    public static final String TYPE_CODE_FIRST = StringDecoder.decode("Aw==");
    public static final String TYPE_CODE_SECOND = StringDecoder.decode("Ag==");
    public static final String TYPE_CODE_THIRD = StringDecoder.decode("AA==");
    public static final String TYPE_CODE_FOURTH = StringDecoder.decode("AQ==");
    public static final String TYPE_CODE_FIFTH = StringDecoder.decode("Bg==");
    public static final String TYPE_CODE_SIXTH = StringDecoder.decode("Bw==");
    public static final String TYPE_CODE_SEVENTH = StringDecoder.decode("BA==");
    public static final String TYPE_CODE_EIGHTH = StringDecoder.decode("BQ==");
    /**
     * The first four state codes are decoded from the same inputs as the first four type codes, so
     * each pair compares equal.
     */
    public static final String STATE_CODE_FIRST = StringDecoder.decode("Aw==");
    public static final String STATE_CODE_SECOND = StringDecoder.decode("Ag==");
    public static final String STATE_CODE_THIRD = StringDecoder.decode("AA==");
    public static final String STATE_CODE_FOURTH = StringDecoder.decode("AQ==");
    public static final String LABEL_CODE_FIRST = StringDecoder.decode("UQJL");
    public static final String LABEL_CODE_SECOND = StringDecoder.decode("QQJL");
    public static final String LABEL_CODE_THIRD = StringDecoder.decode("UQJb");
    private String content;
    private boolean visible;
    private String code;
    private String category;
    private String edition;
    private String brand;
    private String keywords;
    @Deprecated
    private String legacyAdPosName;
    private String host;
    private boolean enabled;
    private String ruleText;
    private String addressText;
    private String countryCode;
    private Boolean enabledFlag;
    private int pageCount;
    private String contentType;
    private boolean active;
    private long duration;
    private String caption;
    private String detailText;
    private String alias;
    private String description;
    private boolean shown;
    private String handle;
    private String detail;
    private String body;
    private String footer;
    private String baseUrl;
    private int columns;
    private String badge;
    private String cacheFilePath;
    private String source;
    private long expiry;
    private boolean cached;
    private String title;
    private Boolean pendingFlag;
    private boolean ready;
    private String label;
    private int rank;
    private String summary;
    private int attempts;
    private String remark;
    private int cacheCount;
    private String reason;
    private int showTimes;
    private List<String> tags;
    private Long deadline;
    private String channel;
    private String extra;
    private String version;
    private String platform;
    private int maxCount;
    private String scene;
    private int mode;
    private String region;
    private String language;
    private double rate;
    private Boolean confirmedFlag;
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
    private int level;
    private double ratio;
    private int score;
    private String requestId;
    private int retryCount;
    private String sessionId;
    private double weight;
    private int stage;
    private String groupId;
    private String groupName;
    private long createdAt;
    private String experimentId;
    private Double predictedValue;
    private boolean loaded;
    private int step;
    private double progress;
    private String experimentName;
    private String bucket;
    private int flags;
    private int order;
    private long updatedAt;
    private String tag;
    private double scale;
    private String note;
    private long lastShowTime;
    private long timeout;
    private int position;
    private String extraInfo;
    private int total;
    /**
     * Prices, timestamp and indexes start at -1 rather than 0, so a stored 0 stays distinct from
     * the initial value.
     */
    private long timestamp = -1L;
    private double minPrice = -1.0;
    private double maxPrice = -1.0;
    private double bidPrice = -1.0;
    private double floorPrice = -1.0;
    private int counter = 0;
    /**
     * Starts above every possible int count.
     */
    private int minCount = Integer.MAX_VALUE;
    private int index = -1;
    private int selectedIndex = -1;
    /**
     * Boxed so that null can stand apart from an explicit true or false.
     */
    private Boolean overrideFlag = null;
    /**
     * Read once per instance when it is constructed, so later changes to the global setting leave
     * existing instances unchanged.
     */
    private boolean defaultEnabled = GlobalSettings.isDefaultEnabled();

    // Builds an instance from the position config delivered by the server.
    public static AdPositionConfig fromPositionConfigBean(PositionConfigBean config) {
        // Taken before any copying, so the measured time covers every setter call below.
        long timeLong = System.currentTimeMillis();
        AdPositionConfig adPosConfig = new AdPositionConfig();
        // A null config throws NullPointerException here, before any field is set.
        adPosConfig.setCpAdPosId(config.getCpAdPosId());
        adPosConfig.setVAdPosId(config.getVAdPosId());
        adPosConfig.setVadPosName(config.getVadPosName());
        adPosConfig.setAdPosName(config.getAdPosName());
        adPosConfig.setAdPositionType(config.getAdPositionType());
        adPosConfig.setAdPositionTypeName(config.getAdPositionTypeName());
        // Strategy id and name go through the nickname and url2 setters, and module id and name
        // through category2 and sessionKey, so code reading strategy or module data must use those
        // fields.
        adPosConfig.setNickname(config.getStgId());
        adPosConfig.setUrl2(config.getStgName());
        adPosConfig.setCrowdId(config.getCrowdId());
        adPosConfig.setCategory2(config.getModuleId());
        adPosConfig.setSessionKey(config.getModuleName());
        // The eCPM limit lands in limit and the show limit in priority.
        adPosConfig.setLimit(config.getEcpmLimit());
        adPosConfig.setPriority(config.getShowLimit());
        adPosConfig.setVisible3(config.isConfigFromCache());
        adPosConfig.setActive(config.isUsePresetCache());
        adPosConfig.setCode3(config.getUseLocalStgReason());
        adPosConfig.setVisible(config.isAlgStrategy());
        adPosConfig.setMetrics(config.getPredictEcpmMap());
        adPosConfig.setSource2(config.getPredictId());
        // The auto strategy type is written twice, into pageCount and into the auto strategy code,
        // so both always hold the same value after this method runs.
        adPosConfig.setPageCount(config.getAutoStrategyType());
        adPosConfig.setAutoStrategyCode(config.getAutoStrategyType());

        // Prints the elapsed time only past a very large threshold
        long duration = System.currentTimeMillis() - timeLong;
        if (duration > 1730700582820L) {
            System.out.println(duration + "ms)");
        }
        return adPosConfig;
    }
}
