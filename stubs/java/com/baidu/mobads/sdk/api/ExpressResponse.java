// Stand-in for the Baidu ad SDK's ExpressResponse: a loaded express feed ad (never loaded here).
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.view.View;

public abstract class ExpressResponse extends BiddingAd {

    public abstract View getExpressAdView();

    public abstract int getStyleType();

    public abstract boolean isAdAvailable();

    public abstract void bindInteractionActivity(Activity activity);

    public abstract void setInteractionListener(ExpressInteractionListener listener);

    public abstract void render();

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdUnionClick();

        void onAdRenderFail(View adView, String msg, int code);

        void onAdRenderSuccess(View adView, float width, float height);
    }
}
