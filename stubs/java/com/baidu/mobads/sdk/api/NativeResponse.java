// Stand-in for the Baidu ad SDK's NativeResponse: a loaded native feed ad (never loaded here).
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

public abstract class NativeResponse extends BiddingAd {

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract List<String> getMultiPicUrls();

    public abstract String getVideoUrl();

    public abstract int getDuration();

    public abstract String getBrandName();

    public abstract String getBaiduLogoUrl();

    public abstract int getAdActionType();

    public abstract int getStyleType();

    public abstract void recordImpression(View view);

    public abstract void registerViewForInteraction(View container, List<View> clickViews,
                                                    List<View> creativeViews, AdInteractionListener listener);

    public interface AdInteractionListener {
        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdClick();

        void onAdUnionClick();
    }
}
