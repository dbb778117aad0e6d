/*
 * Posts small JSON payloads through the JsonApiRequest builder. Each post method builds its URL
 * with buildKey, puts the given ids into a JSONObject and sends a POST, with the same retry
 * settings in both. Responses go to onResponse and failures to onError; the server URL comes from
 * DeviceInfoHelper.getLanguage() and the path from getEndpointPath.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上传
 */
public class RemoteRequest extends AdRequestBase {

    public RemoteRequest(Context context) {
        super(context);
    }

    @Override
    public String getServerUrl() {
        return DeviceInfoHelper.getLanguage();
    }

    @Override
    public String getEndpointPath() {
        return StringDecoder.decode("");
    }

    public void postRequest(String appId, String src,
                            Callbacks.BeanConsumer<JSONObject> onResponse,
                            Callbacks.Callback2 onError
    ) {
        final String key = buildKey(StringDecoder.decode(""));

        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), appId);
            obj.put(StringDecoder.decode(""), src);
            // The retry policy's first argument works out to 5000 × 3 = 15000; the others are 1
            // and 1f.
            JsonApiRequest
                    request = JsonApiRequest.newBuilder(AppCore.getApplication())
                    .url(key)
                    .json(obj)
                    .success(onResponse)
                    .fail(onError)
                    .method(Request.Method.POST)
                    .retryPolicy(new RequestRetryPolicy(5000 * 3, 1, 1f))
                    .build();
            request.send();
        } catch (JSONException e) {
            // onError may be null, so the failure is reported only when a callback was given.
            if (onError != null) {
                onError.onError(new VolleyError(e));
            }
        }
    }

    /**
     * Same flow as postRequest, except the payload holds only appId.
     */
    public void postSingleRequest(String appId,
                                  Callbacks.BeanConsumer<JSONObject> onResponse,
                                  Callbacks.Callback2 onError) {
        final String key = buildKey(StringDecoder.decode(""));
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringDecoder.decode(""), appId);
            JsonApiRequest
                    request = JsonApiRequest.newBuilder(AppCore.getApplication())
                    .url(key)
                    .json(obj)
                    .success(onResponse)
                    .fail(onError)
                    .method(Request.Method.POST)
                    .retryPolicy(new RequestRetryPolicy(5000 * 3, 1, 1f))
                    .build();
            request.send();
        } catch (JSONException e) {
            if (onError != null) {
                onError.onError(new VolleyError(e));
            }
        }
    }

}
