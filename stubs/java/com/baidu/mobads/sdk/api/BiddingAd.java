// Stand-in for the part the Baidu ad SDK's ads share: taking the bidding result the app reports.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedHashMap;

abstract class BiddingAd {
    static final int NO_FILL = 3040021;
    static final String NO_FILL_MSG = "no ad";

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The stand-in has no bidding server: the result is taken and answered as not accepted. */
    public void biddingFail(LinkedHashMap<String, Object> params, BiddingListener listener) {
        answer(listener);
    }

    public void biddingSuccess(LinkedHashMap<String, Object> params, BiddingListener listener) {
        answer(listener);
    }

    private static void answer(BiddingListener listener) {
        if (listener != null) post(() -> listener.onBiddingResult(false, null, new HashMap<>()));
    }

    public String getPECPM() {
        return null;
    }

    public String getECPMLevel() {
        return null;
    }
}
