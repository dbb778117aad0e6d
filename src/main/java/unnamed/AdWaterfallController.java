/*
 * Runs one bidding round for an ad position: it gathers the prices of the loaders in the shared
 * AdLoadQueue chain, sends them with the slot identifiers as a config request, and then drives the
 * queue's sub-manager or its fallback loading from the answer. The runnable from getStarter calls
 * beginRequest, which leads to startFetch; startFetch posts a timeout and calls sendRequest with
 * this object as the callback. onConfigLoaded, onFailed and onTimeout all end up in
 * loadNextSource. That method starts the BiddingAdSlot once a config has been accepted, and
 * otherwise marks the queue done and starts its own loading.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdWaterfallController implements AdConfig, AdErrorCallback {

    public static final int REQUEST_DELAY_MS = 5000;

    /**
     * Set once the timeout has fired, so config or error callbacks that arrive later do nothing.
     */
    private volatile boolean timedOut;
    /**
     * True only after onConfigLoaded has passed a non-empty config to the BiddingAdSlot;
     * loadNextSource checks it.
     */
    private volatile boolean ready;

    /**
     * Guards startFetch so that only one request is sent during the life of this object, because
     * nothing sets it back to false.
     */
    private final AtomicBoolean running;
    private final Runnable timeoutTask;

    private final String logTag;
    private String positionId;

    private final AdLoadQueue state;
    /**
     * Uptime in milliseconds at the moment sendRequest ran; it is used to work out the config
     * round-trip time.
     */
    private long requestStartTime;

    private final AdLoadController adCache;

    public AdWaterfallController(AdLoadQueue qd) {
        this.state = qd;
        this.logTag = qd.logTag;
        this.adCache = qd.controller;
        this.running = new AtomicBoolean(false);
        this.timedOut = false;
        this.timeoutTask = () -> onTimeout();
    }

    /**
     * record ecpm
     */
    private void recordPrice(double price, String scene, String posId) {
        AdLoadController.AdFacade helper = new AdLoadController.AdFacade(adCache);
        helper.setEcpm(price, scene, posId);
    }

    /**
     * convert map to json
     */
    private String toJson(Map<?, ?> map) {
        if (map != null && AdLogger.isDebug()) {
            return JSON.toJSONString(map);
        }
        return "";
    }

    /**
     * start request
     */
    private void beginRequest() {
        state.isEnabled = true;
        AdLogger.info(logTag, positionId + StringDecoder.decode(""));
        startFetch();
    }

    /**
     * on timeout
     */
    private void onTimeout() {
        // onFailed runs before timedOut is set, so a timeout is still reported and still falls
        // back to loading; late callbacks are ignored afterwards.
        onFailed(500, StringDecoder.decode(""));
        timedOut = true;
    }

    private boolean isReady() {
        return ready;
    }

    private Map<String, Double> collectPrices() {
        Map<String, Double> posPrices = new HashMap<>();
        AdLoader head = state.head;
        String maxKey = StringDecoder.decode("");
        double maxPrice = 0;

        while (head != null) {
            if (head.isRunning() || head.isLoaded()) {
                String posKey = head.getAdPosition().getKey();
                // Only bid-round or prefer-bid loaders carry their ecpm; every other loader counts
                // as -1.
                double price = (head.isBidRound() || head.preferBid) ? head.getEcpm() : -1;

                // Keeps the highest price for each position key. For example, A(p1, 3.0), B(p1,
                // unpriced → -1) and C(p2, 5.0) give {p1=3.0, p2=5.0} and a max of 5.0 under p2.
                if (!posPrices.containsKey(posKey)) {
                    posPrices.put(posKey, price);
                } else {
                    Double old = posPrices.get(posKey);
                    if (old == null) old = -1.0;
                    if (price > old) {
                        posPrices.put(posKey, price);
                    }
                }

                if (price > maxPrice) {
                    maxKey = posKey;
                    maxPrice = price;
                }
            }
            head = head.getNext();
        }

        // When no loader has a positive price, 0 is recorded under the default key.
        recordPrice(maxPrice, maxKey, state.chainPosId);
        return posPrices;
    }

    private void markStateDone() {
        state.loadFinished = true;
        state.hasBidRound = true;
    }

    @Override
    public void onFailed(int code, String msg) {
        AdLogger.log(logTag,
                positionId + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);

        state.loadHandler.removeCallbacks(timeoutTask);
        // The timeout callback was removed first, so it cannot fire after this point even when the
        // method returns early.
        if (timedOut || adCache == null || adCache.isDestroyed()) return;

        long currentTime = SystemClock.uptimeMillis();
        AdPositionConfig config = new AdPositionConfig();
        config.setOffset(adCache.hashCode());
        config.setPositionId(state.chainPosId);
        config.setLogTag(adCache.getLogTag());
        config.setBudgetMillis(requestStartTime);
        config.setTotal(currentTime);
        config.setTarget(StringDecoder.decode(""));             // target
        config.setScore(code);
        config.setReason(msg);
        config.setSubtitle2(StringDecoder.decode(""));  // subtitle2
        config.setStateBits(adCache.getStateBits());
        // Source type 4 tags this report as coming from the waterfall config request.
        config.setSourceType(4);
        AdReportHelper.reportAdRequestInfo(config);
        loadNextSource();
    }

    @Override
    public Runnable getStarter() {
        return () -> AdWaterfallController.this.beginRequest();
    }

    @Override
    public void onConfigLoaded(PositionConfigBean result) {
        AdLogger.log(logTag, positionId + StringDecoder.decode(""));
        state.loadHandler.removeCallbacks(timeoutTask);

        // The timeout has already reported the failure and started the fallback, so a late config
        // is dropped.
        if (timedOut) {
            AdLogger.log(logTag, positionId + StringDecoder.decode(""));
            return;
        }

        if (result == null || result.getAdConfig() == null || result.getAdConfig().size() == 0) {
            AdLogger.log(logTag, positionId + StringDecoder.decode(""));
            onFailed(-500, StringDecoder.decode(""));
            return;
        }

        // The config can only be applied through a BiddingAdSlot; any other sub-manager is treated
        // as a failure with code -500.
        if (!(state.subManager instanceof BiddingAdSlot)) {
            AdLogger.log(logTag, positionId + StringDecoder.decode(""));
            onFailed(-500, StringDecoder.decode(""));
            return;
        }

        AdLogger.log(logTag, positionId + StringDecoder.decode(""));
        ready = true;
        // Measured from requestStartTime, which sendRequest sets just before the request goes out.
        long elapsed = SystemClock.uptimeMillis() - requestStartTime;
        BiddingAdSlot queueAdManager = (BiddingAdSlot) state.subManager;
        queueAdManager.setElapsedMillis(elapsed);
        queueAdManager.setConfig(result);
        loadNextSource();
    }

    @Override
    public void onComplete() {
        // isMarked makes this restart happen at most once per queue.
        if (!state.isMarked) {
            state.isMarked = true;
            AdLogger.log(logTag, positionId + StringDecoder.decode(""));
            startFetch();
        }
    }

    @Override
    public void updateHasAd() {
        AdLoader avail = state.findAvailableLoader();
        // When no loader is available, the queue is switched to prefer bidding before loading
        // starts.
        state.isPreferBid = (avail == null);

        state.startLoading();
    }

    @Override
    public void loadNextSource() {
        if (state.subManager != null && isReady()) {
            AdLogger.log(logTag, positionId + StringDecoder.decode(""));
            state.subManager.startLoading();
        } else {
            if (!isReady()) {
                AdLogger.info(logTag, positionId + StringDecoder.decode(""));
            } else {
                AdLogger.info(logTag, positionId + StringDecoder.decode(""));
            }

            // Fallback path: it is taken when there is no sub-manager or no accepted config. It
            // marks the queue done and lets the queue load by itself, in bid mode or in normal
            // mode.
            state.isPreferBid = true;
            markStateDone();
            if (state.isBidMode) {
                state.startLoading();
            } else {
                state.startNormal();
            }
        }
    }

    /**
     * send ad request
     */
    public void sendRequest(Map<String, Double> prices, AdErrorCallback callback) {
        if (AppCore.isTestEnvironment()) {
            AdLogger.log(logTag, positionId + StringDecoder.decode("") + toJson(prices));
        }

        AdConfigParams config = AdConfigParams.builder()
                .setAppKey(AppCore.getAppKey())
                .setUnitId(state.unitId)
                .setPosKey(state.chainPosId)
                .setSession(state.controller.getSession())
                .setPosId(state.controller.getUnitCode())
                .setSlotId(state.controller.getUnitId())
                .setType(1)
                .setPrices(prices)
                .setCallback(callback)
                .build();
        // This is set after the config is built and before loadAd, so it does not include the time
        // spent building the config.
        requestStartTime = SystemClock.uptimeMillis();
        PositionConfigManager.getInstance(state.context).loadAd(config);
    }

    @Override
    public boolean canProceed() {
        positionId = state.posId;
        // With no sub-manager there is nothing to bid, so the queue is marked done at once.
        if (state.subManager == null) {
            markStateDone();
        }

        AdLogger.log(logTag, positionId + StringDecoder.decode(""));

        // An empty queue skips the request entirely and goes straight to fallback loading.
        if (state.isEmpty()) {
            AdLogger.info(logTag, positionId + StringDecoder.decode(""));
            markStateDone();
            loadNextSource();
            return false;
        }

        return true;
    }

    @Override
    public void startFetch() {
        if (!running.compareAndSet(false, true)) return;

        // Prices must be collected before the facade release below, which may change the loaders'
        // state.
        Map<String, Double> prices = collectPrices();

        new AdLoadController.AdFacade(state.controller).release();

        // If neither callback arrives within REQUEST_DELAY_MS, onTimeout fails the round with code
        // 500.
        state.loadHandler.postDelayed(timeoutTask, REQUEST_DELAY_MS);
        sendRequest(prices, this);
    }
}
