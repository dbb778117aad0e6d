/*
 * Runs server-to-server bidding for one ad position on the TTAdSdk network, then loads the ad.
 * requestBidding sends the position id, region, ad id, type, source id and a floor in cents to
 * BiddingManager. A winning response stores its markup, price and win/loss notice arrays through
 * notifyWin. Once a request is sent, each outcome, won or failed, goes through postRun to
 * startAdLoad, which loads the ad and then fires the stored notice URLs. buildAdSlot turns bidAdm
 * into the request sent with the AdSlot. restoreAdState and applyServerExtras fill statsReporter
 * from the ad's JSON and the server extras.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractCsjBiddingSource extends BaseAdSource {

    /**
     * Bid markup. handleResponse overwrites it on every response, even one that ends as a failure,
     * and notifyWin sets it again on a win. buildAdSlot attaches it with withBid only when it is
     * non-empty.
     */
    public String bidAdm;
    /**
     * When true, buildAdSlot calls supportRenderControl on the builder.
     */
    public boolean supportRenderControl;

    public AbstractCsjBiddingSource(Context context, AdConfig3 adConfig,
                                   PositionConfigBean.PositionConfigItem configItem, AdListener3 adListener,
                                   AdContainer container, String adPosition) {
        super(context, adConfig, configItem, adListener, container, adPosition);
    }

    @Override
    public void onPrepare() {
        AdLogger.log(TAG, StringDecoder.decode("") + getSourceName() +
                StringDecoder.decode("") + getPosition() + StringDecoder.decode(""));
        super.onPrepare();
    }

    /**
     * Returns null here, so restoreAdState extracts from null unless a subclass returns the real
     * ad object.
     */
    public Object getAdSourceObject() {
        return null;
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    /**
     * When the source is not ready, no bid is requested and onLoadFailed runs instead. An empty
     * bid position id skips the network call but still goes on to startAdLoad with status 504.
     */
    public void requestBidding() {
        if (isReady()) {
            if (TextUtils.isEmpty(getBidPosId())) {
                postRun(String.valueOf(504), StringDecoder.decode(""));
                return;
            }
            // The floor is sent in whole cents and stays 0 when no positive floor is set. For
            // example, 1.235 becomes 123.5 through BigDecimal and intValue truncates it to 123.
            long floorPriceCents = 0;
            if (getBidFloor() > 0) {
                Double floorPrice = getBidFloor();
                if (floorPrice != null && floorPrice > 0) {
                    floorPriceCents = BigDecimal.valueOf(floorPrice).multiply(BigDecimal.valueOf(100.0)).intValue();
                }
            }

            BiddingManager.getInstance().requestBid(
                    getBidPosId(),
                    AppCore.getConfig().region(),
                    adId,
                    getAdType(),
                    sourceId,
                    floorPriceCents,
                    new BiddingCallback() {
                        // A win needs both conditions: the status matching the decoded success
                        // code, and non-empty markup. If the price cannot be parsed or the win
                        // report throws, the status becomes 512 and the response falls through to
                        // the failure report.
                        private void handleResponse(CSJS2SBiddingBean.Resp resp) {
                            String statusCode = String.valueOf(resp.getStatusCode());
                            if (TextUtils.isEmpty(statusCode)) {
                                statusCode = String.valueOf(512);
                            }
                            bidAdm = resp.getAdm();
                            if (StringDecoder.decode("").equals(statusCode) && !TextUtils.isEmpty(bidAdm)) {
                                try {
                                    Double bidPrice = Double.parseDouble(String.valueOf(resp.getPrice()));
                                    ProtocolStringList winNoticeUrlList = resp.getWinNoticeUrlList();
                                    ProtocolStringList lossNoticeUrlList = resp.getLossNoticeUrlList();
                                    String winNoticeUrls = JSON.toJSONString(winNoticeUrlList);
                                    String lossNoticeUrls = JSON.toJSONString(lossNoticeUrlList);
                                    reportBidWin(AbstractCsjBiddingSource.this, bidAdm, bidPrice, winNoticeUrls, lossNoticeUrls);
                                    return;
                                } catch (Exception e) {
                                    statusCode = String.valueOf(512);
                                }
                            }

                            // An empty description is replaced by a decoded default, so the
                            // failure report always carries some text.
                            String desc = resp.getDesc();
                            if (TextUtils.isEmpty(desc)) {
                                desc = StringDecoder.decode("");
                            }

                            reportBidFailure(AbstractCsjBiddingSource.this, statusCode, desc);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            dispatchSuccess((CSJS2SBiddingBean.Resp) data);
                        }

                        public void dispatchSuccess(CSJS2SBiddingBean.Resp resp) {
                            // Response handling runs as a TaskExecutor task rather than on the
                            // thread that delivered the callback.
                            TaskExecutor.execute(() -> handleResponse(resp));
                        }

                        // Transport failures are reported with status 510 on the calling thread.
                        // postRun still moves the load itself onto TaskExecutor.
                        @Override
                        public void onFail(String errorMessage) {
                            if (TextUtils.isEmpty(errorMessage)) {
                                errorMessage = StringDecoder.decode("");
                            }
                            reportBidFailure(AbstractCsjBiddingSource.this, String.valueOf(510), errorMessage);
                        }
                    }
            );
        } else {
            onLoadFailed();
        }
    }

    public static void reportBidWin(AbstractCsjBiddingSource abstractCsjBiddingSource, String bidAdm, Double bidPrice, String winNoticeUrls, String lossNoticeUrls) {
        abstractCsjBiddingSource.notifyWin(bidAdm, bidPrice, winNoticeUrls, lossNoticeUrls);
    }

    public static void reportBidFailure(AbstractCsjBiddingSource abstractCsjBiddingSource, String statusCode, String desc) {
        abstractCsjBiddingSource.postRun(statusCode, desc);
    }

    /**
     * Both bid wins and bid failures arrive here, so the ad load is attempted in either case. The
     * status code and description become the two arguments of startAdLoad.
     */
    private void postRun(String statusCode, String desc) {
        TaskExecutor.execute(() -> startAdLoad(statusCode, desc));
    }

    /**
     * The first parameter carries the bid status code and the second its description. They are
     * joined into the identifier passed to doLoad. If a load is already running, the call returns
     * at once and nothing is sent.
     */
    private void startAdLoad(String adPos, String args) {
        if (isLoading()) {
            return;
        }

        prepareLoad();

        String logIdent = adPos + StringDecoder.decode("") + args;
        doLoad(logIdent);
        prepare();

        // Runs after doLoad and prepare. sendNoticeUrls only sends when noticeUrls is set, which
        // in this class happens in notifyWin.
        sendNoticeUrls();
    }

    public abstract String getBidPosId();

    public boolean canShowAd() {
        return true;
    }

    /**
     * Times the JsonExtractor lookup and logs whether it found anything, along with the elapsed
     * milliseconds. A non-null result is cast to JSONObject, so any other type throws to the
     * caller. Returns null when nothing is found.
     */
    public JSONObject extractJsonObject(Object adObject) throws Throwable {
        long startMs = System.currentTimeMillis();
        Object result = JsonExtractor.extract(StringDecoder.decode(""), adObject);
        long endMs = System.currentTimeMillis();

        JSONObject jsonObject = null;
        if (result != null) {
            jsonObject = (JSONObject) result;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(""));
        sb.append(StringDecoder.decode(result != null ? "" : ""));
        sb.append(StringDecoder.decode(""));
        sb.append(endMs - startMs);
        sb.append(StringDecoder.decode(""));
        AdLogger.log(TAG, sb.toString());
        return jsonObject;
    }

    public void restoreAdState() {
        JSONObject adJson = null;
        JSONObject storedJson = null;
        try {
            // The nested field is stored as a JSON string. It is parsed into adJson, and two
            // values from the outer object are copied into it before the statistics fields are
            // read.
            storedJson = extractJsonObject(getAdSourceObject());
            if (storedJson != null && storedJson.has(StringDecoder.decode(""))) {
                String extJsonStr = storedJson.optString(StringDecoder.decode(""), StringDecoder.decode(""));
                adJson = new JSONObject(extJsonStr);
                adJson.put(StringDecoder.decode(""), storedJson.optString(StringDecoder.decode(""), null));
                adJson.put(StringDecoder.decode(""), storedJson.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable throwable) {
            AdLogger.error(null, StringDecoder.decode(""));
            if (getAdSourceObject() != null) {
                statsReporter.setAdClass(getAdSourceObject().getClass().getName());
            }
        } finally {
            if (adJson != null) {
                statsReporter.setBidInfo(adJson.optString(StringDecoder.decode(""), null));
                statsReporter.setSource(adJson.optString(StringDecoder.decode(""), null));
                statsReporter.setAdPos(adJson.optString(StringDecoder.decode(""), null));
                statsReporter.setTrackId(adJson.optString(StringDecoder.decode(""), null));
                statsReporter.setSessionId(adJson.optString(StringDecoder.decode(""), null));
            }

            // When the ad JSON was found but gave no source, the reporter's default source is used
            // instead.
            if (storedJson != null && TextUtils.isEmpty(statsReporter.getSource())) {
                statsReporter.setSource(statsReporter.getDefaultSource());
            }
        }

        // The plugin version is read separately, so an SDK error here is ignored and does not
        // affect the fields set above.
        try {
            statsReporter.setPluginVersion(TTAdSdk.getAdManager().getPluginVersion());
        } catch (Throwable t) {
        }
    }

    // Tries several JSON layouts for the ad source and stops at the first non-empty value.
    private void applySourceFromJson(JSONObject json) {
        // First layout: a field holding a JSON string whose parsed object has the source.
        if (json.has(StringDecoder.decode(""))) {
            try {
                String extJsonStr = json.optString(StringDecoder.decode(""));
                String source = new JSONObject(extJsonStr).optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(source)) {
                    statsReporter.setSource(source);
                    return;
                }
            } catch (JSONException e) {
            }
        }
        // Second layout: an object whose field holds a JSON string. That string is parsed, a
        // nested object is taken from it, and the source is read from that. A JSONException in
        // either layout just moves on to the next one.
        if (json.has(StringDecoder.decode(""))) {
            try {
                JSONObject outerJson = json.optJSONObject(StringDecoder.decode(""));
                if (outerJson != null) {
                    String innerJsonStr = outerJson.optString(StringDecoder.decode(""));
                    JSONObject innerJson = new JSONObject(innerJsonStr).optJSONObject(StringDecoder.decode(""));
                    if (innerJson != null) {
                        String source = innerJson.optString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(source)) {
                            statsReporter.setSource(source);
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
        // Last layout: the source as a plain top-level field. An empty value leaves statsReporter
        // unchanged.
        try {
            String source = json.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(source)) {
                statsReporter.setSource(source);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null map is ignored, and only String values are copied. Other types are logged but never
     * stored.
     */
    public void applyServerExtras(Map<String, Object> extras) {
        if (extras != null) {
            Object adIdObj = extras.get(StringDecoder.decode(""));
            Object adSignObj = extras.get(StringDecoder.decode(""));

            AdLogger.log(TAG + StringDecoder.decode(""), StringDecoder.decode("") + adIdObj);
            AdLogger.log(TAG + StringDecoder.decode(""), StringDecoder.decode("") + adSignObj);

            if (adIdObj instanceof String) {
                statsReporter.setAdId((String) adIdObj);
            }
            if (adSignObj instanceof String) {
                statsReporter.setAdSign((String) adSignObj);
            }
        }
    }

    public TTAdNative createAdNative2() {
        return TTAdSdk.getAdManager().createAdNative(context);
    }

    public AdSlot buildAdSlot() {
        // Screen size is the default for both the image size and the express view size. The
        // express size is converted to dp, so at density 3.0 a 1080x1920 px screen gives 360x640
        // dp.
        int screenWidthPx = ScreenUtils.getAppScreenWidth();
        int screenHeightPx = ScreenUtils.getAppScreenHeight();

        AdSlot.Builder builder = new AdSlot.Builder().setCodeId(adId).setSupportDeepLink(true).setAdCount(1)
                .setImageAcceptedSize(screenWidthPx, screenHeightPx)
                .setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidthPx), SizeUtils.px2dp(screenHeightPx))
                .setUserID(AppCore.getUserId())
                .setMediaExtra(getMediaExtra())
                .setOrientation(1);

        // This hook runs before render control and the bid markup are added.
        configureBuilder(builder);

        if (supportRenderControl) {
            builder.supportRenderControl();
        }

        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }

        // Splash slots prefer the container's size, but only once it has been laid out with
        // positive width and height. Otherwise the screen size is set again. If the container has
        // no view group, the defaults stay as they are.
        if (getSourceType() == AdSourceType.SPLASH && this.adContainer != null) {
            ViewGroup adContainer = this.adContainer.getViewGroup();
            if (adContainer != null) {
                int containerWidthPx = adContainer.getWidth();
                int containerHeightPx = adContainer.getHeight();
                if (containerWidthPx > 0 && containerHeightPx > 0) {
                    builder.setImageAcceptedSize(containerWidthPx, containerHeightPx);
                    builder.setExpressViewAcceptedSize(SizeUtils.px2dp(containerWidthPx), SizeUtils.px2dp(containerHeightPx));
                } else {
                    builder.setImageAcceptedSize(screenWidthPx, screenHeightPx);
                    builder.setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidthPx), SizeUtils.px2dp(screenHeightPx));
                }
            }
        }

        return builder.build();
    }

    /**
     * primeRit and adloadSeq go into the slot only in debug mode. Release builds just log the ad
     * id.
     */
    public void configureBuilder(AdSlot.Builder builder) {
        if (AppCore.isDebugMode()) {
            AdLogger.debug(TAG, StringDecoder.decode("") + adId + StringDecoder.decode("") +
                    primeRit + StringDecoder.decode("") + adloadSeq);
            builder.setPrimeRit(primeRit).setAdloadSeq(adloadSeq);
        } else {
            AdLogger.debug(TAG, StringDecoder.decode("") + adId + StringDecoder.decode(""));
        }
    }

    @Override
    public void sendImpressionUrls() {
        super.sendImpressionUrls();
        // After the inherited handling, the win notice URLs are fired again with one placeholder
        // substituted. Each URL is its own request whose result or error is only logged.
        List<String> urlList = JSON.parseArray(noticeUrls, String.class);
        if (urlList != null) {
            for (String url : urlList) {
                String replacedUrl = url.replace(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger.log(TAG + StringDecoder.decode(""), StringDecoder.decode("") + replacedUrl);
                BidTaskChain taskChain = (BidTaskChain) BidTaskChain.create(AppCore.getApplication())
                        .withSource(replacedUrl)
                        .map(s -> {
                            logRequest(s);
                        })
                        .onError(error -> {
                            logLoadError(error);
                        })
                        .build();
                taskChain.execute();
            }
        }
    }

    public void sendTrackingUrls() {
        // Loss notices go out only once the list is set and the source is ready. Each URL is sent
        // unmodified as a separate request.
        if (trackingUrls != null && isReady()) {
            List<String> urlList = JSON.parseArray(trackingUrls, String.class);
            if (urlList != null) {
                for (String url : urlList) {
                    AdLogger.log(TAG, StringDecoder.decode("") + url);
                    BidTaskChain taskChain = (BidTaskChain) BidTaskChain.create(AppCore.getApplication())
                            .withSource(url)
                            .map(s -> {
                                logParsedResponse(s);
                            })
                            .onError(error -> {
                                logRequestError(error);
                            })
                            .build();
                    taskChain.execute();
                }
            }
        }
    }

    public void sendNoticeUrls() {
        if (noticeUrls != null && isReady()) {
            String positionType = "";
            // The ad type name picks one of five position-type strings. Any other name leaves it
            // empty, so that placeholder is replaced with nothing.
            if (getConfigItem() != null) {
                String loaderType = getConfigItem().getAdTypeName();
                if (loaderType.equals(StringDecoder.decode(""))) {
                    positionType = StringDecoder.decode("");
                } else if (loaderType.equals(StringDecoder.decode(""))) {
                    positionType = StringDecoder.decode("");
                } else if (loaderType.equals(StringDecoder.decode(""))) {
                    positionType = StringDecoder.decode("");
                } else if (loaderType.equals(StringDecoder.decode(""))) {
                    positionType = StringDecoder.decode("");
                } else if (loaderType.equals(StringDecoder.decode(""))) {
                    positionType = StringDecoder.decode("");
                }
            }

            List<String> urlList = JSON.parseArray(noticeUrls, String.class);
            if (urlList != null) {
                for (String url : urlList) {
                    // The three placeholder substitutions run in sequence on each URL: a fixed
                    // value first, then the source priority, then the position type.
                    String processedUrl = url.replace(StringDecoder.decode(""), StringDecoder.decode(""))
                            .replace(StringDecoder.decode(""), String.valueOf(priority))
                            .replace(StringDecoder.decode(""), positionType);
                    AdLogger.log(TAG + StringDecoder.decode(""),
                            StringDecoder.decode("") + String.valueOf(priority)
                                    + StringDecoder.decode("") + positionType + StringDecoder.decode("") + processedUrl
                    );
                    BidTaskChain taskChain = (BidTaskChain) BidTaskChain.create(AppCore.getApplication())
                            .withSource(processedUrl)
                            .map(s -> {
                                logRequestResult(s);
                            })
                            .onError(error -> {
                                logVolleyError(error);
                            })
                            .build();
                    taskChain.execute();
                }
            }
        }
    }

    /**
     * These log helpers write fixed messages and ignore their argument, whether it is a response
     * body or an error.
     */
    private void logVolleyError(VolleyError error) {
        AdLogger.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logRequest(String body) {
        AdLogger.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logLoadError(VolleyError error) {
        AdLogger.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logRequestResult(String body) {
        AdLogger.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logRequestError(VolleyError error) {
        AdLogger.log(TAG, StringDecoder.decode(""));
    }

    private void logParsedResponse(String body) {
        AdLogger.log(TAG, StringDecoder.decode(""));
    }

    /** The win notice addresses of the bid this source won (a JSON array), called when its ad loads and shows. */
    public String noticeUrls;
    /** The loss notice addresses of the bid (a JSON array). */
    public String trackingUrls;
    /** The network's test parameters, used by a debug build only. */
    public int primeRit;
    /**
     * Paired with primeRit and used only inside configureBuilder.
     */
    public int adloadSeq;

    /** The bidding server answered with an ad: keeps its markup, price and notices, then loads it. */
    public void notifyWin(String adm, Double price, String winNoticeUrls, String lossNoticeUrls) {
        bidAdm = adm;
        bidPrice = price;
        noticeUrls = winNoticeUrls;
        trackingUrls = lossNoticeUrls;
        // Status "0" with an empty description starts the load. Because noticeUrls was just set,
        // sendNoticeUrls inside startAdLoad sends these win notices.
        postRun(String.valueOf(0), "");
    }

    /** The data the network hands back with its reward callback: the user the ad was shown to. */
    public String getMediaExtra() {
        // The current user id is sent as the slot's media extra and also as its user id in
        // buildAdSlot.
        return AppCore.getUserId();
    }
}
