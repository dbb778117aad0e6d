/*
 * A mutable record with one getter and one setter per field and no checks. Strings start null and
 * numbers start at 0 until set. Every setter accepts any value, including null or an end time
 * earlier than the start time.
 */
package unnamed;

/** One failed ad load, for the error statistics: the position, the error, the load mode and the times. */
public class AdLoadErrorRecord {

    private String adPosition;
    private String positionId;
    private int errorCode;
    private String errorMessage;
    private String loadMode;
    /**
     * An int kept exactly as given; the record computes nothing from it.
     */
    private int ownerHash;
    /**
     * Start and end times are stored independently and no duration is derived, so a reader
     * subtracts them itself, e.g. endTime 1500 minus startTime 1200 gives 300.
     */
    private long startTime;
    private long endTime;
    /**
     * stateBits and statInfo are free-form strings that the record stores without parsing or
     * checking them.
     */
    private String stateBits;
    private String statInfo;

    public String getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getLoadMode() {
        return loadMode;
    }

    public void setLoadMode(String loadMode) {
        this.loadMode = loadMode;
    }

    public int getOwnerHash() {
        return ownerHash;
    }

    public void setOwnerHash(int ownerHash) {
        this.ownerHash = ownerHash;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStateBits() {
        return stateBits;
    }

    public void setStateBits(String stateBits) {
        this.stateBits = stateBits;
    }

    public String getStatInfo() {
        return statInfo;
    }

    public void setStatInfo(String statInfo) {
        this.statInfo = statInfo;
    }
}
