package unnamed;

import com.google.protobuf.Struct;
import com.google.protobuf.Value;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

/**
 * Asks the maker's bidding server for a server-to-server bid on one ad network's unit: the answer carries the
 * ad's markup, its price and the win and loss notice addresses. The address is the app's own hidden one, so with
 * no server the request fails and the callback's failure runs.
 */
public final class BiddingManager {
    private static final String requestUrl = StringDecoder.decode("");
    private static volatile BiddingManager instance;

    private BiddingManager() {
    }

    public static BiddingManager getInstance() {
        if (instance == null) {
            synchronized (BiddingManager.class) {
                if (instance == null) {
                    instance = new BiddingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Requests a bid for the unit {@code codeId} of the app {@code appId} at the bidding position {@code bidPosId};
     * {@code floorPriceCents} is the lowest price (in cents) the position takes.
     */
    public void requestBid(String bidPosId, String appId, String codeId, int adType, String sdkKey,
                           long floorPriceCents, BiddingCallback<CSJS2SBiddingBean.Resp> biddingCallback) {
        Struct req = Struct.newBuilder()
                .putFields("bidPosId", stringValue(bidPosId))
                .putFields("appId", stringValue(appId))
                .putFields("codeId", stringValue(codeId))
                .putFields("adType", Value.newBuilder().setNumberValue(adType).build())
                .putFields("sdkKey", stringValue(sdkKey))
                .putFields("floorPrice", Value.newBuilder().setNumberValue(floorPriceCents).build())
                .putFields("sessionId", stringValue(DeviceInfoHelper.getSessionId()))
                .build();

        ProtoRequest.newBuilder(requestUrl, CSJS2SBiddingBean.Resp.getDefaultInstance())
                .requestMessage(req)
                .setRetryTimes(1)
                .setSuccessListener(resp -> {
                    if (biddingCallback != null) {
                        biddingCallback.onSuccess(resp);
                    }
                })
                .setErrorListener(error -> {
                    if (biddingCallback != null) {
                        biddingCallback.onFail(error != null ? error.getMessage() : null);
                    }
                })
                .build()
                .execute();
    }

    private static Value stringValue(String value) {
        return Value.newBuilder().setStringValue(value != null ? value : "").build();
    }
}
