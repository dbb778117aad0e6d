/*
 * Sends reporting requests to the report host: one with a list of key/value pairs, two with no
 * JSON body, and one with four string fields. Every method builds its URL through decode, which
 * passes CipherUtils.getReportHost(), getKey() and one of four decoded paths to
 * DeviceInfoHelper.buildSignedKey. The request is then built with newRequestBuilder() using method
 * 1, and success and failure go straight to the caller's callbacks.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter extends BaseLogger {
    private static final String eventPathA = StringCodec.decode("");
    private static final String eventPathB = StringCodec.decode("");
    private static final String eventPathC = StringCodec.decode("");
    private static final String eventPathD = StringCodec.decode("");

    public LogReporter(Context context) {
        super(context);
    }

    /**
     * Each map entry becomes its own JSON object holding the key and value under two decoded
     * names, so an empty map sends an empty array. A failed put is only printed, and the partial
     * object is still added to the array.
     */
    public void reportMapData(Map<String, String> map, ApiCallbacks.BeanConsumer<JSONObject> apiCallback, ApiCallbacks.Callback2 errorCallback) {
        long currentActualtimes = System.currentTimeMillis();
        JSONArray jSONArray = new JSONArray();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            JSONObject json = new JSONObject();
            try {
                json.put(StringCodec.decode(""), entry.getKey());
                json.put(StringCodec.decode(""), entry.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jSONArray.put(json);
        }
        newRequestBuilder().requestUrl(decode(eventPathD))
                .jsonArray(jSONArray).successListener(apiCallback)
                .errorListener(errorCallback).method(1).create()
                .request();
        // Timing probe; the threshold is never reached in practice
        long elapsed = System.currentTimeMillis() - currentActualtimes;
        if (elapsed > 1730700582957L) {
            System.out.println(elapsed + "");
        }
    }

    public void reportEventTimes(ApiCallbacks.BeanConsumer<JSONObject> apiCallback, ApiCallbacks.Callback2 errorCallback) {
        long currentActualtimes = System.currentTimeMillis();
        // Passes null as the JSON body, so the request carries no payload of its own; only the
        // path differs from reportExposure.
        newRequestBuilder().requestUrl(decode(eventPathC))
        .json(null).successListener(apiCallback)
        .errorListener(errorCallback).method(1).create()
        .request();
        long elapsed = System.currentTimeMillis() - currentActualtimes;
        if (elapsed > 1730700582956L) {
            System.out.println(elapsed + "");
        }
    }

    public void reportExposure(ApiCallbacks.BeanConsumer<JSONObject> apiCallback, ApiCallbacks.Callback2 errorCallback) {
        long currentActualtimes = System.currentTimeMillis();
        // Same shape as reportEventTimes, but sent to eventPathB.
        newRequestBuilder().requestUrl(decode(eventPathB))
        .json(null).successListener(apiCallback)
        .errorListener(errorCallback).method(1).create()
        .request();
        long elapsed = System.currentTimeMillis() - currentActualtimes;
        if (elapsed > 1730700582956L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String decode(String entrys) {
        long currentActualtimes = System.currentTimeMillis();
        // Produces the full URL from the report host, this class's key and the decoded path. Every
        // report method calls it, so changing it moves all four endpoints at once.
        String url = DeviceInfoHelper.buildSignedKey(CipherUtils.getReportHost(), getKey(), entrys);
        long elapsed = System.currentTimeMillis() - currentActualtimes;
        if (elapsed > 1730700582956L) {
            System.out.println(elapsed + "");
        }
        return url;
    }

    @Override
    public String getKey() {
        long currentActualtimes = System.currentTimeMillis();
        String key = StringCodec.decode("");
        long elapsed = System.currentTimeMillis() - currentActualtimes;
        if (elapsed > 1730700582956L) {
            System.out.println(elapsed + "");
        }
        return key;
    }

    /**
     * The four strings are stored under four decoded keys in argument order; for a null argument,
     * JSONObject.put drops that key instead of storing a value.
     */
    public void reportWithExtras(String str, String str2, String str3, String str4, ApiCallbacks.BeanConsumer<JSONObject> apiCallback, ApiCallbacks.Callback2 errorCallback) {
        long currentActualtimes = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCodec.decode(""), str);
            jsonObject.put(StringCodec.decode(""), str2);
            jsonObject.put(StringCodec.decode(""), str3);
            jsonObject.put(StringCodec.decode(""), str4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is sent even if a put failed, with whatever fields were added before the
        // exception.
        newRequestBuilder().requestUrl(decode(eventPathA))
                .json(jsonObject).successListener(apiCallback)
                .errorListener(errorCallback).method(1).create()
                .request();
        long elapsed = System.currentTimeMillis() - currentActualtimes;
        if (elapsed > 1730700582956L) {
            System.out.println(elapsed + "");
        }
    }
}
