// Stand-in for the maker SDK's ad loader (com.yao.guang.adcore.ad.loader.AdLoader), written from the callers.
package com.yao.guang.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

import unnamed.AdChain;
import unnamed.AdConfig3;
import unnamed.AdContainer;
import unnamed.AdData;
import unnamed.AdEcpm;
import unnamed.AdError2;
import unnamed.AdListener;
import unnamed.AdListener3;
import unnamed.AdLoadController;
import unnamed.AdLoadQueue;
import unnamed.AdPoolSpec;
import unnamed.AdPositionConfig;
import unnamed.AdReportEvent;
import unnamed.BaseAdChain;
import unnamed.LoadRecord;
import unnamed.RequestConfig;
import unnamed.SegmentResolver;
import unnamed.StatsReporter;

/**
 * One ad source of a position: an ad network's unit (its {@link AdConfig3} source and its config item) that loads
 * one ad and shows it. The chains of a position (AdChain and its kinds) link loaders, start them, compare their
 * prices and show the best. A network's loader overrides {@link #loadAd()} (or {@link #requestAd()}) and
 * {@link #showAd(Activity)}; without one, a load ends as with no fill.
 */
public abstract class AdLoader {
    /** State bits (see {@link #setState(int)}). */
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_SHOWN = 4;
    public static final int STATE_CACHED = 8;

    protected final String TAG = "AdLoader";
    protected final Context context;
    protected AdConfig3 adSource;
    protected PositionConfigBean.PositionConfigItem configItem;
    protected PositionConfigBean bean;
    protected AdListener3 adListener;
    protected AdContainer adContainer;
    /** The position this loader loads for. */
    protected String positionId;
    protected String positionName;
    /** The ad network's unit id. */
    public String adId;
    public String sourceId;
    /** 5 for a source that prices its ads itself (bidding); see {@link #isFromBidding()}. */
    protected int sourceType;
    protected String paramKey;

    public AdPositionConfig adInfo = new AdPositionConfig();
    public StatsReporter statsReporter;
    public Double bidPrice;
    public int priority;
    public int rank;
    public boolean loaded;
    public boolean failed;
    public boolean delayed;
    public boolean consumed;
    public boolean loadFinished;
    public boolean loadHandled;
    public boolean loadSucceeded;
    public boolean loadSuccess;
    public boolean preferBid;
    public boolean queueWait;
    public boolean priorityWait;

    private AdChain chain;
    private AdPoolSpec poolSpec;
    private SegmentResolver.Segment segment;
    private AdLoadController controller;
    private AdLoader next;
    private AdLoader previous;
    private AdLoader fallback;
    private JSONObject requestParams;
    private final AdReportEvent reportEvent = new AdReportEvent();
    private final RequestConfig requestConfig = new RequestConfig();
    private String unitId;
    private String description;
    private int state;
    private int flags;
    private int loadState;
    private int loadType;
    private int reloadType;
    private int position;
    private int attempts;
    private int refCount;
    private int failCode;
    private String failReason;
    private double ecpm;
    private double adjustedEcpm = -1;
    private long timestamp;
    private long loadStart;
    private long loadTime;
    private boolean loading;
    private boolean cached;
    private boolean used;
    private boolean clicked;
    private boolean reported;
    private boolean blocked;
    private boolean pinned;
    private boolean autoClose;
    private boolean reload;
    private boolean showCounted;
    private boolean destroyed;
    private boolean excluded;
    protected String tag;
    private final StatRecord statRecord = new StatRecord();

    public AdLoader(Context context, AdConfig3 adSource, PositionConfigBean.PositionConfigItem configItem,
                    AdListener3 adListener, AdContainer adContainer, String positionId) {
        this.context = context;
        this.adSource = adSource;
        this.configItem = configItem;
        this.adListener = adListener;
        this.adContainer = adContainer;
        this.positionId = positionId;
        if (configItem != null) {
            this.adId = configItem.getAdId();
            this.positionName = configItem.getAdPosName();
            this.ecpm = configItem.getEcpmPrice();
            this.priority = configItem.getPriorityS();
        }
        this.sourceId = adSource != null ? adSource.getSourceKey() : null;
        this.unitId = adId;
    }

    // ---- what a network's loader gives ----

    /** Asks the network for an ad; a loader without a network ends as with no fill. */
    protected void loadAd() {
        onLoadFailed(-1, "no ad network");
    }

