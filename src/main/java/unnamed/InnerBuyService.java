/*
 * Implements FunctionInnerBuy, the in-app purchase entry points. It places orders through
 * ApiClient and hands the server's payload to one of two payment channels, queries purchases,
 * history and order status, redeems codes, and reports membership. Membership state (an id, a
 * token, a last-update time and a device-derived signature) is loaded from MMKV in the constructor
 * and kept in fields. That state is rewritten when an order is accepted by the server or
 * membership is fetched, and queryMembership serves it first, calling the server only when neither
 * the id nor the update time qualifies. setUserId should come before ordering or history calls,
 * since those forward userId as it stands.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerBuyService implements FunctionInnerBuy {
    /**
     * Store id and keys used by clearCache and saveCachedId; resolved once when the class loads.
     */
    private static final String storeName = StringDecoder.decode("");
    private static final String cachedIdKey = StringDecoder.decode("");
    private static final String tokenKey = StringDecoder.decode("");
    private static final String timestampKey = StringDecoder.decode("");
    private static final String signatureKey = StringDecoder.decode("");

    private Application application;
    private ApiClient apiClient;

    /**
     * Null until setUserId is called; forwarded unchanged to order and history requests.
     */
    private String userId;
    /**
     * Member id served by queryMembership; any positive value short-circuits the network call. It
     * is set from the timestamp field of order and membership responses.
     */
    private long cachedId;
    /**
     * Last redeemed or fetched token; when non-empty, redeemCode compares codes locally instead of
     * calling the server.
     */
    private String cachedToken;
    /**
     * Wall-clock millis of the last successful membership fetch; 0 means none.
     */
    private long lastUpdateTime;
    /**
     * Read only at construction; queryMembership compares it with a freshly built signature to
     * decide whether stored state still applies.
     */
    private String cachedSignature;

    public InnerBuyService(Application application) {
        this.application = application;
        this.apiClient = new ApiClient(application);
        // Restores cached state; absent entries give an id and time of 0 and an empty token, while
        // the signature may be null, which queryMembership treats like empty.
        MMKV store = MMKV.mmkvWithID(StringDecoder.decode(""));
        this.cachedId = store.decodeLong(StringDecoder.decode(""), 0);
        this.lastUpdateTime = store.decodeLong(StringDecoder.decode(""));
        this.cachedToken = store.decodeString(StringDecoder.decode(""), "");
        this.cachedSignature = store.decodeString(StringDecoder.decode(""));
    }

    /**
     * Wipes every entry in the storeName store; callers reset the in-memory fields themselves.
     */
    private void clearCache() {
        MMKV.mmkvWithID(storeName).clearAll();
    }

    /**
     * Called after each server-accepted order, updating the id in memory and on disk and
     * re-stamping the stored signature with the current buildSignature value.
     */
    private void saveCachedId(long id) {
        cachedId = id;  // Store in memory
        MMKV store = MMKV.mmkvWithID(storeName);
        store.encode(cachedIdKey, id);
        store.encode(signatureKey, buildSignature());
    }

    /**
     * Concatenates one field of the device JSON with the configured URL and config key, so a
     * change in any of the three yields a different string, which is what queryMembership checks.
     */
    private String buildSignature() {
        JSONObject d = DeviceInfoHelper.buildDeviceJson(application);
        String val = d.optString(StringDecoder.decode("")) + AppCore.getConfigUrl() + AppCore.getConfig().getKey();
        return val;
    }

    /**
     * Packs order id, pay type, result code and message into one event; a JSONException only
     * prints its trace and the event is still sent with the fields set so far.
     */
    private void logPayment(String orderId, int payType, int code, String message) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(""), orderId);
            json.put(StringDecoder.decode(""), payType);
            json.put(StringDecoder.decode(""), code);
            json.put(StringDecoder.decode(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.getService(AppConfig.class).logEvent(StringDecoder.decode(""), json);
    }

    @Override
    public void createOrder(final OrderRequest request, final SuccessCallback<OrderResult> successCallback, final ErrorCallback errorCallback) {
        // Fails fast with code -1, without any request, when the required package is not
        // installed.
        if (!PackageHelper.isPackageInstalled(application, StringDecoder.decode(""))) {
            errorCallback.onError(new ApiError(-1, StringDecoder.decode("")));
            return;
        }
        // The order is requested with pay type 2 fixed, independent of the request.
        apiClient.requestOrder(userId, request.getProductId(), 2, new Callbacks.BeanConsumer<JSONObject>() {
            @Override
            public void accept(JSONObject json) {
                if (json == null) {
                    errorCallback.onError(new ApiError(-1, StringDecoder.decode("")));
                    return;
                }
                String orderId = json.optString(StringDecoder.decode(""));
                String encodedData = json.optString(StringDecoder.decode(""));
                long timestamp = json.optLong(StringDecoder.decode(""));

                // The response timestamp is persisted as the member id before the channel is
                // initialised, so it is kept even if the steps below throw.
                saveCachedId(timestamp);

                try {
                    // Here orderId is hashed for the channel, while the caller receives
                    // encodedData as the order id.
                    String decodedData = HashUtil.hash(orderId);
                    ServiceLocator.getService(PayChannelService.class).init(AppCore.getApplication(), decodedData);

                    OrderResult orderResult = new OrderResult();
                    orderResult.setOrderId(encodedData);
                    successCallback.onSuccess(orderResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from hashing or channel init becomes error -1, and success is
                    // then never called.
                    errorCallback.onError(new ApiError(-1, StringDecoder.decode("")));
                }
            }
        }, error -> errorCallback.onError(ApiError.from(error)));
    }

    @Override
    public void queryPurchaseList(final SuccessCallback<JSONArray> successCallback, final ErrorCallback errorCallback) {
        // A null order id is passed through to queryPurchases.
        queryPurchaseListById(null, successCallback, errorCallback);
    }

    @Override
    public void queryPurchaseListById(String orderId, final SuccessCallback<JSONArray> successCallback, final ErrorCallback errorCallback) {
        apiClient.queryPurchases(orderId, json -> {
            // A response without the expected array is reported as error -1 rather than as an
            // empty success.
            JSONArray array = json.optJSONArray(StringDecoder.decode(""));
            if (array != null) {
                successCallback.onSuccess(array);
            } else {
                errorCallback.onError(new ApiError(-1, StringDecoder.decode("")));
            }
        }, error -> errorCallback.onError(ApiError.from(error)));
    }

    @Override
    public void createOrderWithTopActivity(OrderRequest request, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback) {
        // Pay type 1 selects the application-based branch in launchPayment, so the top activity is
        // handed on but not used by that branch.
        Activity topActivity = ActivityUtils.getTopActivity();
        launchPayment(topActivity, 1, request, successCallback, errorCallback);
    }

    @Override
    public void queryOrderStatus(String orderId, final SuccessCallback<OrderStatus> successCallback, final ErrorCallback errorCallback) {
        apiClient.fetchOrderStatus(orderId, new Callbacks.BeanConsumer<JSONObject>() {
            @Override
            public void accept(JSONObject json) {
                // fastjson maps the whole response onto OrderStatus; a null result becomes error
                // -1.
                OrderStatus status = JSON.parseObject(json.toString(), OrderStatus.class);
                if (status != null) {
                    successCallback.onSuccess(status);
                } else {
                    errorCallback.onError(new ApiError(-1, StringDecoder.decode("")));
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                errorCallback.onError(ApiError.from(error));
            }
        });
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void redeemCode(String code, final SuccessCallback<String> successCallback, final ErrorCallback errorCallback) {
        // An empty or null code is rejected; this is the only branch that checks errorCallback for
        // null.
        if (TextUtils.isEmpty(code)) {
            if (errorCallback != null) {
                errorCallback.onError(new ApiError(-1, StringDecoder.decode("")));
            }
            return;
        }
        // Once a token is cached, redemption is settled locally: the same code succeeds again, any
        // other code gives error 2, and no request is made.
        if (!TextUtils.isEmpty(cachedToken)) {
            if (cachedToken.equals(code)) {
                successCallback.onSuccess(StringDecoder.decode(""));
            } else {
                errorCallback.onError(new ApiError(2, StringDecoder.decode("")));
            }
            return;
        }
        apiClient.redeem(code, new Callbacks.BeanConsumer<JSONObject>() {
            @Override
            public void accept(JSONObject json) {
                // Result 1 caches the code as the token in memory and store; 2 and 3 pass through
                // as error codes; anything else, including a missing field read as 0, maps to code
                // 0.
                int result = json.optInt(StringDecoder.decode(""));
                switch (result) {
                    case 1:
                        cachedToken = code;
                        MMKV.mmkvWithID(StringDecoder.decode("")).encode(StringDecoder.decode(""), code);
                        successCallback.onSuccess(StringDecoder.decode(""));
                        break;
                    case 2:
                        errorCallback.onError(new ApiError(2, StringDecoder.decode("")));
                        break;
                    case 3:
                        errorCallback.onError(new ApiError(3, StringDecoder.decode("")));
                        break;
                    default:
                        errorCallback.onError(new ApiError(0, StringDecoder.decode("")));
                        break;
                }
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // Transport failures become code 500 with the Volley message, rather than going
                // through ApiError.from as elsewhere.
                errorCallback.onError(new ApiError(500, error.getMessage()));
            }
        });
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void launchPayment(final Activity activity, int payType, final OrderRequest request, final SuccessCallback<OrderResult> successCallback, final ErrorCallback errorCallback) {
        // Accepted types are 0, 1 and 2; 0 is treated as 1, so payType 0 ends up in the
        // UserListenerManager branch.
        if (payType != 0 && payType != 1 && payType != 2) {
            errorCallback.onError(new ApiError(-1, StringDecoder.decode("")));
            return;
        }
        if (payType == 0) {
            payType = 1;
        }
        // Copied into a final local so the anonymous callbacks can capture the normalised value.
        final int finalPayType = payType;
        apiClient.placeOrder(userId, request.getProductId(), request.getProductName(), finalPayType, request.getExtra(), new Callbacks.BeanConsumer<JSONObject>() {
            @Override
            public void accept(JSONObject json) {
                if (json == null) {
                    errorCallback.onError(new ApiError(-1, StringDecoder.decode("")));
                    return;
                }
                final String orderId = json.optString(StringDecoder.decode(""));
                String encodedData = json.optString(StringDecoder.decode(""));
                long timestamp = json.optLong(StringDecoder.decode(""));

                // As in createOrder, the timestamp is cached as the member id before payment
                // starts, however the payment ends.
                saveCachedId(timestamp);

                try {
                    // Here encodedData is the hash input, unlike createOrder, which hashes
                    // orderId.
                    String decodedData = HashUtil.hash(encodedData);
                    if (finalPayType == 1) {
                        // Type 1 pays through the application context; its callbacks report,
                        // notify the caller, then log with code 200 on success or the channel's
                        // code and message on failure.
                        ServiceLocator.getService(UserListenerManager.class).pay(application, decodedData, new SuccessAction() {
                            @Override
                            public void execute() {
                                ReportHelper2.reportMessage(orderId);
                                OrderResult orderResult = new OrderResult();
                                orderResult.setOrderId(orderId);
                                successCallback.onSuccess(orderResult);
                                logPayment(orderId, finalPayType, 200, "");
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                ReportHelper2.reportCodeEvent(errorCode, errorMessage);
                                errorCallback.onError(new ApiError(errorCode, errorMessage));
                                logPayment(orderId, finalPayType, errorCode, errorMessage);
                            }
                        });
                    } else if (finalPayType == 2) {
                        // Type 2 shows the channel on the given activity, following the same
                        // report, notify and log sequence.
                        ServiceLocator.getService(PayChannelService.class).show(activity, decodedData, orderId, new PayCallback() {
                            @Override
                            public void execute() {
                                ReportHelper2.reportMessage(orderId);
                                OrderResult orderResult = new OrderResult();
                                orderResult.setOrderId(orderId);
                                successCallback.onSuccess(orderResult);
                                logPayment(orderId, finalPayType, 200, "");
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMessage) {
                                ReportHelper2.reportCodeEvent(errorCode, errorMessage);
                                errorCallback.onError(new ApiError(errorCode, errorMessage));
                                logPayment(orderId, finalPayType, errorCode, errorMessage);
                            }
                        });
                    }
                } catch (Exception e) {
                    // An exception from hashing or launching a channel is reported and returned as
                    // error -1.
                    ReportHelper2.reportCodeEvent(-1, StringDecoder.decode(""));
                    errorCallback.onError(new ApiError(-1, StringDecoder.decode("")));
                }
            }
        }, error -> {
            // Network errors are reported with a fixed prefix before the message, then forwarded
            // unchanged.
            ApiError apiError = ApiError.from(error);
            ReportHelper2.reportCodeEvent(apiError.getCode(), StringDecoder.decode("") + apiError.getMessage());
            errorCallback.onError(apiError);
        });
    }

    @Override
    public void queryHistory(final SuccessCallback<JSONArray> successCallback, final ErrorCallback errorCallback) {
        // Uses userId, so history belongs to whichever user was last set, or null if none was.
        apiClient.fetchHistory(userId, json -> {
            JSONArray array = json.optJSONArray(StringDecoder.decode(""));
            if (array != null) {
                successCallback.onSuccess(array);
            } else {
                errorCallback.onError(new ApiError(-1, StringDecoder.decode("")));
            }
        }, error -> errorCallback.onError(ApiError.from(error)));
    }

    @Override
    public void queryMembership(final SuccessCallback<MembershipInfo> successCallback) {
        // A stored signature that no longer matches the current one wipes the store and in-memory
        // state, forcing a fresh fetch below; with no stored signature the check is skipped.
        if (!TextUtils.isEmpty(cachedSignature)) {
            String newSignature = buildSignature();
            if (!newSignature.equals(cachedSignature)) {
                clearCache();
                cachedId = 0;
                cachedToken = "";
                lastUpdateTime = 0;
            }
        }
        // Any positive id is returned straight from memory without contacting the server.
        if (cachedId > 0) {
            MembershipInfo cachedMembership = new MembershipInfo();
            cachedMembership.setMemberId(cachedId);
            cachedMembership.setToken(cachedToken);
            successCallback.onSuccess(cachedMembership);
            return;
        }
        // Reaching here means cachedId is not positive, so a recent fetch that yielded id 0 is
        // still served from cache while Clock.isValid accepts it, avoiding repeated requests.
        if (lastUpdateTime > 0 && Clock.isValid(System.currentTimeMillis(), lastUpdateTime)) {
            MembershipInfo cachedMembership = new MembershipInfo();
            cachedMembership.setMemberId(cachedId);
            cachedMembership.setToken(cachedToken);
            successCallback.onSuccess(cachedMembership);
            return;
        }
        apiClient.fetchMembership(new Callbacks.BeanConsumer<JSONObject>() {
            @Override
            public void accept(JSONObject json) {
                String token = json.optString(StringDecoder.decode(""));
                long timestamp = json.optLong(StringDecoder.decode(""));
                // A token equal to the decoded constant is normalised to an empty string.
                if (StringDecoder.decode("").equals(token)) {
                    token = "";
                }

                MembershipInfo membership = new MembershipInfo();
                membership.setMemberId(timestamp);
                membership.setToken(token);

                // Memory and store are updated together, and lastUpdateTime is set to now so the
                // time-based branch above can reuse this result.
                cachedId = timestamp;
                cachedToken = token;
                lastUpdateTime = System.currentTimeMillis();

                MMKV store = MMKV.mmkvWithID(StringDecoder.decode(""));
                store.encode(StringDecoder.decode(""), timestamp);
                store.encode(StringDecoder.decode(""), token);
                store.encode(StringDecoder.decode(""), lastUpdateTime);
                store.encode(StringDecoder.decode(""), buildSignature());

                successCallback.onSuccess(membership);
            }
        }, new Callbacks.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                // Failures are not surfaced as errors: the caller gets id 0 and an empty token and
                // nothing is cached, so the next call tries the server again unless an earlier
                // fetch time is still valid.
                MembershipInfo membership = new MembershipInfo();
                membership.setMemberId(0);
                membership.setToken("");
                successCallback.onSuccess(membership);
            }
        });
    }
}
