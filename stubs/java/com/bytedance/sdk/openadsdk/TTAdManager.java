// Stand-in for the Pangle (CSJ) ad SDK's TTAdManager: makes the ad loaders; no bidding token, no plugin.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    public String getBiddingToken(AdSlot adSlot, boolean isExpress, int adType) {
        return null;
    }

    public String getPluginVersion() {
        return null;
    }
}