    /** The request step; by default {@link #loadAd()}. */
    protected void requestAd() {
        loadAd();
    }

    /** Shows the loaded ad. */
    protected void showAd(Activity activity) {
    }

    public Object getAdObject() {
        return null;
    }

    public Object getBiddingObject() throws Throwable {
        return null;
    }

    public AdSourceType getAdSourceType() {
        return AdSourceType.ERROR;
    }

    public boolean isRewardVideo() {
        return false;
    }

    public boolean supportsBidding() {
        return false;
    }

    public void sendBiddingSuccess(AdLoader winner) {
        reportWin();
    }

    public void sendBiddingFail(AdLoader winner) {
        reportLoss();
    }

    public void reportBidInfo() {
    }

    // ---- load ----

    public boolean init(JSONObject params) {
        this.requestParams = params;
        return !destroyed;
    }

    public void prepareLoad() {
        attempts++;
        loadStart = SystemClock.uptimeMillis();
    }

    public void load() {
        startLoad();
    }

    public void startLoad(JSONObject params) {
        this.requestParams = params;
        startLoad();
    }

    public void startLoad() {
        if (destroyed || loading) {
            return;
        }
        doLoad(getDescription());
        prepare();
    }

    /** Marks the load as started. */
    protected void doLoad(String description) {
        this.description = description;
        loading = true;
        loaded = false;
        failed = false;
        loadFinished = false;
        loadSucceeded = false;
        loadSuccess = false;
        loadState = 1;
        state |= STATE_LOADING;
        if (loadStart == 0) {
            loadStart = SystemClock.uptimeMillis();
        }
        if (chain != null) {
            chain.onLoadStart(this);
        }
    }

    /** Sends the request. */
    protected void prepare() {
        requestAd();
    }

    /** The network filled: the ad can be shown. */
    protected void onLoadSucceeded() {
        finishLoad(true);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
        notifyChain();
    }

    /** The network did not fill (or failed). */
    protected void onLoadFailed(int code, String message) {
        failCode = code;
        failReason = message;
        finishLoad(false);
        if (adListener instanceof AdListener) {
            ((AdListener) adListener).onAdError(new AdError2(code, message));
        }
        notifyChain();
    }

    protected void onLoadFailed(String message) {
        onLoadFailed(-1, message);
    }

    protected void onLoadFailed() {
        onLoadFailed(-1, null);
    }

    private void finishLoad(boolean success) {
        loading = false;
        loaded = true;
        failed = !success;
        loadFinished = true;
        loadSucceeded = success;
        loadSuccess = success;
        loadState = success ? 2 : 3;
        loadTime = SystemClock.uptimeMillis() - loadStart;
        state &= ~STATE_LOADING;
        if (success) {
            state |= STATE_LOADED;
        }
    }

    private void notifyChain() {
        if (chain instanceof AdLoadQueue) {
            ((AdLoadQueue) chain).handleLoaderReady(this);
        } else if (chain instanceof BaseAdChain) {
            if (loadSucceeded) {
                ((BaseAdChain) chain).handleAdResult(this);
            } else {
                ((BaseAdChain) chain).onLoadFailed(this);
            }
        }
    }

    public void refresh() {
        reset();
        startLoad();
    }

    public void cancel() {
        if (loading) {
            onLoadFailed(-2, "cancelled");
        }
    }

    public void cancelLoad() {
        cancel();
    }

    public void reset() {
        loading = false;
        loaded = false;
        failed = false;
        loadFinished = false;
        loadSucceeded = false;
        loadSuccess = false;
        loadHandled = false;
        consumed = false;
        used = false;
        cached = false;
        loadState = 0;
        state = 0;
        loadStart = 0;
    }

    public void release() {
        if (refCount > 0) {
            refCount--;
        }
    }

    public void releaseAll() {
        refCount = 0;
        next = null;
        previous = null;
    }

    public void destroy() {
        destroyed = true;
        loading = false;
        releaseAll();
    }

    // ---- show ----

    public void show(Activity activity, int showType) {
        show(activity);
    }

    public void show(Activity activity, int showType, boolean fromController) {
        show(activity, showType);
    }

    public void show(Activity activity) {
        if (!isReady()) {
            return;
        }
        markUsed();
        state |= STATE_SHOWN;
        showAd(activity);
    }

    /** Shows this ad if it is ready, else {@code other}. */
    public void showWith(AdLoader other) {
        fallback = other;
    }

    public void showWithFallback(AdLoader other) {
        fallback = other;
    }

