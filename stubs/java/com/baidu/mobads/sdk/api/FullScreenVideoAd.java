// Stand-in for the Baidu ad SDK's FullScreenVideoAd, which the app meets only when reporting a bidding result.
package com.baidu.mobads.sdk.api;

public class FullScreenVideoAd extends BiddingAd {
}
