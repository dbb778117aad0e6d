// Stand-in for the Baidu ad SDK's BiddingListener: the answer to a bidding result the app reports.
package com.baidu.mobads.sdk.api;

import java.util.HashMap;

public interface BiddingListener {
    void onBiddingResult(boolean success, String highestPrice, HashMap<String, Object> winInfo);
}