    public void setFallback(AdLoader fallback) {
        this.fallback = fallback;
    }

    public void markUsed() {
        used = true;
        consumed = true;
    }

    public void onCached() {
        cached = true;
        state |= STATE_CACHED;
    }

    // ---- state ----

    public boolean isLoading() { return loading; }
    public void setLoading(boolean loading) { this.loading = loading; }
    public boolean isRunning() { return loading; }
    public boolean isBusy() { return loading || refCount > 0; }
    public boolean isLoaded() { return loadSucceeded; }
    public boolean isLoadFinished() { return loadFinished; }
    public boolean hasResult() { return loadFinished; }
    public boolean isFailed() { return failed; }
    public boolean isValid() { return loadSucceeded && !isExpired() && !destroyed; }
    public boolean isInvalid() { return !isValid(); }
    public boolean isReady() { return loadSucceeded && !used && !isExpired() && !destroyed; }
    public boolean isAvailable() { return isReady(); }
    public boolean isFresh() { return !isExpired(); }
    /** A loaded ad is good for 30 minutes. */
    public boolean isExpired() { return loadSucceeded && timestamp > 0 && System.currentTimeMillis() - timestamp > 30 * 60 * 1000L; }
    public boolean isDestroyed() { return destroyed; }
    public boolean isConsumed() { return consumed; }
    public boolean isUsed() { return used; }
    public boolean isInUse() { return refCount > 0; }
    public boolean isRemovable() { return refCount == 0 && !pinned; }
    public boolean isReportable() { return !reported; }
    public boolean isReported() { return reported; }
    public boolean isClicked() { return clicked; }
    public boolean isCached() { return cached; }
    public void setCached(boolean cached) { this.cached = cached; }
    public boolean isExcluded() { return excluded || blocked; }
    public boolean canRequest() { return !destroyed && !loading && !blocked; }
    public boolean isPreloadable() { return !destroyed; }
    public boolean isDirect() { return !isBidding(); }
    public boolean isBidding() { return supportsBidding(); }
    public boolean isBidRound() { return isBidding(); }
    public boolean isClientBidding() { return supportsBidding() && sourceType != 5; }
    public boolean isServerBidding() { return supportsBidding() && sourceType == 5; }
    public boolean isFromBidding() { return supportsBidding(); }
    public boolean isFromServerCache() { return reload && reloadType == 2; }
    public boolean isPreloadLoader() { return loadType == 1; }
    public boolean isBottomRetryDataPool() { return loadType == 2; }
    public boolean isPrimaryType() { return loadType == 0; }
    public boolean isSecondaryType() { return loadType == 1; }
    public boolean isTianMouAd() { return false; }
    public boolean isBlocked() { return blocked; }
    /** Whether the chain should let go of this loader: used, failed or expired. */
    public boolean shouldRelease() { return used || failed || isExpired(); }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    /** Marks a failure with its code and reason. */
    public void setState(int code, String reason) { this.failCode = code; this.failReason = reason; this.failed = true; }
    public boolean hasStateBits(int bits) { return (state & bits) == bits; }
    public boolean hasStateFlag(int bit) { return (state & bit) != 0; }
    public int getStatus() { return failed ? failCode : loadState; }
    public String getStateInfo() { return "state=" + state + " load=" + loadState + (failed ? " failed " + failCode + " " + failReason : ""); }
    public int getLoadState() { return loadState; }
    public void setLoadState(int loadState) { this.loadState = loadState; }
    public void addFlag(int flag) { flags |= flag; }
    public boolean hasFlag(int flag) { return (flags & flag) != 0; }
    public void setFlags(int flags) { this.flags = flags; }
    public void setBlocked(boolean blocked) { this.blocked = blocked; }
    public void setPinned(boolean pinned) { this.pinned = pinned; }
    public void setAutoClose(boolean autoClose) { this.autoClose = autoClose; }
    public void setReload(boolean reload) { this.reload = reload; }
    public void setReloadType(int reloadType) { this.reloadType = reloadType; }
    public void setShowCounted(boolean showCounted) { this.showCounted = showCounted; }
    public void setLoadType(int loadType) { this.loadType = loadType; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }

    // ---- links ----

