/*
 * Sends the user-info requests through JsonRequestSender, all with the context given at
 * construction. fetchUserInfo sends an empty JSON body and hands the answer to the caller's
 * listeners. reportStatus and reportEvent each build a small JSON body and pass it to post, which
 * only logs how the request ended.
 */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息接口：拉取用户信息，上报用户状态与错误事件。
 */
public class UserInfoClient {

    private final Context context;

    public UserInfoClient(Context context) {
        this.context = context;
    }

    /**
     * 拉取用户信息
     *
     * @param listener      成功回调，得到应答JSON
     * @param errorListener 失败回调
     */
    public void fetchUserInfo(Callbacks.BeanConsumer<JSONObject> listener, Callbacks.Callback2 errorListener) {
        JsonRequestSender.newBuilder(context)
                .setUrl(StringDecoder.decode(""))
                .setParams(new JSONObject())
                .setListener(listener)
                .setErrorListener(errorListener)
                .build()
                .sendPlain();
    }

    /**
     * 上报用户状态
     *
     * @param flag 状态标记
     */
    public void reportStatus(int flag) {
        JSONObject params = new JSONObject();
        // A JSONException is only printed, so the report is still sent, without the field that
        // failed.
        try {
            params.put(StringDecoder.decode(""), flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(params);
    }

    /**
     * 上报错误事件
     *
     * @param code    错误码
     * @param message 错误信息
     */
    public void reportEvent(int code, String message) {
        JSONObject params = new JSONObject();
        try {
            // The code and the message go under two separate keys; if the second put fails, the
            // body still carries the code.
            params.put(StringDecoder.decode(""), code);
            params.put(StringDecoder.decode(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post(params);
    }

    /**
     * Results are logged under JsonRequestSender.TAG; a null error logs an empty message instead
     * of throwing.
     */
    private void post(JSONObject params) {
        JsonRequestSender.newBuilder(context)
                .setUrl(StringDecoder.decode(""))
                .setParams(params)
                .setListener(response -> AdLogger.log(JsonRequestSender.TAG, StringDecoder.decode("") + response))
                .setErrorListener(error -> AdLogger.log(JsonRequestSender.TAG, StringDecoder.decode("") + (error != null ? error.getMessage() : "")))
                .build()
                .sendPlain();
    }
}
