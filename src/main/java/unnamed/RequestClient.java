/*
 * Wraps the key in a one-field JSON body and sends it through BaseLogger's request builder; the
 * reply goes to apiCallback, an error to errorCallback.
 */
package unnamed;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

/** Posts a setting change of the account (its key) to the backend. */
public class RequestClient extends BaseLogger {
    private static final String settingPath = StringDecoder.decode("");

    public RequestClient(Application application) {
        super(application);
    }

    public void postSetting(String key, ApiCallbacks.BeanConsumer<JSONObject> apiCallback, ApiCallbacks.Callback2 errorCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), key);
        } catch (JSONException e) {
            // A failed put is only printed, so the request still goes out without the key.
            e.printStackTrace();
        }
        newRequestBuilder().requestUrl(decode(settingPath))
                .json(jsonObject).successListener(apiCallback)
                .errorListener(errorCallback).method(1).create()
                .request();
    }
}
