// Stand-in for the maker SDK's in-app purchase service interface (com.yao.guang.base.services.function.FunctionInnerBuy), written from the callers.
package com.yao.guang.base.services.function;

import android.app.Activity;

import org.json.JSONArray;

import unnamed.ApiError;

/**
 * The in-app purchase service: orders, payments, purchase history and membership. The app implements it
 * (InnerBuyService) against its own server; its types are the ones below.
 */
public interface FunctionInnerBuy {

    void setUserId(String userId);

    String getUserId();

    /** Creates an order (for a signed auto-renewal) and answers it without paying. */
    void createOrder(OrderRequest request, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback);

    /** {@link #createOrder} from the activity on top. */
    void createOrderWithTopActivity(OrderRequest request, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback);

    /** Places an order and pays it with the given pay type from {@code activity}. */
    void launchPayment(Activity activity, int payType, OrderRequest request, SuccessCallback<OrderResult> successCallback, ErrorCallback errorCallback);

    void queryOrderStatus(String orderId, SuccessCallback<OrderStatus> successCallback, ErrorCallback errorCallback);

    void queryPurchaseList(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void queryPurchaseListById(String orderId, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void queryHistory(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback);

    void queryMembership(SuccessCallback<MembershipInfo> successCallback);

    void redeemCode(String code, SuccessCallback<String> successCallback, ErrorCallback errorCallback);

    /** Asks the purchase service about the signed-in account ({@code token}); a service without that query answers with an error. */
    default void query(String token, SuccessCallback<String> successCallback, ErrorCallback errorCallback) {
        if (errorCallback != null) {
            errorCallback.onError(new ApiError(-1, "query is not supported"));
        }
    }

    interface SuccessCallback<T> {
        void onSuccess(T result);
    }

    interface ErrorCallback {
        void onError(ApiError error);
    }

    /** What to buy. */
    class OrderRequest {
        private String productId;
        private String productName;
        private String extra;
        private int count;

        public String getProductId() { return productId; }
        public void setProductId(String productId) { this.productId = productId; }
        public String getProductName() { return productName; }
        public void setProductName(String productName) { this.productName = productName; }
        public String getExtra() { return extra; }
        public void setExtra(String extra) { this.extra = extra; }

        /** An int the app sets to 1 on each request (kept with the request). */
        public void 巼昰巼犭(int value) { this.count = value; }
    }

    /** An order the server made. */
    class OrderResult {
        private String orderId;

        public String getOrderId() { return orderId; }
        public void setOrderId(String orderId) { this.orderId = orderId; }
    }

    /** The state of an order as the server tells it (JSON bean). */
    class OrderStatus {
    }

    /** The account's member id and token. */
    class MembershipInfo {
        private long memberId;
        private String token;

        public long getMemberId() { return memberId; }
        public void setMemberId(long memberId) { this.memberId = memberId; }
        public String getToken() { return token; }
        public void setToken(String token) { this.token = token; }
    }
}