    public AdChain getChain() { return chain; }
    public void setChain(AdChain chain) { this.chain = chain; }
    public AdChain getOwner() { return chain; }
    /** The chain that runs this loader hears its results. */
    public void setListener(AdChain owner) { this.chain = owner; }
    public void setController(AdChain owner) { this.chain = owner; }
    public void attachQueue(AdLoadQueue queue) { this.chain = queue; }
    public AdLoader getNext() { return next; }
    public void setNext(AdLoader next) { this.next = next; }
    public AdLoader getNextLoader() { return next; }
    public AdLoader getPrevious() { return previous; }
    public void setPrevious(AdLoader previous) { this.previous = previous; }
    public void cascadeTo(AdLoader other) { this.fallback = other; }
    /** The first ready loader from this one on. */
    public AdLoader nextReady() {
        AdLoader current = this;
        while (current != null && !current.isReady()) {
            current = current.next;
        }
        return current;
    }
    public AdLoader getChainHead() {
        AdLoader head = this;
        while (head.previous != null) {
            head = head.previous;
        }
        return head;
    }
    /** The loader to show: this one, or its fallback when this one has no ad. */
    public AdLoader getDelegate() { return isReady() || fallback == null ? this : fallback; }
    public AdLoader getLoader() { return getDelegate(); }
    public AdLoader getBidLoader() { return fallback != null ? fallback : this; }
    public Object getCacheEntry() { return cached ? this : null; }
    public int getRefCount() { return refCount; }
    public int getLoadCount() { return attempts; }
    public int getAttempts() { return attempts; }
    public int getRetryCount() { return Math.max(0, attempts - 1); }

    public AdLoadController getController() { return controller; }
    public AdLoadController getLoadController() { return controller; }
    public AdLoadController getAdController() { return controller; }
    public AdLoadController getSecondController() { return null; }
    public void setLoadSlot(AdLoadController controller, String positionId) {
        this.controller = controller;
        this.positionId = positionId;
    }

    // ---- source and config ----

    public AdConfig3 getAdSource() { return adSource; }
    public AdConfig3 getSource() { return adSource; }
    public AdConfig3 getSdk() { return adSource; }
    public AdSourceType getSourceType() { return getAdSourceType(); }
    public PositionConfigBean.PositionConfigItem getConfigItem() { return configItem; }
    public void setBean(PositionConfigBean bean) { this.bean = bean; }
    public AdPositionConfig getPositionConfig() { return adInfo; }
    public AdPositionConfig getAdConfig() { return adInfo; }
    public AdPositionConfig getConfig() { return adInfo; }
    public AdPositionConfig getPosition() { return adInfo; }
    public AdPositionConfig getAdPosition() { return adInfo; }
    public AdPositionConfig getSlot() { return adInfo; }
    public AdPositionConfig getStatistics() { return adInfo; }
    public AdPositionConfig getStats() { return adInfo; }
    public AdPositionConfig getAdInfo() { return adInfo; }
    public AdPositionConfig getReportId() { return adInfo; }
    public AdConfig3 getSourceInfo() { return adSource; }
    public void setPoolSpec(AdPoolSpec poolSpec) { this.poolSpec = poolSpec; }
    /** The eCPM segment of the position's strategy that this loader falls in. */
    public void applySegment(SegmentResolver.Segment segment, Object extra) { this.segment = segment; }
    public AdReportEvent getReportEvent() { return reportEvent; }
    public RequestConfig getRequestConfig() { return requestConfig; }
    public AdListener3 getListener() { return adListener; }
    public JSONObject getRequestParams() { return requestParams; }
    public void setRequestParams(JSONObject requestParams) { this.requestParams = requestParams; }

    // ---- ids and names ----

