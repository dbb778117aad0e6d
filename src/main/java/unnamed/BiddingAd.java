/*
 * Connects the Kuaishou ad SDK to the base ad source for server-to-server bidding. requestBid gets
 * a bid token from the SDK load manager and sends it through BiddingManager2. On a good result it
 * writes the first bid's price and win URL back into the response, stores that as JSON in
 * bidResponse and passes it to notifyWin. Every failure goes through loadAsync to a background
 * task that fails the load and reports a loss. reportWin and reportLoss fill URL templates and
 * send them through BidTaskChain. Once bidResponse is set, createSceneBuilder adds it to each
 * scene it builds.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对接快手的Bidding广告
 */
public abstract class BiddingAd extends BaseAdSource {

    /**
     * Set only in handleBidResponse after a successful bid; createSceneBuilder attaches it to
     * scenes when non-empty.
     */
    public String bidResponse;

    public BiddingAd(Context context, AdConfig3 adConfig, PositionConfigBean.PositionConfigItem itemConfig, AdListener3 listener, AdContainer adContainer, String sdkPlacementId) {
        super(context, adConfig, itemConfig, listener, adContainer, sdkPlacementId);
    }


    /**
     * 竞价失败时需要调用此方法，通知广告源失败
     *
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    private void loadAsync(String errorCode, String errorMessage) {
        // Runs the failure off the calling thread; callers are the bidding callback and the
        // empty-token path in requestBid.
        TaskExecutor.execute(() -> {
            doLoad(errorCode, errorMessage);
        });
    }

    private void doLoad(String errorCode, String errorMessage) {
        // A failure that arrives after the load has finished is dropped, so no second failure and
        // no loss notice are sent.
        if (loadFinished) {
            return;
        }
        // prepareLoad comes before onLoadFailed, the same order runIfSdkReady uses; the failure
        // text joins the code, a decoded separator and the message, and reportLoss then sends the
        // loss notice.
        prepareLoad();
        onLoadFailed(errorCode + StringDecoder.decode("") + errorMessage);
        reportLoss();
    }

    /**
     * 创建AdScene的Builder
     *
     * @return KsScene.Builder
     */
    public KsScene.Builder createSceneBuilder() {
        // adId must parse as a long; otherwise this throws, and because getBidToken calls it,
        // requestBid throws too.
        KsScene.Builder scene = new KsScene.Builder(Long.parseLong(adId));
        Map<String, String> rewardValue = new HashMap<>();
        // The reward token and the user id go into the scene's reward callback extras under
        // decoded keys.
        rewardValue.put(StringDecoder.decode(""), getRewardToken());
        rewardValue.put(StringDecoder.decode(""), getRewardUserId());
        scene.rewardCallbackExtraData(rewardValue);
        if (!TextUtils.isEmpty(bidResponse)) {
            scene.setBidResponse(bidResponse);
        }
        return scene;
    }

    /**
     * 判断SDK是否初始化，执行任务或设置失败
     *
     * @param r 任务
     */
    public void runIfSdkReady(Runnable r) {
        // A null load manager is treated as an uninitialised SDK, so the load fails instead of
        // running r.
        if (KsAdSDK.getLoadManager() == null) {
            prepareLoad();
            onLoadFailed(StringDecoder.decode(""));
        } else {
            r.run();
        }
    }

    /**
     * 广告SDK是否可用，用于对象判断
     *
     * @return boolean
     */
    @Override
    public boolean isAvailable() {
        return checkReady();
    }

