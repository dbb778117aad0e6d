// Stand-in for the Kuaishou ad SDK's KsLoadManager: every load ends in its listener's onError (no fill).
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class KsLoadManager {
    private static final int NO_FILL = 40003;
    private static final String NO_FILL_MSG = "no ad";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    /** No token: the stand-in takes part in no bidding. */
    public String getBidRequestToken(KsScene scene) {
        return null;
    }

    public void loadSplashScreenAd(KsScene scene, final SplashScreenAdListener listener) {
        // Each load here ignores the scene and only posts a no-fill onError to the main thread;
        // the Kuaishou SDK requests ads and calls the load callbacks when they arrive.
        if (listener != null) mainHandler.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        if (listener != null) mainHandler.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }

    public void loadFullScreenVideoAd(KsScene scene, final FullScreenVideoAdListener listener) {
        if (listener != null) mainHandler.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        if (listener != null) mainHandler.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }

    public void loadDrawAd(KsScene scene, final DrawAdListener listener) {
        if (listener != null) mainHandler.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }

    public void loadConfigFeedAd(KsScene scene, final FeedAdListener listener) {
        if (listener != null) mainHandler.post(() -> listener.onError(NO_FILL, NO_FILL_MSG));
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> adList);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> adList);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> adList);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> adList);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> adList);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> adList);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> adList);
    }
}
