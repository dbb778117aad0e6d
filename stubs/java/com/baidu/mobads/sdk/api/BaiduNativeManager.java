// Stand-in for the Baidu ad SDK's BaiduNativeManager: feed loads end in onNoAd (no fill).
package com.baidu.mobads.sdk.api;

import java.util.List;

public class BaiduNativeManager {
    private String appSid;

    public BaiduNativeManager(android.content.Context context, String adPlaceId) {
        this(context, adPlaceId, false);
    }

    public BaiduNativeManager(android.content.Context context, String adPlaceId, boolean cacheVideo) {
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    /**
     * No request goes out and the parameters are ignored; the real SDK fetches ads for the place
     * id and calls onNativeLoad when it gets some.
     */
    public void loadFeedAd(RequestParameters parameters, final FeedAdListener listener) {
        if (listener != null) BiddingAd.post(() -> listener.onNoAd(BiddingAd.NO_FILL, BiddingAd.NO_FILL_MSG, null));
    }

    public void loadExpressAd(RequestParameters parameters, final ExpressAdListener listener) {
        if (listener != null) BiddingAd.post(() -> listener.onNoAd(BiddingAd.NO_FILL, BiddingAd.NO_FILL_MSG, null));
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String msg, NativeResponse response);

        void onNoAd(int code, String msg, NativeResponse response);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String msg, ExpressResponse response);

        void onNoAd(int code, String msg, ExpressResponse response);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
