// Stand-in for the Baidu ad SDK's RewardVideoAd: a load ends in onAdFailed (no fill).
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends BiddingAd {
    private final RewardVideoAdListener listener;
    private String appSid;
    private String userId;
    private String extraInfo;
    private int downloadAppConfirmPolicy;
    private RequestParameters requestParameters;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener, boolean useSurfaceView) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        this.downloadAppConfirmPolicy = policy;
    }

    public void setRequestParameters(RequestParameters parameters) {
        this.requestParameters = parameters;
    }

    /**
     * No request goes out and the place id, parameters and app sid are never read; the real SDK
     * fetches an ad and calls onAdLoaded once one arrives.
     */
    public void load() {
        if (listener != null) post(() -> listener.onAdFailed(NO_FILL_MSG));
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show() {
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onAdLoaded();

        void onAdSkip(float playScale);

        void onRewardVerify(boolean rewardVerify);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        default void playCompletion() {
        }
    }
}
