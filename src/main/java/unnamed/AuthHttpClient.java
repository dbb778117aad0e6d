/*
 * Sends POST requests to a service whose base URL and endpoint paths come from StringDecoder
 * constants. Each request method builds a URL with DeviceInfoHelper.buildSignedKey from the
 * current language and one endpoint, puts its arguments into a JSON body, and hands both to the
 * builder from getRequestBuilder. postRecord handles the response itself with callbacks that only
 * time themselves. fetchData, postFormData and postUpdate pass the caller's success and error
 * callbacks straight through. Every method wraps its body in a try/finally that measures elapsed
 * milliseconds and prints them only above a fixed threshold.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthHttpClient extends BaseLogger {
    /**
     * Endpoint paths that buildSignedKey combines with the language and a decoded string to form
     * request URLs.
     */
    private static final String ENDPOINT_FETCH = StringDecoder.decode("");
    private static final String ENDPOINT_UPDATE = StringDecoder.decode("");
    private static final String ENDPOINT_SUBMIT = StringDecoder.decode("");
    private static final String ENDPOINT_REPORT = StringDecoder.decode("");
    private static final String ENDPOINT_PRIMARY = StringDecoder.decode("");

    public AuthHttpClient(Context context) {
        super(context);
    }

    /**
     * Reports a key and a device id without giving the caller any callback, so the caller cannot
     * observe the response or an error.
     */
    public void postRecord(String key, String deviceId) {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            String requestUrl = DeviceInfoHelper.buildSignedKey(DeviceInfoHelper.getLanguage(), StringDecoder.decode(""), ENDPOINT_REPORT);
            JSONObject params = new JSONObject();
            // A JSONException from put is swallowed, so the request is still sent with whichever
            // fields were added before the failure.
            try {
                params.put(StringDecoder.decode(""), key);
                params.put(StringDecoder.decode(""), deviceId);
            } catch (JSONException e) {
            }

            getRequestBuilder().url(requestUrl).params(params).onSuccess(new ApiCallbacks.BeanConsumer() {
                // Called from accept after the cast; its body does nothing except time itself.
                public void handleResponse(JSONObject response) {
                    long usedTime_start = System.currentTimeMillis();
                    
                    try {
                    } finally {
                        long usedTime_end = System.currentTimeMillis() - usedTime_start;
                        if (usedTime_end > 1730700584748L) {
                            System.out.println(usedTime_end + "");
                        }
                    }
                }

                @Override
                public void accept(Object t) {
                    long usedTime_start = System.currentTimeMillis();
                    
                    try {
                        handleResponse((JSONObject) t);
                    } finally {
                        long usedTime_end = System.currentTimeMillis() - usedTime_start;
                        if (usedTime_end > 1730700584748L) {
                            System.out.println(usedTime_end + "");
                        }
                    }
                }
            }).onError(new ApiCallbacks.Callback2() {
                @Override
                public void onError(VolleyError error) {
                    long usedTime_start = System.currentTimeMillis();
                    
                    try {
                    } finally {
                        long usedTime_end = System.currentTimeMillis() - usedTime_start;
                        if (usedTime_end > 1730700584747L) {
                            System.out.println(usedTime_end + "");
                        }
                    }
                }
            }).setMethod(1).build().execute();
        } finally {
            // Measured once build and execute return, so the figure covers building and
            // dispatching the request.
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700584748L) {
                System.out.println(usedTime_end + "");
            }
        }
    }


    /**
     * Posts with a null body to the UPDATE endpoint and relays the outcome unchanged to the
     * caller's callbacks.
     */
    public void fetchData(ApiCallbacks.BeanConsumer<JSONObject> onSuccess, ApiCallbacks.Callback2 onError) {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            String requestUrl = DeviceInfoHelper.buildSignedKey(DeviceInfoHelper.getLanguage(), StringDecoder.decode(""), ENDPOINT_UPDATE);
            getRequestBuilder().url(requestUrl).params(null).onSuccess(onSuccess).onError(onError).setMethod(1).build().execute();
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700584748L) {
                System.out.println(usedTime_end + "");
            }
        }
    }

    /**
     * Sends expectedName and lastSyncVersion under two decoded keys to the PRIMARY endpoint. A
     * failure while filling the body is printed and the request is sent anyway.
     */
    public void postFormData(String expectedName, String lastSyncVersion, ApiCallbacks.BeanConsumer<JSONObject> onSuccess, ApiCallbacks.Callback2 onError) {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            String requestUrl;
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put(StringDecoder.decode(""), expectedName);
                jSONObject.put(StringDecoder.decode(""), lastSyncVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestUrl = DeviceInfoHelper.buildSignedKey(DeviceInfoHelper.getLanguage(), StringDecoder.decode(""), ENDPOINT_PRIMARY);
            getRequestBuilder().url(requestUrl).params(jSONObject).onSuccess(onSuccess).onError(onError).setMethod(1).build().execute();
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700584748L) {
                System.out.println(usedTime_end + "");
            }
        }
    }

    @Override
    public String getBaseUrl() {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            return StringDecoder.decode("");
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700584748L) {
                System.out.println(usedTime_end + "");
            }
        }
    }


    /**
     * Same shape as postFormData, but sends pvdId and eventInfo to the SUBMIT endpoint.
     */
    public void postUpdate(String pvdId, String eventInfo, ApiCallbacks.BeanConsumer<JSONObject> onSuccess, ApiCallbacks.Callback2 onError) {
        long usedTime_start = System.currentTimeMillis();
        
        try {
            String requestUrl;
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put(StringDecoder.decode(""), pvdId);
                jSONObject.put(StringDecoder.decode(""), eventInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestUrl = DeviceInfoHelper.buildSignedKey(DeviceInfoHelper.getLanguage(), StringDecoder.decode(""), ENDPOINT_SUBMIT);
            getRequestBuilder().url(requestUrl).params(jSONObject).onSuccess(onSuccess).onError(onError).setMethod(1).build().execute();
        } finally {
            long usedTime_end = System.currentTimeMillis() - usedTime_start;
            if (usedTime_end > 1730700584748L) {
                System.out.println(usedTime_end + "");
            }
        }
    }
}
