/*
 * Adapts a GDT (com.qq.e) reward-video ad to the BaseAdSource framework and adds optional
 * server-to-server bidding when the configured bid type is 1. requestBid gets a buyer id from
 * GDTAdSdk and asks GdtBidder for a bid. Its callback moves onto TaskExecutor and then either
 * reports the first bid's price through reportBid or refreshes, reports an error and sends a loss
 * code. reportWinPrice and reportBidResult fill price, index, ad id and token macros into the
 * stored bidData and reportBody and send them through BidTaskChain. Most paths are gated on the
 * inherited status field equalling STATUS_EXPIRED together with biddingMode. createRewardVideoAd
 * builds the SDK ad object, and reportPluginInfo copies SDK settings into statsReporter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Subclasses supply loadAd and onBidResult; the loader callbacks below call them only outside
 * bidding mode.
 */
public abstract class AbstractRewardVideoAd extends BaseAdSource {

    /**
     * Held weakly so the ad object does not keep an Activity alive; getActivity refills it on
     * demand.
     */
    public WeakReference<Activity> activityRef;

    public AbstractRewardVideoAd(Context context, AdConfig3 listener, PositionConfigBean.PositionConfigItem config,
                                 AdListener3 adContainer, AdContainer innerListener,String posId) {
        super(context, listener, config, adContainer, innerListener, posId);
        // Fills activityRef during construction so later callers usually get a cached activity.
        getActivity();
    }

    /**
     * Codes compared with the inherited status field; only STATUS_EXPIRED is tested in this class,
     * as part of the gate on every bidding path.
     */
    public interface AdStatus {

       int STATUS_NONE = -1;

       int STATUS_OK = 1;

       int STATUS_TIMEOUT = 2;

       int STATUS_FAILED = 3;

       int STATUS_CANCELLED = 4;

       int STATUS_EXPIRED = 5;
    }

    /**
     * Placeholders that reportWinPrice and reportBidResult replace inside the stored bidData and
     * reportBody.
     */
    private static final String priceMacro = StringDecoder.decode("");

    private static final String indexMacro = StringDecoder.decode("");

    private static final String adIdMacro = StringDecoder.decode("");

    private static final String tokenMacro = StringDecoder.decode("");

