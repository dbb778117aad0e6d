/*
 * A plain mutable bean that collects one ad load's statistics. Each field has one getter and one
 * setter, which return and store it unchanged, with no checks and no link between fields. Callers
 * may fill it in any order. Numeric primitives start at 0 and booleans at false, while the boxed
 * prices, the two first times and all strings start at null.
 */
package unnamed;

/** The statistics of one ad load: the position, the strategy, the prices, the chain result and the times. */
public class AdLoadEvent {

    /**
     * The type is kept as an int beside its name in adPositionTypeName; setting one does not
     * update the other, so a caller keeps the two in step itself.
     */
    private int adPositionType;
    private String adPositionTypeName;
    private String adPosName;
    /**
     * autoStrategyId is a string and autoStrategyType an int; they are stored separately, and
     * nothing checks that they belong together.
     */
    private String autoStrategyId;
    private int autoStrategyType;
    /**
     * Boxed, so an unset bid stays null rather than 0.0; a caller that unboxes getBidEcpm into a
     * double before it is set gets a NullPointerException.
     */
    private Double bidEcpm;
    private String cachedAdId;
    private String cachedAdSource;
    /**
     * Also boxed: null means no cached price was recorded, which differs from a recorded price of
     * 0.0.
     */
    private Double cachedPrice;
    /**
     * chainResult and chainStatus are separate ints; each setter writes only its own field.
     */
    private int chainResult;
    private int chainStatus;
    private String contentCode;
    private String contentId;
    private String crowdId;
    /**
     * detailCode, errorCode, responseCode and statusCode are independent, and a default of 0
     * cannot be told apart from a recorded 0.
     */
    private int detailCode;
    /**
     * Boxed like bidEcpm and cachedPrice, so null marks a price that was never set.
     */
    private Double ecpm;
    private int errorCode;
    /**
     * May stay null while errorCode holds 0; nothing ties the message to the code.
     */
    private String errorMessage;
    /**
     * firstLoadTime and firstRequestTime are boxed Longs, unlike the other times, so null can mark
     * that no first time was taken.
     */
    private Long firstLoadTime;
    private Long firstRequestTime;
    /**
     * Defaults to false until set. It is stored apart from cachedAdId and cachedAdSource, which it
     * neither fills nor clears.
     */
    private boolean fromCache;
    /**
     * loadState and loadStatus are two separate ints; writing one leaves the other as it was.
     */
    private int loadState;
    private int loadStatus;
    /**
     * A primitive long, so it defaults to 0 rather than null, unlike firstLoadTime.
     */
    private long loadTime;
    private int priority;
    private int responseCode;
    private String sessionId;
    private long showTime;
    private String slotId;
    /**
     * startTime, requestTime, decisionTime, loadBeginTime, loadEndTime, showTime and loadTime are
     * all stored as given and no span is derived, so a reader subtracts, e.g. loadEndTime 1800
     * minus loadBeginTime 1500 gives 300.
     */
    private long startTime;
    private String stgId;
    private String stgName;
    private int strategySource;
    private boolean success;
    /**
     * This field's accessors are getVAdPosId and setVAdPosId, while vadPosName uses getVadPosName,
     * so the two names differ in case.
     */
    private String vAdPosId;
    private String vadPosName;
    /**
     * A plain string key that the bean stores as given, without building or checking it.
     */
    private String cacheKey;
    private long requestTime;
    private long decisionTime;
    private long loadBeginTime;
    private long loadEndTime;
    private int statusCode;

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

    public String getAutoStrategyId() {
        return autoStrategyId;
    }

    public void setAutoStrategyId(String autoStrategyId) {
        this.autoStrategyId = autoStrategyId;
    }

    public int getAutoStrategyType() {
        return autoStrategyType;
    }

    public void setAutoStrategyType(int autoStrategyType) {
        this.autoStrategyType = autoStrategyType;
    }

    public Double getBidEcpm() {
        return bidEcpm;
    }

    /**
     * Accepts null, which clears a bid that was set earlier.
     */
    public void setBidEcpm(Double bidEcpm) {
        this.bidEcpm = bidEcpm;
    }

    public String getCachedAdId() {
        return cachedAdId;
    }

    public void setCachedAdId(String cachedAdId) {
        this.cachedAdId = cachedAdId;
    }

    public String getCachedAdSource() {
        return cachedAdSource;
    }

    public void setCachedAdSource(String cachedAdSource) {
        this.cachedAdSource = cachedAdSource;
    }

    public Double getCachedPrice() {
        return cachedPrice;
    }

    public void setCachedPrice(Double cachedPrice) {
        this.cachedPrice = cachedPrice;
    }

    public int getChainResult() {
        return chainResult;
    }

    public void setChainResult(int chainResult) {
        this.chainResult = chainResult;
    }

    public int getChainStatus() {
        return chainStatus;
    }

    public void setChainStatus(int chainStatus) {
        this.chainStatus = chainStatus;
    }

    public String getContentCode() {
        return contentCode;
    }

    public void setContentCode(String contentCode) {
        this.contentCode = contentCode;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public void setDetailCode(int detailCode) {
        this.detailCode = detailCode;
    }

    public Double getEcpm() {
        return ecpm;
    }

    public void setEcpm(Double ecpm) {
        this.ecpm = ecpm;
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

    public Long getFirstLoadTime() {
        return firstLoadTime;
    }

    /**
     * Takes a Long, so passing null clears the first load time, and a primitive long argument is
     * autoboxed.
     */
    public void setFirstLoadTime(Long firstLoadTime) {
        this.firstLoadTime = firstLoadTime;
    }

    public Long getFirstRequestTime() {
        return firstRequestTime;
    }

    public void setFirstRequestTime(Long firstRequestTime) {
        this.firstRequestTime = firstRequestTime;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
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

    public int getStrategySource() {
        return strategySource;
    }

    public void setStrategySource(int strategySource) {
        this.strategySource = strategySource;
    }

    /**
     * Returns false until setSuccess(true) is called.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getDecisionTime() {
        return decisionTime;
    }

    public void setDecisionTime(long decisionTime) {
        this.decisionTime = decisionTime;
    }

    public long getLoadBeginTime() {
        return loadBeginTime;
    }

    public void setLoadBeginTime(long loadBeginTime) {
        this.loadBeginTime = loadBeginTime;
    }

    public long getLoadEndTime() {
        return loadEndTime;
    }

    public void setLoadEndTime(long loadEndTime) {
        this.loadEndTime = loadEndTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
