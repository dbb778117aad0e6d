// Stand-in for the Tencent ads (GDT) SDK's LiteAbstractAD: the base of its ads, with the no-fill answer.
package com.qq.e.ads;

import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.Map;

public abstract class LiteAbstractAD {
    protected static final int NO_FILL = 5004;
    protected static final String NO_FILL_MSG = "no ad";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Posts the SDK's no-fill error to the main thread, as a real load that found no ad. */
    protected void postNoAd(final NoAdCallback callback) {
        mainHandler.post(() -> callback.onNoAD(new AdError(NO_FILL, NO_FILL_MSG)));
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }

    public Map<String, Object> getExtraInfo() {
        return Collections.emptyMap();
    }

    public void sendWinNotification(int price) {
    }

    public void sendLossNotification(int price, int reason, String winner) {
    }

    protected interface NoAdCallback {
        void onNoAD(AdError error);
    }
}