    /**
     * These four helpers back the success and error callbacks of the report requests; none of them
     * puts its argument into the logged text.
     */
    private void logVolleyError(VolleyError e) {
        AdLogger.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logRequestMessage(String e) {
        AdLogger.log(TAG, StringDecoder.decode(""));
    }

    private void logRequestPrefixed(String e) {
        AdLogger.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void logVolleyFailure(VolleyError error) {
        AdLogger.log(TAG, StringDecoder.decode(""));
    }


    /**
     * Returns a new ShowListenerWrapper on each call, so the result should be kept rather than
     * re-wrapped.
     */
    public AdShowCallback wrapAdListener(AdShowCallback listener) {
        return new ShowListenerWrapper(listener);
    }

    /**
     * 替换价格与序号宏后上报竞价数据
     */
    public void reportWinPrice() {
        // Sends only when there is stored bid data, status is STATUS_EXPIRED and the bid type is
        // 1; otherwise it does nothing.
        if (bidData != null && status == AdStatus.STATUS_EXPIRED && biddingMode == 1) {
            // The win price is scaled by 100 with BigDecimal, so 12.34 becomes "1234.00" rather
            // than a binary-float string; a slotIndex of 0 empties the index macro, while 2 gives
            // "2". bidData is overwritten, so a repeat call finds no macros left and resends the
            // same body.
            bidData = bidData.replace(priceMacro, BigDecimal.valueOf(getWinPrice()).multiply(BigDecimal.valueOf(100)).toString()).replace(indexMacro, slotIndex == 0 ? "" : String.valueOf(slotIndex));
            AdLogger.log(TAG, StringDecoder.decode("") + slotIndex + StringDecoder.decode("") + bidData);
            ((BidTaskChain) BidTaskChain.create(AppCore.getApplication()).setBody(bidData)
                    .onSuccess(e -> logRequestMessage(e)).onError(e -> logVolleyFailure(e)).build()).execute();
        }
    }

    /**
     * Returns a new InteractionListenerWrapper around the given callback on each call.
     */
    public AdInteractionCallback wrapInteractionListener(AdInteractionCallback adContainer) {
        return new InteractionListenerWrapper(adContainer);
    }

    /**
     * 从扩展参数中取出数据并记录
     */
    public void saveExtras(Map<String, Object> mExtras) {
        if (mExtras != null) {
            // Only a String value is recorded; a missing key or a value of any other type is
            // ignored.
            Object extras = mExtras.get(StringDecoder.decode(""));
            if (extras instanceof String) {
                statsReporter.record((String) extras);
            }
        }
    }

    /**
     * 广告源是否可用
     */
    public boolean isEnabled() {
        // Returns true unconditionally here.
        return true;
    }

    public Activity getActivity() {
        // Resolves again when nothing is cached or when the cached activity has been
        // garbage-collected.
        if (activityRef == null || activityRef.get() == null) {
            Activity topActivity = ActivityUtils.getActivityByContext(context);
            // Falls back to the top activity when the context is not tied to one; a null result is
            // still wrapped, so the next call tries again.
            topActivity = topActivity == null ? ActivityUtils.getTopActivity() : topActivity;
            activityRef = new WeakReference<>(topActivity);
        }
        // May return null when no activity can be found.
        return activityRef.get();
    }

    /**
     * 是否能取到 Activity
     *
     * @return
     */
    public boolean hasActivity() {
        return getActivity() != null;
    }

    /**
     * Read once per instance from AdProdConfigLoader; the value 1 turns on every bidding branch.
     */
    public final int biddingMode = AdProdConfigLoader.getInstance().getBidType();

    /**
     * 是否参与竞价
     */
    public boolean isBiddingMode() {
        return biddingMode == 1;
    }

    /**
     * 请求竞价
     */
    public void requestBid() {
        // Bidding runs only when status is STATUS_EXPIRED and the bid type is 1; in every other
        // case the pending callback and price are cleared and onBidFailed is called.
        if (status == AdStatus.STATUS_EXPIRED) {
            if (biddingMode == 1) {
                String buyerId = GDTAdSdk.getGDTAdManger().getBuyerId(new HashMap<>());
                // Without a buyer id no bid request is sent: the error is reported and the ad is
                // refreshed instead.
                if (TextUtils.isEmpty(buyerId)) {
                    reportError(StringDecoder.decode(""));
                    refresh();
                    return;
                }
                // The app id from getAdUnitId is sent first; both callback outcomes are handed to
                // TaskExecutor before any further work is done.
                GdtBidder.getInstance().requestBid(getAdUnitId(), positionId, buyerId,
                        sdkParam, getBidParams(), new BiddingCallback() {
                            /**
                             * 应用竞价结果
                             * @param response 竞价结果
                             */
                            private void applyBidResult(GDTS2SBiddingBean.Resp response) {
                                String token = response.getToken();
                                List<GDTS2SBiddingBean.SeatBid> seatBids = response.getSeatbidList();
                                // Only the first bid of the first seat is used; an empty seat or
                                // bid list falls through to the failure path.
                                if (!seatBids.isEmpty()) {
                                    List<GDTS2SBiddingBean.Bid> bids = seatBids.get(0).getBidList();
                                    if (!bids.isEmpty()) {
                                        GDTS2SBiddingBean.Bid bid = bids.get(0);
                                        if (String.valueOf(bid.getPrice()) != null) {
                                            try {
                                                // Bid prices arrive in cents, so 1500 becomes 15.0.
                                                Double price = ((double) bid.getPrice()) / 100;
                                                // A successful report returns early; an exception
                                                // thrown here falls through to the failure path with
                                                // code 512.
                                                timedReportBid(AbstractRewardVideoAd.this, token, price, bid.getNurl(), bid.getLurl());
                                                return;
                                            } catch (Exception ignored) {
                                                // 出错时按竞价失败处理
                                            }
                                        }
                                    }
                                }
                                // 下面全是错误处理
                                String bidCode = String.valueOf(512);
                                // Code 512 is kept when no usable bid was found; a non-empty nbr
                                // value replaces it, and each recognised value appends its own
                                // text to the message.
                                String msg = StringDecoder.decode("");
                                if (!TextUtils.isEmpty(response.getNbr())) {
                                    bidCode = response.getNbr();
                                    if (StringDecoder.decode("").equals(bidCode)) {
                                        msg += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(bidCode)) {
                                        msg += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(bidCode)) {
                                        msg += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(bidCode)) {
                                        msg += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(bidCode)) {
                                        msg += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(bidCode)) {
                                        msg += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(bidCode)) {
                                        msg += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(bidCode)) {
                                        msg += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(bidCode)) {
                                        msg += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(bidCode)) {
                                        msg += StringDecoder.decode("");
                                    } else if (StringDecoder.decode("").equals(bidCode)) {
                                        msg += StringDecoder.decode("");
                                    }
                                }
                                // Failure handling also goes through TaskExecutor, like the
                                // success path.
                                postResult(bidCode, msg);
                            }

                            /**
                             * 在任务线程中处理竞价结果
                             * @param response 竞价结果
                             */
                            public void postResponse(GDTS2SBiddingBean.Resp response) {
                                // The bidder's callback thread only schedules the work; the
                                // parsing runs later on the task executor.
                                TaskExecutor.execute(() -> applyBidResult(response));
                            }

                            private void postResult(String code, String msg) {
                                TaskExecutor.execute(() -> applyFailure(code, msg));
                            }

                            private void applyFailure(String code, String msg) {
                                // On failure the ad is refreshed, the error is reported as the
                                // code followed by the message, and a loss is reported with an
                                // empty ad id, price 0 (so the price macro becomes empty) and code
                                // 4.
                                timedRefresh(AbstractRewardVideoAd.this);
                                timedReportError(AbstractRewardVideoAd.this, code + StringDecoder.decode("") + msg);
                                AbstractRewardVideoAd.this.reportBidResult("", 0, 4);
                            }

                            @Override
                            public void onSuccess(Object response) {
                                postResponse((GDTS2SBiddingBean.Resp) response);
                            }

                            @Override
                            public void onFail(String errorCode) {
                                // A transport failure uses code 510 and passes the bidder's error
                                // code through as the message.
                                postResult(String.valueOf(510), errorCode);
                            }
                        });
            } else {
                // Clearing bidCallback and bidPrice before onBidFailed keeps a later updateEcpm
                // from reusing a stale price.
                bidCallback = null;
                bidPrice = null;
                onBidFailed();
            }
        } else {
            bidCallback = null;
            bidPrice = null;
            onBidFailed();
        }
    }

    /**
     * Runs refresh and measures wall-clock time, printing the duration only when it exceeds a
     * fixed threshold; the two helpers below follow the same pattern for reportError and
     * reportBid.
     */
    public static void timedRefresh(AbstractRewardVideoAd ad) {
        long costTime2 = System.currentTimeMillis();
        ad.refresh();
        costTime2 = System.currentTimeMillis() - costTime2;
        if (costTime2 > 1730700583794L) {
            System.out.println(costTime2 + "");
        }
    }

    public static void timedReportError(AbstractRewardVideoAd ad, String stringBuilder) {
        long costTime2 = System.currentTimeMillis();
        ad.reportError(stringBuilder);
        costTime2 = System.currentTimeMillis() - costTime2;
        if (costTime2 > 1730700583794L) {
            System.out.println(costTime2 + "");
        }
    }

    public static void timedReportBid(AbstractRewardVideoAd ad, String token, Double price, String nurl, String lurl) {
        long costTime2 = System.currentTimeMillis();
        ad.reportBid(token, price, nurl, lurl);
        costTime2 = System.currentTimeMillis() - costTime2;
        if (costTime2 > 1730700583794L) {
            System.out.println(costTime2 + "");
        }
    }

    /**
     * Receives a string chosen from the loader's SDK tag together with bidCode; it is called only
     * outside bidding mode.
     */
    public abstract void onBidResult(String price, int type);

    /**
     * 加载广告
     */
    public abstract void loadAd();

    @Override
    public void onAdLoaded2(AdLoader loader) {
        super.onAdLoaded2(loader);
        // Outside bidding mode, loading starts as soon as the loader reports a load; in bidding
        // mode this method only forwards to super.
        if (isSupported() && !isBiddingMode()) {
            loadAd();
        }
    }

    /**
     * 加载器返回结果
     *
     * @param loader
     */
    @Override
    public void onLoaderReady(AdLoader loader) {
        super.onLoaderReady(loader);
        if (isSupported() && !isBiddingMode()) {
            // One of two strings is chosen by comparing the SDK tag with a fixed value; the
            // inherited bidCode is passed through unchanged.
            String adSourceTag = loader.getSdk().getTag();
            onBidResult(adSourceTag.equals(StringDecoder.decode("")) ? StringDecoder.decode("") :
                    StringDecoder.decode(""), bidCode);
        }
    }

    /**
     * 按竞价模式设置价格，price 以分为单位，为 -1 时表示无价格
     */
    public void updateEcpm(int price, String priceText) {
        // In bidding mode the stored bidPrice is used and a null price leaves the price unset;
        // otherwise the cents value is converted, for example 1234 becomes 12.34, and -1 leaves
        // the price unset.
        if (status == AdStatus.STATUS_EXPIRED) {
            if (biddingMode == 1) {
                Double currentPrice = bidPrice;
                if (currentPrice != null) {
                    setPrice(currentPrice);
                }
            } else if (price != -1) {
                setPrice(price / 100.0);
            }
        } else {
            // When status is not STATUS_EXPIRED the text price is parsed instead; null or
            // unparsable text silently leaves the price unchanged.
            try {
                setPrice(Double.valueOf(priceText));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 竞价异常返回
     *
     * @param bidCode 状态码
     * @param errMsg  错误信息
     */
    public void notifyBidError(int bidCode, String errMsg) {
        // Only an AdListener receives the code and message; any other listener gets just
        // onAdShowFailed, without details.
        if (adListener != null) {
            if (adListener instanceof AdListener) {
                AdListener listener2 = (AdListener) adListener;
                listener2.onAdError(new AdError2(bidCode, errMsg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    public void reportBidResult(String adId, int price, int code) {
        // Uses the same gate as reportWinPrice, but works on reportBody.
        if (reportBody != null && this.status == AdStatus.STATUS_EXPIRED && biddingMode == 1) {
            // A price of 0 fills the price macro with an empty string; for example, 1500 fills it
            // with "1500".
            String priceStr = price == 0 ? "" : String.valueOf(price);
            AdLogger.log(TAG + StringDecoder.decode(""),
                    StringDecoder.decode("") + reportBody
                            + StringDecoder.decode("") + priceMacro + StringDecoder.decode("") + priceStr + StringDecoder.decode("")
                            + adIdMacro + StringDecoder.decode("") + adId + StringDecoder.decode("")
                            + tokenMacro + StringDecoder.decode("") + code);

            // reportBody is overwritten, so only the first report fills the macros and later calls
            // resend that body.
            reportBody = reportBody.replace(priceMacro, priceStr).replace(adIdMacro, adId)
                    .replace(tokenMacro, String.valueOf(code));
            AdLogger.log(TAG + StringDecoder.decode(""),
                    StringDecoder.decode("") + price + StringDecoder.decode("") + reportBody);
            ((BidTaskChain) BidTaskChain.create(AppCore.getApplication()).setBody(reportBody)
                    .onSuccess(e -> logRequestPrefixed(e)).onError(e -> logVolleyError(e))
                    .build()).execute();
        }
    }

    public void reportBidSuccess() {
        // Success uses code 1, whereas the bid-failure path uses code 4; the price sent is the
        // inherited bidCode.
        reportBidResult(SdkTagConverter.convert(adLoader.getSdk().getTag()), bidCode, 1);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceResolver.resolve(this);
    }

    public String getAdUnitId() {
        // Throws ClassCastException if getSdk does not return an AdSdkInitializer.
        AdSdkInitializer item = (AdSdkInitializer) getSdk();
        return item.getAppId();
    }


    public JSONObject parseJsonResult(Object info) throws Throwable {
        AdLogger.log(TAG, StringDecoder.decode(""));
        long timeTmp = System.currentTimeMillis();
        // The extraction time is measured only so it can be logged; a non-JSONObject result throws
        // ClassCastException from the cast, and null is returned as null.
        Object contentObj = JsonExtractor.extract(StringDecoder.decode(""), info);
        long costTime = System.currentTimeMillis() - timeTmp;
        JSONObject result = (JSONObject) contentObj;
        AdLogger.log(TAG,
                StringDecoder.decode("") + StringDecoder.decode((contentObj != null ? "" : "")) + StringDecoder.decode("") + costTime + StringDecoder.decode(""));
        return result;
    }

    public void reportPluginInfo() {
        JSONObject jsonObject = null;
        JSONObject result = null;
        try {
            // result is created only when settings exist, so the finally block copies nothing when
            // they are absent.
            jsonObject = (JSONObject) getSettingsObject();
            if (jsonObject != null) {
                result = new JSONObject();
                String channel = jsonObject.optString(StringDecoder.decode(""), null);
                result.put(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode(""), null));
                result.put(StringDecoder.decode(""), jsonObject.optString(StringDecoder.decode(""), null));
                // The nested object is parsed from a string field with a default; text that is not
                // valid JSON throws, and the keys already put are still copied by the finally
                // block.
                JSONObject innerJson = new JSONObject(jsonObject.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                result.put(StringDecoder.decode(""), innerJson.optString(StringDecoder.decode(""), null));
                result.put(StringDecoder.decode(""), innerJson.optString(StringDecoder.decode(""), null));
                // The channel taken from the outer settings wins; the nested object is consulted
                // only when that value is empty.
                if (TextUtils.isEmpty(channel)) {
                    JSONObject channelInfo = innerJson.optJSONObject(StringDecoder.decode(""));
                    if (channelInfo != null) {
                        channel = channelInfo.optString(StringDecoder.decode(""));
                    }
                }
                result.put(StringDecoder.decode(""), channel);
            }
            if (AppCore.isTestEnvironment()) {
                AdLogger.logDebug(TAG, StringDecoder.decode("") + (result != null ? result.toString() : StringDecoder.decode("")));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            AdLogger.logError(null, StringDecoder.decode(""));
        } finally {
            // Runs even after an exception, so a partly filled result still updates statsReporter
            // and missing keys become null.
            if (result != null) {
                statsReporter.setSdkName(result.optString(StringDecoder.decode(""), null));
                statsReporter.setSdkVersion(result.optString(StringDecoder.decode(""), null));
                statsReporter.setAdUnitId(result.optString(StringDecoder.decode(""), null));
                statsReporter.setScene(result.optString(StringDecoder.decode(""), null));
                statsReporter.setChannel(result.optString(StringDecoder.decode(""), null));
            }

        }

        try {
            // Kept in its own try block so a failure reading the plugin version cannot affect the
            // settings copied above.
            statsReporter.setPluginVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable ignored) {
        }
    }

    public RewardVideoAD createRewardVideoAd(Context context, String adUnitId, RewardVideoADListener listener, String token) {
        Boolean muted = null;
        int mutedState = this.mutedState;
        // A mutedState of 0 leaves the SDK default; 1 passes false and any other value passes true
        // to the constructor flag.
        if (mutedState != 0) {
            muted = !(mutedState == 1);
        }

        RewardVideoAD ad;
        // Without a token a plain request is built; with a token and no mute choice, true is
        // passed for the flag.
        if (TextUtils.isEmpty(token)) {
            if (muted == null) {
                ad = new RewardVideoAD(context, adUnitId, listener);
            } else {
                ad = new RewardVideoAD(context, adUnitId, listener, muted);
            }
        } else {
            if (muted != null) {
                ad = new RewardVideoAD(context, adUnitId, listener, muted, token);
            } else {
                ad = new RewardVideoAD(context, adUnitId, listener, true, token);
            }
        }
        // Every created ad gets server-side verification options carrying the user id and custom
        // data.
        ad.setServerSideVerificationOptions(new ServerSideVerificationOptions
                .Builder().setUserId(getUserId()).setCustomData(getCustomData()).build());
        return ad;
    }

    /** The token of the won S2S bid; the ad is then requested with it (none: a plain request). */
    protected String loadOption;
}
