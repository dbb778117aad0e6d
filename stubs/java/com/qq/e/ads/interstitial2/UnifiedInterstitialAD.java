// Stand-in for the Tencent ads (GDT) SDK's UnifiedInterstitialAD: a load ends in onNoAD (no fill).
package com.qq.e.ads.interstitial2;

import android.app.Activity;

import com.qq.e.ads.LiteAbstractAD;
import com.qq.e.ads.cfg.VideoOption;

import java.util.Map;

public class UnifiedInterstitialAD extends LiteAbstractAD {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
                                 Map<String, String> params, String token) {
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        this.mediaListener = listener;
    }

    public void loadFullScreenAD() {
        // This stub only posts a no-fill onNoAD, where GDT requests a full-screen ad; the video
        // option and media listener have no effect here.
        if (listener != null) postNoAd(listener::onNoAD);
    }

    /** Nothing was loaded, so nothing is shown. */
    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
        mediaListener = null;
    }
}