    public String getAdId() { return adId; }
    public String getUnitId() { return unitId; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public String getAdUnitId() { return unitId; }
    public String getAdUnit() { return unitId; }
    public String getId() { return adId; }
    public String getLoaderId() { return adId; }
    public String getSourceId() { return sourceId; }
    public String getSourceName() { return adSource != null ? adSource.getName() : null; }
    public String getName() { return getSourceName(); }
    public String getPlatform() { return configItem != null ? configItem.getAdPlatform() : null; }
    public String getPositionId() { return positionId; }
    public void setPositionId(String positionId) { this.positionId = positionId; }
    public String getPosId() { return positionId; }
    public String getPositionKey() { return positionId; }
    public String getPlacementKey() { return positionId; }
    public String getVAdPosId() { return configItem != null ? configItem.getVAdPosId() : null; }
    public String getStrategyId() { return configItem != null ? configItem.getStgId() : null; }
    public String getSessionId() { return bean != null ? bean.getStgId() : null; }
    public String getAdKey() { return positionId + "_" + adId; }
    public String getKey() { return getAdKey(); }
    public String getLoaderKey() { return getAdKey(); }
    public String getOwnerKey() { return positionId; }
    public String getCacheKey() { return configItem != null ? configItem.getVAdPosId() : null; }
    public String getRequestKey() { return getAdKey(); }
    public String getRequestId() { return getAdKey() + "_" + attempts; }
    public String getTag() { return positionName; }
    public String getDescription() { return description != null ? description : getSourceName() + " " + adId; }
    public String getSummary() { return getSourceName() + " " + adId + " ecpm=" + getEcpm() + " " + getStateInfo(); }
    public String getPriceInfo() { return "ecpm=" + getEcpm() + " bid=" + bidPrice; }
    public int getAdType() { return configItem != null ? configItem.getAdType() : 0; }
    public int getType() { return getAdType(); }
    public int getAdPosType() { return configItem != null ? configItem.getAdPositionType() : 0; }
    public int getLoaderType() { return loadType; }
    public int getLoadType() { return loadType; }
    public int getCacheType() { return cached ? 1 : 0; }
    public int getSubtype() { return getAdPosType(); }
    public int getIndex() { return position; }
    public long getUptimeMillis() { return loadStart; }
    public double getBidFloor() { return configItem != null && configItem.getEcpmLimit() > 0 ? configItem.getEcpmLimit() : 0; }
    public String getAdPositionId() { return positionId; }
    public String getSlotCode() { return positionId; }
    public String getVersion() { return configItem != null ? configItem.getStgId() : null; }
    public String getStateText() { return getStateInfo(); }
    public String getDebugInfo() { return getSummary(); }
    public Object getExtraInfo() { return requestParams; }
    public int getRequestType() { return loadType; }
    public long getTimeout() { return 0; }
    public long getLoadTime() { return loadTime; }

    // ---- prices and order ----

    public double getEcpm() { return adjustedEcpm >= 0 ? adjustedEcpm : (bidPrice != null ? bidPrice : ecpm); }
    public void setAdjustedEcpm(double adjustedEcpm) { this.adjustedEcpm = adjustedEcpm; }
    public double getPrice() { return getEcpm(); }
    public void setPrice(double price) { this.bidPrice = price; }
    public double getBidPrice() { return bidPrice != null ? bidPrice : 0; }
    public void setBidPrice(double bidPrice) { this.bidPrice = bidPrice; }
    public double getScore() { return getEcpm(); }
    public double getRatio() { return 1; }
    public int getPriority() { return priority; }
    public int getPriorityIndex() { return priority; }
    public int getLevel() { return priority; }
    public int getSubLevel() { return rank; }
    public int getOrder() { return position; }
    public void setPosition(int position) { this.position = position; }


    // ---- reuse, records and show failures ----

    /** The bid prices a loader that lost the pick keeps: its own and the winner's. */
    public static class StatRecord {
        private double ownEcpm;
        private double winEcpm;

        public double getOwnEcpm() { return ownEcpm; }
        public void setOwnEcpm(double ownEcpm) { this.ownEcpm = ownEcpm; }
        public double getWinEcpm() { return winEcpm; }
        public void setWinEcpm(double winEcpm) { this.winEcpm = winEcpm; }
    }

    public StatRecord getStatRecord() { return statRecord; }

    /** This loader's last load, as the position's slot keeps it. */
    public LoadRecord getLoadRecord() {
        LoadRecord record = new LoadRecord();
        record.setSourceId(sourceId != null ? sourceId : "");
        record.setAdType(getAdType());
        record.setEcpm(getEcpm());
        record.setPriority(priority);
        String sessionId = getSessionId();
        record.setSessionId(sessionId != null ? sessionId : "");
        record.setLoadTime(timestamp);
        record.setExtra(requestParams != null ? requestParams.toString() : "");
        return record;
    }

    /** The loaded ad's data; none before a fill. */
    public AdData getAdData() { return loadSucceeded ? new AdData(this) : null; }

    public String describe() { return getSummary(); }
    public String getProvider() { return getPlatform(); }
    public String getAdPosId() { return positionId; }
    public boolean hasError() { return failed; }
    public int getLoadStatus() { return loadState; }
    public boolean isFromPreload() { return isPreloadLoader(); }
    public boolean isFromCustomCache() { return cached && !isFromPreload(); }
    /** A cached ad another page may show. */
    public boolean isReusable() { return cached && isReady(); }
    public long getCacheTime() { return timestamp; }
    public long getExpireTime() { return timestamp > 0 ? timestamp + 30 * 60 * 1000L : 0; }
    public void setAdChain(AdChain chain) { setChain(chain); }
    public void setIndex(int index) { setPosition(index); }
    public void setEcpmSegment(SegmentResolver.Segment segment, AdEcpm.AdEcpmValue ecpmValue) { applySegment(segment, ecpmValue); }

    /** Hands this loaded ad to another page's controller: its container, tag and listener. */
    public AdLoader copy(Activity activity, AdLoadController controller, AdContainer container, String tag, AdListener listener) {
        return copyWith(activity, controller, container, tag, listener);
    }

    public AdLoader copyWith(Context context, AdLoadController controller, AdContainer container, String tag, AdListener listener) {
        this.controller = controller;
        this.adContainer = container;
        this.tag = tag;
        this.adListener = listener;
        return this;
    }

    public AdLoader duplicate(Context context, AdLoadController controller, AdContainer container, String tag, AdListener listener) {
        return copyWith(context, controller, container, tag, listener);
    }

    public AdLoader createLoader(Context context, AdLoadController controller, AdContainer container, String tag, AdListener listener) {
        return copyWith(context, controller, container, tag, listener);
    }

    /** Notes why showing this loader failed, when no other loader could stand in. */
    public void reportShowFailure(AdLoadController controller, String reason) {
        if (controller != null) {
            this.controller = controller;
        }
        this.failReason = reason;
    }

    public void setFailReason(AdLoadController controller, String reason) { reportShowFailure(controller, reason); }
    public void cacheStatus(AdLoadController controller, String reason) { reportShowFailure(controller, reason); }

    @Override
    public String toString() {
        return TextUtils.isEmpty(adId) ? getClass().getSimpleName() : getClass().getSimpleName() + "(" + adId + ")";
    }

    // ---- server-to-server bidding ----

    /** The win and the loss notice addresses of a server bid (set by {@link #notifyWin}). */
    public String bidTemplate;
    public String resultTemplate;

    /** Asks the bidding server for this source's price before the load; a source without one has nothing to ask. */
    public void requestBid() {
    }

    /** Tells the network its bid won; a source without a server bid has nothing to tell. */
    public void reportWin() {
    }

    /** Tells the network its bid lost. */
    public void reportLoss() {
    }

    /** Whether the network's SDK can take a request for this source. */
    public boolean checkReady() {
        return !destroyed && !blocked;
    }

    /** The network's SDK cannot take the request: the load ends as with no fill. */
    public void onNotReady() {
        prepareLoad();
        onLoadFailed(-1, "sdk not ready");
    }

    /** The server's bid won: keeps its price and notice addresses and loads the ad it names. */
    public void notifyWin(String bid, Double price, String winUrl, String lossUrl) {
        if (price != null) {
            this.bidPrice = price;
        }
        this.bidTemplate = winUrl;
        this.resultTemplate = lossUrl;
        startLoad();
    }

    /** What a server bid carries besides the token: the request's params. */
    public JSONObject buildExtraData() {
        return requestParams;
    }

    /** The token a rewarded ad's server callback carries: this request's id. */
    public String getRewardToken() {
        return getRequestId();
    }

    /** The signed-in user a rewarded ad's server callback names; none is signed in. */
    public String getRewardUserId() {
        return null;
    }

    /** How the position's video plays its sound: 0 as the network decides, 1 muted, 2 with sound. */
    public int getSoundMode() {
        Boolean muted = configItem != null ? configItem.getMuted() : null;
        return muted == null ? 0 : muted ? 1 : 2;
    }

    /** Whether this source takes part in bidding (the name some sources give {@link #supportsBidding()}). */
    public boolean isSupported() {
        return supportsBidding();
    }

    /** Notes why the network's load failed; {@link #loadNextAd()} then ends the load. */
    protected void onLoadError(String reason) {
        this.failReason = reason;
    }

    /** Ends this load as failed (unless it has already ended), so that the chain goes on to its next loader. */
    protected void loadNextAd() {
        if (!loadFinished) {
            onLoadFailed(failReason);
        }
    }

    /** The loaded native ad's material (title, images, media view), for the loaders that have one. */
    protected unnamed.AdMaterial<?> adMaterial;

    /** The ad has been put on screen: this loader is used up. */
    protected void finishShow() {
        markUsed();
    }
}
