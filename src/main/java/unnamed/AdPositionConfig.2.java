package unnamed;

import java.util.List;

import org.json.JSONObject;

/**
 * Holds a large set of configuration values on top of what BaseRecord carries. The equals method
 * below defines equality as the superclass check plus a long chain of getter comparisons, and
 * every one of them must match.
 */
public class AdPositionConfig extends BaseRecord {

    /**
     * The int constants here are compile-time constants, so other classes copy their values in
     * when they are compiled. Changing a value means recompiling every class that uses it, or
     * those classes keep the old number.
     */
    public static final int FLAG_ONE_ALT = 1;

    /**
     * This is computed by StringDecoder.decode when the class is initialized, so it is not a
     * compile-time constant and is not copied into callers. If decode throws here, the first use
     * of this class fails with ExceptionInInitializerError.
     */
    public static final String KEY_ONE_ALT = StringDecoder.decode("AQ==");

    public static final int MODE_ZERO = 0;

    /**
     * FLAG_FOUR, FLAG_FOUR_ALT and FLAG_FOUR_THIRD all equal 4. An int compared against them
     * cannot tell which one was meant, and two of them cannot appear as case labels in the same
     * switch.
     */
    public static final int FLAG_FOUR = 4;

    /**
     * KIND_TWO, FLAG_TWO_SEVENTH and MODE_TWO all equal 2. They are interchangeable wherever only
     * the int value is seen.
     */
    public static final int KIND_TWO = 2;
    /**
     * MODE_ONE shares the value 1 with FLAG_ONE_ALT and FLAG_ONE_SIXTH.
     */
    public static final int MODE_ONE = 1;
    public static final int FLAG_FOUR_ALT = 4;

    public static final int FLAG_FOUR_THIRD = 4;

    /**
     * FLAG_THREE, FLAG_THREE_FIFTH and FLAG_THREE_SIXTH all equal 3.
     */
    public static final int FLAG_THREE = 3;
    public static final int FLAG_THREE_FIFTH = 3;

    /**
     * This is the only negative constant in the class.
     */
    public static final int FLAG_MINUS_ONE = -1;

    /**
     * LEVEL_ZERO and MODE_ZERO both equal 0, which is also the default value of an unset int
     * field.
     */
    public static final int LEVEL_ZERO = 0;
    public static final int FLAG_TWO_SEVENTH = 2;
    public static final int FLAG_THREE_SIXTH = 3;
    public static final int FLAG_ONE_SIXTH = 1;
    /**
     * Like KEY_ONE_ALT, this and DEFAULT_TEXT are decoded once at class initialization. They are
     * not inlined into other classes, so a change in what decode returns takes effect without
     * recompiling callers.
     */
    public static final String KEY_A = StringDecoder.decode("QQJL");
    public static final String DEFAULT_TEXT = StringDecoder.decode("UQJb");

    public static final int MODE_TWO = 2;

    private String channelId;
    private boolean active;
    private String detail;
    private String adPositionTypeName;
    private String adPositionType;
    private String moduleName;
    private String adPosName;
    private String adPosNameKey;
    private String adPositionTypeKey;
    private String adPositionTypeAlias;
    /**
     * This is a boxed Boolean, so it has three states: null, true and false. Unboxing it while
     * null throws NullPointerException. The same holds for enabledFlag.
     */
    private Boolean confirmed;
    private int retryCount;
    private String autoStrategyType;
    private boolean algStrategyEnabled;
    private long autoStrategyTime;
    private String adPositionName;
    private String nickname;
    private String address;
    private boolean rankLimit;
    private String edition;
    private String strategy;
    private String bidKey;
    private String msgKey;
    private String channelKey;
    private int autoStrategyCount;
    private String label;
    private String sourceKey;
    private String header;
    private long latestTime;
    private boolean rankIntoStage;
    private String dimensionKey;
    private Boolean enabledFlag;
    private boolean visible;
    private String remark;
    private String subtitle;
    private int batchSize;
    private String contentIdKey;
    private String traceKey;
    private int score;
    private List<String> codeList;
    /**
     * This is a boxed Long and may be null, unlike the primitive long fields, which default to 0.
     */
    private Long ownerId;
    private String description;
    private String type;
    private String kind;
    private String extra;
    private int priority;
    private String positionTypeKey;
    private int messageCount;
    private String platform;
    private String algLegoStrategyKey;
    private double recall;
    private long expireTime;
    private String category;
    private String contentId;
    private String contentTypeKey;
    private String messageId;
    private String recommendationStrategy;
    private String bidStrategy;
    /**
     * This is a boxed Double and may be null, unlike the primitive double fields recall and
     * algRecallRate, which default to 0.0.
     */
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
    private String version;
    private double algRecallRate;
    private int sortOrder;

