package unnamed;

import java.util.List;

import org.json.JSONObject;

public class AdPositionConfig extends BaseRecord {

    public static final String KEY_A = StringDecoder.decode("");
    public static final String DEFAULT_TEXT = StringDecoder.decode("");
    public static final int LEVEL_ZERO = 0;
    public static final int FLAG_ONE_ALT = 1;
    public static final int FLAG_TWO_SEVENTH = 2;
    public static final int FLAG_THREE_FIFTH = 3;
    public static final int KIND_TWO = 2;
    public static final int FLAG_FOUR_ALT = 4;
    public static final int FLAG_FOUR_THIRD = 4;
    public static final int MODE_ZERO = 0;
    public static final int MODE_TWO = 2;
    public static final int FLAG_THREE = 3;
    public static final int MODE_ONE = 1;
    public static final int FLAG_ONE_SIXTH = 1;
    public static final int FLAG_THREE_SIXTH = 3;
    public static final int FLAG_FOUR = 4;
    public static final int FLAG_MINUS_ONE = -1;
    private String coverUrl;
    private boolean countFlag;
    private String linkText;
    private String summary;
    private String duration;
    private String columns;
    private String tagsText;
    private String weight;
    private String subject;
    private String legacyValue;
    private Boolean enabled2;
    private int helpId;
    private String priority;
    private boolean lengthFlag;
    private long scale;
    private String url;
    private String budget;
    private String host;
    private boolean levelFlag;
    private String deadline;
    private String adPosNameAlt;
    private String pausedText;
    private String code;
    private String message;
    private int depth;
    private String confirmedText;
    private String sessionId;
    private String title2;
    private long payloadId;
    private boolean loaded;
    private String zone;
    private Boolean enabledFlag;
    private boolean tierFlag;
    private String flaggedText;
    private String reason;
    private int noteCount;
    private String source;
    private String footer;
    private int sampleRate;
    private List<String> tagList;
    private Long nameId;
    private String enabledText;
    private String priority2;
    private String limit;
    private String capacity;
    private int labelId;
    private String host2;
    private int descriptionId;
    private String summary2;
    private String badge;
    private double tagScore;
    private long batchSize;
    private String extras;
    private String activeText;
    private String scale2;
    private String minSize;
    private String key;
    private String rank;
    private Double readyValue;
    private String region;
    private int retryCount;
    private JSONObject otherConfigJson;
    private List<String> tags;
    private String visibility;
    private String language;
    private int edition;
    private int archivedState;
    private String pageCountText;
    private int zone2;
    private String weight3;
    private double lastSeenValue;
    private int ownerId;
    private String visibility2;
    private String summary4;

@Override
    public String toString() {
        long startTime = System.currentTimeMillis();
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
}
