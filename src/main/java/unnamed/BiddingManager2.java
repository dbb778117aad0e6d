/*
 * Sends a server-to-server bid for one ad network through a Volley request queue. bid builds a
 * JSON body from the token, position id and optional extra data. It wraps that body in a
 * BidRequest, which is posted as UTF-8 JSON and tried only once within a timeout. A successful
 * answer is parsed as a protobuf Resp and passed to the callback's onSuccess. Network and parse
 * errors reach onFail as the error's string form.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Server-to-server bidding for one ad network: sends the network's bid token and unit id to the bidding server and
 * hands its answer ({@link KuaiShouS2SBiddingBean.Resp}) or the failure to the caller.
 */
public final class BiddingManager2 {

    /**
     * Used when the caller passes a timeout of 0 or less.
     */
    private static final long DEFAULT_TIMEOUT = 3000L;
    private static final String REQUEST_URL = StringDecoder.decode("");

    /**
     * The instance is built once, on the first getInstance call, and JVM class initialization
     * makes that single creation hold across threads.
     */
    private static final class Holder {
        private static final BiddingManager2 INSTANCE = new BiddingManager2();
    }

    private BiddingManager2() {
    }

    public static BiddingManager2 getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * callback must not be null, because the JSON failure path and BidRequest both call it
     * unchecked. A JSONException calls onFail and returns, so no request is queued.
     */
    public void bid(String token, String posId, long timeout, JSONObject extraData, BiddingCallback<Object> callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", token);
            body.put("posId", posId);
            if (extraData != null) {
                body.put("extra", extraData);
            }
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
            return;
        }
        Request<KuaiShouS2SBiddingBean.Resp> request = new BidRequest(body, callback);
        // Sets the timeout in ms, 0 retries and a backoff multiplier of 1; for example, a timeout
        // of 0 gives 3000 ms and a timeout of 1500 gives 1500 ms.
        request.setRetryPolicy(new DefaultRetryPolicy((int) (timeout > 0 ? timeout : DEFAULT_TIMEOUT), 0, 1f));
        AppConfig2.getApiClient(AppCore.getApplication()).add(request);
    }

    private static final class BidRequest extends Request<KuaiShouS2SBiddingBean.Resp> {
        private final byte[] body;
        private final BiddingCallback<Object> callback;

        BidRequest(JSONObject body, BiddingCallback<Object> callback) {
            super(Method.POST, REQUEST_URL, error -> callback.onFail(String.valueOf(error)));
            // The body is serialized once here, so getBody hands out the same bytes every time
            // Volley asks.
            this.body = body.toString().getBytes(StandardCharsets.UTF_8);
            this.callback = callback;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            return body;
        }

        @Override
        protected Response<KuaiShouS2SBiddingBean.Resp> parseNetworkResponse(NetworkResponse response) {
            try {
                return Response.success(KuaiShouS2SBiddingBean.Resp.parseFrom(response.data),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // A body that is not a valid Resp becomes a ParseError, which Volley delivers to
                // the error listener and so to onFail.
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(KuaiShouS2SBiddingBean.Resp response) {
            callback.onSuccess(response);
        }
    }
}