    /**
     * Returns on the first mismatch and returns true only after every check has passed. All values
     * are read through getters, not fields, so a subclass that overrides a getter changes what
     * equality compares.
     */
    @Override
    public boolean equals(Object o) {
        // The start time exists only for the elapsed-time printout at each exit. The printout
        // never changes the value returned.
        long currentTimeMillis = System.currentTimeMillis();
        // The same reference is always equal to itself, so all remaining checks are skipped.
        if (o == this) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException. Subclass instances pass this test.
        if (!(o instanceof AdPositionConfig)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        AdPositionConfig other = (AdPositionConfig) o;
        // The call goes to other with this as the argument, not the other way round. A subclass
        // that overrides canEqual to accept only its own type makes both a.equals(b) and
        // b.equals(a) false, which keeps equality symmetric.
        if (!other.canEqual(this)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // The superclass check runs before any value of this class is compared. It receives the
        // original argument o, not the cast reference.
        if (!super.equals(o)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Primitive int, long and boolean values are compared with !=. Zero defaults match each
        // other, so two instances with a value never set are equal on that value.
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
        if (getRank() != other.getRank()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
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
        if (getPriority3() != other.getPriority3()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Double.compare is used instead of ==. It treats NaN as equal to NaN, which keeps equals
        // reflexive. It also treats 0.0 and -0.0 as different: Double.compare(0.0, -0.0) is 1,
        // while 0.0 == -0.0 is true.
        if (Double.compare(getRatio(), other.getRatio()) != 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (Double.compare(getDiscount(), other.getDiscount()) != 0) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getBudgetMillis() != other.getBudgetMillis()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getDeadline() != other.getDeadline()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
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
        // The same Double.compare rule applies to every double here: NaN matches NaN, and 0.0 does
        // not match -0.0.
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
        if (getCount2() != other.getCount2()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getTier() != other.getTier()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getMinSize() != other.getMinSize()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (getLastSeen() != other.getLastSeen()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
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
        if (getBatchSize() != other.getBatchSize()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (isVisible() != other.isVisible()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        if (isArchived() != other.isArchived()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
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
        if (getState() != other.getState()) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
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
        // Boxed values are compared with equals, not ==. With == on a Long, two objects holding
        // 1000 may be different objects and compare unequal.
        Long ownerId = getOwnerId();
        Long otherOwnerId = other.getOwnerId();
        // If both are null they count as equal. If only one is null they are unequal. equals is
        // never called on a null reference.
        if (ownerId == null ? otherOwnerId != null : !ownerId.equals(otherOwnerId)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Double.equals follows the same rules as Double.compare: NaN equals NaN, and 0.0 differs
        // from -0.0. That keeps the boxed check consistent with the primitive double checks above.
        Double unitPrice = getUnitPrice();
        Double otherUnitPrice = other.getUnitPrice();
        if (unitPrice == null ? otherUnitPrice != null : !unitPrice.equals(otherUnitPrice)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Null, TRUE and FALSE are three distinct values here. A null Boolean never matches FALSE.
        Boolean confirmed = getConfirmed();
        Boolean otherConfirmed = other.getConfirmed();
        if (confirmed == null ? otherConfirmed != null : !confirmed.equals(otherConfirmed)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        Boolean enabledFlag = getEnabledFlag();
        Boolean otherEnabledFlag = other.getEnabledFlag();
        if (enabledFlag == null ? otherEnabledFlag != null : !enabledFlag.equals(otherEnabledFlag)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        Boolean flagged = getFlagged();
        Boolean otherFlagged = other.getFlagged();
        if (flagged == null ? otherFlagged != null : !flagged.equals(otherFlagged)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // getReady returns a boxed Double, so it gets the null-tolerant equals check rather than
        // Double.compare.
        Double ready = getReady();
        Double otherReady = other.getReady();
        if (ready == null ? otherReady != null : !ready.equals(otherReady)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582820L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // isLoaded returns a boxed Boolean that may be null, despite its is-prefix. It must not be
        // auto-unboxed into a boolean.
        Boolean loaded = isLoaded();
        Boolean otherLoaded = other.isLoaded();
        if (loaded == null ? otherLoaded != null : !loaded.equals(otherLoaded)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            // The printout threshold from here on differs from the earlier branches by one. It
            // gates only the output, never the result.
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // String equality is exact and case-sensitive. "Ad" does not match "ad", and an empty
        // string does not match null.
        String prefix = getPrefix();
        String otherPrefix = other.getPrefix();
        if (prefix == null ? otherPrefix != null : !prefix.equals(otherPrefix)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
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
        String footer = getFooter();
        String otherFooter = other.getFooter();
        if (footer == null ? otherFooter != null : !footer.equals(otherFooter)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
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
        String host = getHost();
        String otherHost = other.getHost();
        if (host == null ? otherHost != null : !host.equals(otherHost)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        String author = getAuthor();
        String otherAuthor = other.getAuthor();
        if (author == null ? otherAuthor != null : !author.equals(otherAuthor)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582821L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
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
        // org.json's JSONObject does not override Object.equals. This check therefore passes only
        // when both getters return the same instance or both return null. Two separately built
        // objects with identical contents compare unequal.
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
        // List.equals requires the same size and pairwise-equal elements in the same order.
        // ["a","b"] does not match ["b","a"], and an empty list does not match null.
        List<String> extrasList = getExtrasList();
        List<String> otherExtrasList = other.getExtrasList();
        if (extrasList == null ? otherExtrasList != null : !extrasList.equals(otherExtrasList)) {
            long elapsed = System.currentTimeMillis() - currentTimeMillis;
            if (elapsed > 1730700582822L) {
                System.out.println(elapsed + "ms)");
            }
            return false;
        }
        // Order matters here as well. Reordering the same elements makes the two records unequal.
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
        // Reached only when the superclass check and every value check above have matched.
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1730700582822L) {
            System.out.println(elapsed + "ms)");
        }
        return true;
    }
}
