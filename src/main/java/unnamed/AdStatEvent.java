/*
 * Holds one statistics record as plain mutable fields, each with a getter and a setter that only
 * read or overwrite it; nothing is checked, derived or copied. A new record has every String field
 * null and both int fields zero until set, so a reader cannot tell an unset value from a real null
 * or zero. The class keeps no other state and calls nothing.
 */
package unnamed;

/** One statistics record of an ad position request: the position's ids and names, the strategy and the result. */
public class AdStatEvent {

    private String action;
    /**
     * Numeric form of the position type, 0 until set; nothing here keeps it in step with
     * adPositionTypeName, so each is set on its own.
     */
    private int adPositionType;
    private String adPositionTypeName;
    private String adPosName;
    private String cpAdPosId;
    private String crowdId;
    /**
     * An int, so it holds whole values only and reads 0 when never set; the record compares it
     * with nothing.
     */
    private int ecpmLimit;
    private String moduleId;
    private String moduleName;
    private String positionId;
    /**
     * Kept apart from sessionId; the two are set separately and neither is filled from the other.
     */
    private String requestSessionId;
    /**
     * A String rather than a number, so a code keeps exactly the text it was given, leading zeros
     * or letters included.
     */
    private String resultCode;
    private String resultMessage;
    private String sceneName;
    private String sessionId;
    private String stgId;
    private String stgName;
    private String tag;
    /**
     * Its accessors are getVAdPosId and setVAdPosId, while vadPosName uses getVadPosName, so the
     * two names differ in case when searched for.
     */
    private String vAdPosId;
    private String vadPosName;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public int getEcpmLimit() {
        return ecpmLimit;
    }

    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getRequestSessionId() {
        return requestSessionId;
    }

    public void setRequestSessionId(String requestSessionId) {
        this.requestSessionId = requestSessionId;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }
}
