/*
 * Sends the auto-login flag as a JSON body through JsonRequestSender and hands the JSON answer or
 * the error to the caller's callbacks.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户配置接口：上报本地状态并取回用户配置（用户ID、会员状态、上报间隔等）。
 */
public class StatReporter4 {

    private final Context context;

    public StatReporter4(Context context) {
        this.context = context;
    }

    /**
     * @param auto          是否为前台自动登录时的同步
     * @param listener      成功回调，得到应答JSON
     * @param errorListener 失败回调
     */
    public void reportAll(boolean auto, Callbacks.BeanConsumer<JSONObject> listener, Callbacks.Callback2 errorListener) {
        JSONObject params = new JSONObject();
        try {
            // The key and the address both come from StringDecoder; a JSON failure is only logged,
            // and the request is then sent with whatever the object holds.
            params.put(StringDecoder.decode(""), auto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonRequestSender.newBuilder(context)
                .setUrl(StringDecoder.decode(""))
                .setParams(params)
                .setListener(listener)
                .setErrorListener(errorListener)
                .build()
                .sendPlain();
    }
}
