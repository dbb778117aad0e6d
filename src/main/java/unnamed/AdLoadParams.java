package unnamed;

/**
 * What a cached ad brings to the load controller that takes it over: its price, ad source type, position,
 * statistics session and when it was loaded.
 */
public class AdLoadParams {

    private Double ecpm;
    private String sourceType;
    private String positionId;
    private String sessionId;
    private long loadTime;
    private long slotCount;

    public void setEcpm(Double ecpm) {
        this.ecpm = ecpm;
    }

    /** The price of the cached ad. */
    public Double getPriceValue() {
        return ecpm;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /** The ad source type of the cached ad. */
    public String getCodeText() {
        return sourceType;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /** The position the cached ad was loaded for. */
    public String getBidPosition() {
        return positionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** The statistics session of the cached ad's load. */
    public String getLoadMode() {
        return sessionId;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /** When the cached ad was loaded (uptime milliseconds). */
    public long getTimeoutMillis() {
        return loadTime;
    }

    /** How many ads the cache held for the position. */
    public long getSlotCount() {
        return slotCount;
    }

    public void setSlotCount(long slotCount) {
        this.slotCount = slotCount;
    }
}