    /**
     * Copies one decoded key's value as a string into adInfo; a null map or a missing value leaves
     * adInfo unchanged.
     */
    public void setExtraData(Map<String, Object> extraData) {
        if (extraData != null) {
            Object value = extraData.get(StringDecoder.decode(""));
            if (value != null) {
                adInfo.setExtraInfo(value.toString());
            }
        }
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public void reportWin() {
        // With no win template, no win notice is sent.
        if (bidTemplate != null) {
            double price = getPrice();
            // Two placeholders get getPrice() and bidPrice as decimal strings; for example, a
            // price of 12.5 becomes "12.5".
            String url = bidTemplate.replace(StringDecoder.decode(""), String.valueOf(price))
                .replace(StringDecoder.decode(""), String.valueOf(bidPrice));
            AdLogger.logInfo(TAG + StringDecoder.decode(""), StringDecoder.decode("") + price + StringDecoder.decode("") + bidPrice + url);
            ((BidTaskChain) BidTaskChain.of(AppCore.getApplication())
                .setPayload(url)
                .map(response -> logBidResult(response))
                .onError(e -> onBidRequestError(e))
                .build())
                .execute();
        }
    }

    @Override
    public void reportLoss() {
        // With no loss template, nothing is sent.
        if (resultTemplate != null) {
            AdLoader loader = getBidLoader();
            // If there is no bid loader, an empty source name is passed on to the status check.
            String values = loader != null ? loader.getConfig().getSourceName() : "";
            // Status is 1 when the source name matches a decoded constant and 2 otherwise; a
            // reason is resolved only for status 2.
            int status = getBidStatus(values);
            String reason = StringDecoder.decode("");
            if (status == 2) {
                reason = resolveStatus(values);
            }
            // Fills the floor from getBidFloor, the status and the reason into the result
            // template.
            String url = resultTemplate.replace(StringDecoder.decode(""), String.valueOf(getBidFloor()))
                .replace(StringDecoder.decode(""), String.valueOf(status))
                .replace(StringDecoder.decode(""), reason);
            AdLogger.logInfo(TAG + StringDecoder.decode(""), StringDecoder.decode("") + resultTemplate);
            AdLogger.logInfo(TAG + StringDecoder.decode(""), StringDecoder.decode("") + getBidFloor() + StringDecoder.decode("") + status + StringDecoder.decode("") + reason);
            AdLogger.logInfo(TAG + StringDecoder.decode(""), StringDecoder.decode("") + url);
            //请求
            ((BidTaskChain) BidTaskChain.of(AppCore.getApplication())
                .setPayload(url)
                .map(response -> logBidError(response))
                .onError(e -> onBidError(e))
                .build())
                .execute();
        }
    }


    /**
     * Maps a source name to a reason string through three comparisons, with a fallback when none
     * match.
     */
    private String resolveStatus(String adx) {
        if (StringDecoder.decode("").equals(adx)) {
            return StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(adx)) {
            return StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(adx)) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    public void applyAdInfo() {
        AdInfo adInfo;
        try {
            adInfo = (AdInfo)
                getBiddingObject();
        } catch (Throwable e) {
            e.printStackTrace();
            AdLogger.logError(null, StringDecoder.decode(""));
            return;
        }
        if (adInfo != null) {
            if (adInfo.adBaseInfo != null) {
                // A non-empty app name brings in the developer and package too; otherwise only the
                // product name is used as the app name.
                if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                    this.adInfo.setAppName(adInfo.adBaseInfo.appName);
                    this.adInfo.setDeveloper(adInfo.adBaseInfo.corporationName);
                    this.adInfo.setPackageName(adInfo.adBaseInfo.appPackageName);
                } else {
                    this.adInfo.setAppName(adInfo.adBaseInfo.productName);
                }
                this.adInfo.setDescription(adInfo.adBaseInfo.adDescription);
            }
        }
    }

    private int getBidStatus(String values) {
        if (StringDecoder.decode("").equals(values)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void requestBid() {
        // If checkReady fails, no token is requested and onNotReady handles it.
        if (checkReady()) {
            String token = getBidToken();
            // A null or empty token, for example when the load manager is missing, fails the load
            // asynchronously with code 504.
            if (TextUtils.isEmpty(token)) {
                loadAsync(String.valueOf(504), StringDecoder.decode(""));
                return;
            }
            BiddingManager2.getInstance().bid(token, adId, getTimeout(), buildExtraData(), new BiddingCallback() {
                @Override
                public void onSuccess(Object response) {
                    KuaiShouS2SBiddingBean.Resp resp = (KuaiShouS2SBiddingBean.Resp) response;
                    handleBidResponse(resp);
                }

                @Override
                public void onFail(String message) {
                    // A transport-level failure from the bidding manager fails the load with code
                    // 510.
                    reportFailure(BiddingAd.this, String.valueOf(510), message);
                }

                public void handleBidResponse(KuaiShouS2SBiddingBean.Resp response) {
                    KuaiShouS2SBiddingBean.KsOriginResponse ksOriginResponse = response.getKsOriginResponse();
                    String code = String.valueOf(ksOriginResponse.getResult());
                    String msg = ksOriginResponse.getErrorMsg();

                    List<KuaiShouS2SBiddingBean.AdBids> adBids = ksOriginResponse.getAdBidsList();
                    // Success needs result 1 and at least one bid; only the first bid is used.
                    if (ksOriginResponse.getResult() == 1L && !adBids.isEmpty()) {
                        KuaiShouS2SBiddingBean.AdBids bid = adBids.get(0);
                        if (!TextUtils.isEmpty(String.valueOf(bid.getBidEcpm()))) {
                            String bidNoticeUrl = bid.getWinNoticeUrl();
                            long bidPriceValue = bid.getEcpm();
                            // An empty win URL is kept as it is; otherwise its placeholder gets
                            // the ecpm, so an ecpm of 1234 puts "1234" into the URL.
                            bidNoticeUrl = TextUtils.isEmpty(bidNoticeUrl) ? bidNoticeUrl
                                : bidNoticeUrl.replace(StringDecoder.decode(""), String.valueOf(bidPriceValue));
                            try {
                                // 将实际ecpm与替换后的竞胜通知地址写回原始响应
                                KuaiShouS2SBiddingBean.AdBids.Builder bidBuilder = ksOriginResponse.getAdBids(0).toBuilder().setBidEcpm(bidPriceValue).setWinNoticeUrl(bidNoticeUrl);
                                // Replaces bid 0 in a rebuilt copy, since protobuf messages are
                                // immutable.
                                KuaiShouS2SBiddingBean.KsOriginResponse.Builder responseBuilder = ksOriginResponse.toBuilder().setAdBids(0, bidBuilder.build());
                                KuaiShouS2SBiddingBean.KsOriginResponse streamResponse = responseBuilder.build();
                                // The JSON printed here is what createSceneBuilder later passes to
                                // setBidResponse.
                                bidResponse = new JsonFormat().printToString(streamResponse);
                                // ecpm is in cents, so an ecpm of 1234 gives a price of 12.34.
                                Double price = bid.getEcpm() / 100.0;
                                sendWinNotice(BiddingAd.this, bidResponse, price, bidNoticeUrl, bid.getLossNoticeUrl());
                                return;
                            } catch (Exception e) {
                                // Any error while rebuilding or printing becomes code 512 with a
                                // decoded message, then falls through to the failure path.
                                code = String.valueOf(512);
                                msg = StringDecoder.decode("");
                            }
                        }
                    }
                    // Empty codes and messages get defaults before the load fails.
                    code = TextUtils.isEmpty(code) ? String.valueOf(512) : code;
                    msg = TextUtils.isEmpty(msg) ? StringDecoder.decode("") : msg;
                    reportFailure(BiddingAd.this, code, msg);
                }
            });
        } else {
            onNotReady();
        }
    }

    /**
     * Static helper that lets the anonymous callback reach the instance's notifyWin.
     */
    public static void sendWinNotice(BiddingAd bienAd, String bid, Double price, String winUrl, String lossUrl) {
        bienAd.notifyWin(bid, price, winUrl, lossUrl);
    }

    /**
     * Static helper that routes callback failures into loadAsync.
     */
    public static void reportFailure(BiddingAd bienAd, String code, String msg) {
        bienAd.loadAsync(code, msg);
    }

    /**
     * 在当前价格上随机减去1到5分，以分为单位返回，不小于0
     */
    @Override
    public double getBidFloor() {
        // Math.random() is in [0,1), so this gives a whole number from 1 to 5.
        double random = Math.floor(1 + (Math.random() * 5));
        // intValue truncates toward zero and max clamps at 0; for example, a price of 0.02 minus
        // 0.05 is negative, so the floor is 0.
        return Math.max(0, BigDecimal.valueOf(getPrice() - random * 0.01).multiply(BigDecimal.valueOf(100)).intValue());
    }


    private String getBidToken() {
        // Returning null here makes requestBid fail with code 504.
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        // The token comes from a scene built by createSceneBuilder, so it includes bidResponse if
        // one is already stored.
        return KsAdSDK.getLoadManager().getBidRequestToken(createSceneBuilder().build());
    }

    /**
     * Logs success of the win-notice request; the response body is ignored.
     */
    private void logBidResult(String response) {
        AdLogger.logInfo(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Logs a failed win-notice request; the error is not inspected.
     */
    private void onBidRequestError(VolleyError error) {
        AdLogger.logInfo(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }


    /**
     * Logs success of the loss-notice request; the response is ignored.
     */
    private void logBidError(String response) {
        AdLogger.logInfo(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Logs a failed loss-notice request; the error is not inspected.
     */
    private void onBidError(VolleyError response) {
        AdLogger.logInfo(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

}
