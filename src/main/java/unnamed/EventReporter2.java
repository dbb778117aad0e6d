/*
 * Builds JSON request bodies and sends them through BaseLogger's createRequest. postData wraps the
 * caller's JSON with a boolean flag, postObject wraps a single event object, and postEvent carries
 * an event type plus the payload encrypted by Encryptor. Each method fills a fresh params object
 * and sends it with setMethod(1), a RetryPolicy(15000, 1, 1) and the caller's success and error
 * listeners. postData and postObject always log params through AdLogger under EVENT_KEY, while
 * postEvent logs only in a test environment. Each method prints its elapsed milliseconds only
 * above a fixed threshold.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReporter2 extends BaseLogger {

    public EventReporter2(Context context) {
        super(context);
    }

    public void postData(JSONObject json,
                         ApiCallbacks.BeanConsumer<JSONObject> listener,
                         ApiCallbacks.Callback2 errorListener) {
        long a = System.currentTimeMillis();
        String postUrl = buildUrl(StringDecoder.decode(""));

        JSONObject params = new JSONObject();
        // A JSONException is only printed, so the request is still sent with whatever entries were
        // put before the failure.
        try {
            params.put(StringDecoder.decode(""), true);
            params.put(StringDecoder.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Params, including the caller's JSON, pass through StringEncoder before being logged.
        AdLogger.log(EVENT_KEY, StringEncoder.encode(params.toString()));
        RetryPolicy retry = new RetryPolicy(15000, 1, 1);
        createRequest()
                .url(postUrl)
                .body(params)
                .retryPolicy(retry)
                .onSuccess(listener)
                .onError(errorListener)
                .setMethod(1)
                .build().execute();

        long b = System.currentTimeMillis();
        long c = (b - a);
        if (c > 1730700582947L) {
            System.out.println(c+"");
        }
    }

    public void postEvent(String type,
                          JSONObject json,
                          ApiCallbacks.BeanConsumer<JSONObject> listener,
                          ApiCallbacks.Callback2 errorListener) {
        long a = System.currentTimeMillis();
        String postUrl = buildUrl(StringDecoder.decode(""));
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), type);
            // With a null json, params gets only the type entry: no data and no flag.
            if (json != null) {
                String dataString = Encryptor.encrypt(json.toString());
                params.put(StringDecoder.decode(""), dataString);
                params.put(StringDecoder.decode(""), true);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // Fall back to sending the unencrypted payload
            try {
                params.put(StringDecoder.decode(""), json);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        // Logs the unencrypted type and json rather than params, and any failure while logging is
        // swallowed so the send below still happens.
        if (AppCore.isTestEnvironment() && json != null) {
            try {
                JSONObject logObj = new JSONObject();
                logObj.put(StringDecoder.decode(""), type);
                logObj.put(StringDecoder.decode(""), json);
                AdLogger.log(EVENT_KEY, StringEncoder.encode(logObj.toString()));
            } catch (Exception e) {
            }
        }

        RetryPolicy retry = new RetryPolicy(15000, 1, 1);
        createRequest()
                .url(postUrl)
                .body(params)
                .retryPolicy(retry)
                .onSuccess(listener)
                .onError(errorListener)
                .setMethod(1)
                .build().execute();
        long b = System.currentTimeMillis();
        long c = (b - a);
        if (c > 1730700582947L) {
            System.out.println(c+"");
        }
    }

    @Override
    public String getApiPath() {
        long a = System.currentTimeMillis();
        try {
            return StringDecoder.decode("");
        } finally {
            long b = System.currentTimeMillis();
            long c = (b - a);
            if (c > 1730700582947L) {
                System.out.println(c+"");
            }
        }
    }

    /**
     * Decoded once at class initialization and shared by every logging call in this class.
     */
    private static final String EVENT_KEY = StringDecoder.decode("");

    /**
     * Unlike postData, params holds only the wrapped eventObject entry and no boolean flag.
     */
    public void postObject(JSONObject eventObject,
                           ApiCallbacks.BeanConsumer<JSONObject> listener,
                           ApiCallbacks.Callback2 errorListener) {
        long a = System.currentTimeMillis();
        String postUrl = buildUrl(StringDecoder.decode(""));
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), eventObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdLogger.log(EVENT_KEY, StringEncoder.encode(params.toString()));
        RetryPolicy retry = new RetryPolicy(15000, 1, 1);
        createRequest()
                .url(postUrl)
                .body(params)
                .retryPolicy(retry)
                .onSuccess(listener)
                .onError(errorListener)
                .setMethod(1)
                .build().execute();

        long b = System.currentTimeMillis();
        long c = (b - a);
        if (c > 1730700582947L) {
            System.out.println(c+"");
        }
    }
}
