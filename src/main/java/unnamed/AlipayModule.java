/*
 * Runs Alipay account authorization and payment through the Alipay SDK and reports each step
 * through callbacks and analytics records. authenticate returns the stored user id when already
 * logged in; otherwise startAuth fetches auth data via authClient, handleAuthResponse builds the
 * auth string, and doAliAuth runs the SDK. An SDK result then goes either straight to fetchPayInfo
 * or first through fetchAuthInfo, and handleUserInfo saves the user and reports success. pay runs
 * the SDK pay flow and maps its status to PayCallback codes. authClient and lastAuthTime are the
 * only shared state, and initAuthClient must run before any network step.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝账户部分
 */

public class AlipayModule extends BaseModule implements InterstitialAd {

    /**
     * Log tag for AdLogger calls.
     */
    private static final String tag = StringDecoder.decode("");

    //事件
    private static final int
            ACTION_START = 1,
            ACTION_AUTH = 2,
            ACTION_ERROR = 3;

    /**
     * HTTP client for all server calls; it stays null until initAuthClient assigns it.
     */
    private AuthHttpClient authClient;

    /**
     * Wall-clock millis of the last accepted startAuth call, used to drop repeats within one
     * second; 0 means no call has been accepted yet.
     */
    private long lastAuthTime;


    /**
     * Network failure while exchanging the auth token; the VolleyError itself is not put in the
     * message, and the same text goes to the caller and to the error record.
     */
    private void reportVolleyError(AuthCallback callback, VolleyError e) {
        String msg = StringDecoder.decode("");
        callback.onError(msg);
        logEvent(ACTION_ERROR, msg, null, null);
    }


    /**
     * The third argument is passed on as doAliAuth's encryptStr, so the value later reaches
     * fetchAuthInfo if the SDK result has no user id.
     */
    private void authWithUrl(Activity activity, String signType, String url, AuthCallback callback) {
        AsyncRunner.execute(() -> doAliAuth(activity, signType, callback, url));
    }


    /**
     * Error path for startAuth and handleAuthResponse failures: the caller is notified first, then
     * an ACTION_ERROR record is sent.
     */
    private void reportFailure(String msg, AuthCallback callback) {
        callback.onError(msg);
        logEvent(ACTION_ERROR, msg, null, null);
    }

    /**
     * Send event record
     *
     * @param action     Action Type
     * @param msg        Message
     * @param signType   Sign Type
     * @param encryptStr Encrypt String
     */
    private void logEvent(int action, String msg, String signType, String encryptStr) {
        // Keys are fixed decoded strings; a JSONException only prints a trace, and the record is
        // still sent with whatever keys were added before it.
        JSONObject props = new JSONObject();
        try {
            props.put(StringDecoder.decode(""), action);
            props.put(StringDecoder.decode(""), msg);
            props.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // Empty or null signType and encryptStr are left out of the record rather than sent as
            // blank values.
            if (!TextUtils.isEmpty(signType)) {
                props.put(StringDecoder.decode(""), signType);
            }
            if (!TextUtils.isEmpty(encryptStr)) {
                props.put(StringDecoder.decode(""), encryptStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppCore.sendRecord(StringDecoder.decode(""), props);
    }

    private void doAliAuth(final Activity activity, final String signType, final AuthCallback callback, final String encryptStr) {
        try {
            // Throws ClassNotFoundException when the named class is not on the classpath at
            // runtime, which sends the flow to the catch branch before any SDK object is created.
            Class.forName(StringDecoder.decode(""));
            // Either way an ACTION_START record is sent; the two branches differ only in the
            // message, depending on whether PackageHelper finds a resolvable intent.
            if (PackageHelper.isIntentResolvable(activity.getApplicationContext())) {
                logEvent(ACTION_START, StringDecoder.decode(""), null, null);
            } else {
                logEvent(ACTION_START, StringDecoder.decode(""), null, null);
            }
            AuthTask task = new AuthTask(activity);
            // authV2 blocks until the SDK returns, which is why this method is only entered
            // through AsyncRunner; result processing is then handed to TaskExecutor.
            final Map<String, String> result = task.authV2(signType, true);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    AuthResult result1 = new AuthResult(result, true);
                    String resultCode = result1.getResultCode();
                    AdLogger.log(StringDecoder.decode(""), StringDecoder.decode("") + resultCode);
                    // Only a result code equal to the decoded constant continues the login; any
                    // other code ends with onError carrying the code and an error record with code
                    // plus SDK error message.
                    if (StringDecoder.decode("").equals(resultCode)) {
                        String alipayOpenId;
                        String token = result1.getAuthCode();
                        alipayOpenId = result1.getUserId();
                        // With a user id in the result the auth code and id go straight to
                        // fetchPayInfo; without one, the flow first exchanges the auth token
                        // through fetchAuthInfo.
                        if (!TextUtils.isEmpty(alipayOpenId)) {
                            fetchPayInfo(token, alipayOpenId, callback);
                        } else {
                            fetchAuthInfo(encryptStr, result1.getAuthToken(), callback);
                        }
                    } else {
                        String errDetail = String.format(StringDecoder.decode(""), resultCode, result1.getErrorMessage());
                        String errMsg = StringDecoder.decode("") + resultCode;
                        callback.onError(errMsg);
                        logEvent(ACTION_ERROR, errDetail, null, null);
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            // A missing class is reported through TaskExecutor like every other outcome of this
            // method, so the callback is invoked the same way as in the success path.
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String msg = StringDecoder.decode("");
                    callback.onError(msg);
                    logEvent(ACTION_ERROR, msg, null, null);
                }
            });
        }
    }

    private void handleAuthResponse(boolean autoAuth, final Activity activity, final AuthCallback callback, JSONObject json) {
        try {
            // A null response or one without the expected key fails at once, and authWithUrl is
            // not called.
            if (json == null || !json.has(StringDecoder.decode(""))) {
                String msg = StringDecoder.decode("");
                reportFailure(msg, callback);
                return;
            }
            String signType;
            // The server value is passed through StringCodec before use; if it lacks the decoded
            // marker, one of two suffixes is appended, chosen by autoAuth.
            signType = StringCodec.decodeText(json.getString(StringDecoder.decode("")));
            if (!signType.contains(StringDecoder.decode(""))) {
                if (autoAuth) {
                    signType = signType + StringDecoder.decode("");
                } else {
                    signType = signType + StringDecoder.decode("");
                }
            }
            // optString yields an empty string when the key is absent, so authWithUrl may receive
            // an empty value rather than null.
            String encryptStr = json.optString(StringDecoder.decode(""));
            authWithUrl(activity, signType, encryptStr, callback);
        } catch (JSONException e) {
            e.printStackTrace();
            String msg = StringDecoder.decode("");
            reportFailure(msg, callback);
        }
    }

    /**
     * The saved user id and the one put in LoginResult are the same value, so the next
     * authenticate call can take the logged-in shortcut.
     */
    private void handleUserInfo(String signType, final AuthCallback callback, String encryptStr, JSONObject jsonObject) {
        ServiceLocator.get(UserService.class).saveUserId(signType);
        LoginResult result = new LoginResult();
        result.setAliUserId(signType);
        callback.onSuccess(result);
        String msg = StringDecoder.decode("");
        AdLogger.log(tag, msg);
        logAuthStatus(true, msg, signType, encryptStr);
    }


    /**
     * The VolleyError's toString text is appended to the message, unlike reportVolleyError, so the
     * caller sees the transport error detail.
     */
    private void onUserInfoError(AuthCallback callback, String signType, String encryptStr, VolleyError error) {
        String errMsg = StringDecoder.decode("") + error.toString();
        AdLogger.log(tag, errMsg);
        callback.onError(errMsg);
        logAuthStatus(false, errMsg, signType, encryptStr);
    }


    private void doAliPay(final Activity activity, final String signType, final PayCallback callback, final String encryptStr) {
        try {
            // Same runtime class check as in doAliAuth; here a missing class is reported as error
            // code 501 directly on the current thread.
            Class.forName(StringDecoder.decode(""));
            PayTask task = new PayTask(activity);
            // payV2 blocks until the SDK returns; pay runs this method through AsyncRunner for
            // that reason.
            final Map<String, String> result = task.payV2(signType, true);
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        String statusCode = result.get(StringDecoder.decode(""));
                        String resultMsg = result.get(StringDecoder.decode(""));
                        // A status equal to the decoded constant means success. Any other status
                        // is parsed as an int for onError; a null or non-numeric status makes
                        // parseInt throw, giving code 500 instead.
                        if (StringDecoder.decode("").equals(statusCode)) {
                            callback.onSuccess();
                        } else {
                            try {
                                int code = Integer.parseInt(statusCode);
                                callback.onError(code, resultMsg);
                            } catch (Exception e) {
                                callback.onError(500, StringDecoder.decode(""));
                            }
                            // After any non-success status the raw result field is checked for a
                            // follow-up record; every exception there is swallowed so it cannot
                            // affect the callback already made.
                            try {
                                checkAndCacheCode(result.get(StringDecoder.decode("")), encryptStr);
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // A null SDK result map is reported as code 502.
                        String errMsg = StringDecoder.decode("");
                        callback.onError(502, errMsg);
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            String msg = StringDecoder.decode("");
            callback.onError(501, msg);
        }
    }

    /**
     * 获取授权信息
     */
    private void fetchAuthInfo(String signType, String encryptStr, AuthCallback callback) {
        // Posts the two values as form data; the JSON response continues in onAuthInfo and a
        // network error ends in reportVolleyError.
        authClient.postFormData(signType, encryptStr, response -> onAuthInfo(callback, response),
                error -> reportVolleyError(callback, error));
    }

    /**
     * 授权
     */
    private void onAuthInfo(AuthCallback callback, JSONObject js) {
        // A non-null response passes two fields to fetchPayInfo; optString turns absent fields
        // into empty strings, so a partial response still goes on to the update request.
        if (js != null) {
            String signType = js.optString(StringDecoder.decode(""));
            String encryptStr = js.optString(StringDecoder.decode(""));
            fetchPayInfo(signType, encryptStr, callback);
        } else {
            String msg = StringDecoder.decode("");
            callback.onError(msg);
            logEvent(ACTION_ERROR, msg, null, null);
        }
    }


    /**
     * The VolleyError is not used; every fetch failure produces the same message.
     */
    private void onAuthFailure(AuthCallback callback, VolleyError error) {
        String msg = StringDecoder.decode("");
        reportFailure(msg, callback);
    }

    /**
     * 解析支付结果并按需上报
     */
    private void checkAndCacheCode(String signType, String encryptStr) {
        // The argument is raw JSON text from the pay result; an empty value skips the check, and a
        // missing nested object or field throws JSONException, which only prints a trace and posts
        // nothing.
        if (!TextUtils.isEmpty(signType)) {
            try {
                JSONObject jsonObject = new JSONObject(signType);
                JSONObject ali_user_info_share_response = jsonObject.getJSONObject(StringDecoder.decode(""));
                String code = ali_user_info_share_response.getString(StringDecoder.decode(""));
                // A record is posted to the server only when the nested code differs from the
                // decoded constant.
                if (!StringDecoder.decode("").equals(code)) {
                    authClient.postRecord(signType, encryptStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 记录用户授权状态
     */
    private void logAuthStatus(boolean status, String signType, String encryptStr, String authToken) {
        // The status flag and the second argument are always written; the last two are added only
        // when non-empty.
        JSONObject props = new JSONObject();
        try {
            props.put(StringDecoder.decode(""), status);
            props.put(StringDecoder.decode(""), signType);
            if (!TextUtils.isEmpty(encryptStr)) {
                props.put(StringDecoder.decode(""), encryptStr);
            }
            if (!TextUtils.isEmpty(authToken)) {
                props.put(StringDecoder.decode(""), authToken);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppCore.sendRecord(StringDecoder.decode(""), props);
    }

    private void startAuth(final Activity activity, final boolean alipay_auth, final AuthCallback callback) {
        // 1 秒内的重复调用直接忽略
        if (lastAuthTime != 0 && System.currentTimeMillis() - lastAuthTime < 1000) {
            AdLogger.log(tag, StringDecoder.decode(""));
            return;
        } else {
            lastAuthTime = System.currentTimeMillis();
        }
        // The response goes to handleAuthResponse with the autoAuth flag; any network error goes
        // to onAuthFailure.
        authClient.fetchData(response -> handleAuthResponse(alipay_auth, activity, callback, response),
                error -> onAuthFailure(callback, error));
    }

    /**
     * 提交授权结果并获取用户信息
     */
    private void fetchPayInfo(String signType, String encryptStr, AuthCallback callback) {
        // An ACTION_AUTH record is sent before the request so that submission is logged even if
        // the request fails.
        logEvent(ACTION_AUTH, StringDecoder.decode(""), encryptStr, signType);
        // The success lambda passes encryptStr as handleUserInfo's first argument, and that value
        // is what gets saved as the user id.
        authClient.postUpdate(signType, encryptStr,
                response -> handleUserInfo(encryptStr, callback, signType, response),
                error -> onUserInfoError(callback, encryptStr, signType, error));
    }

    @Override
    public void openUrl(Context context, String signType) {
        Uri uri = Uri.parse(signType);
        // The action string is decoded at runtime and the URI comes from the signType text as
        // given; Uri.parse does not reject malformed input.
        Intent intent = new Intent(StringDecoder.decode(""), uri);
        // FLAG_ACTIVITY_NEW_TASK is required because the Context may be a non-Activity context,
        // where startActivity without it throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initAuthClient(Application context) {
        // The superclass runs first because the new AuthHttpClient is built from appContext, which
        // is not set in this class.
        super.initAuthClient(context);
        authClient = new AuthHttpClient(appContext);
    }

    @Override
    public void authenticate(final Activity activity, final boolean alipay_auth, final AuthCallback callback) {
        UserService userCenter = ServiceLocator.get(UserService.class);
        // Logged-in users get success at once from the stored user id, with an auth-status record
        // and no SDK or network call.
        if (userCenter.isLoggedIn()) {
            logAuthStatus(true, StringDecoder.decode(""), userCenter.getUserInfo().getAliUserId(), null);
            LoginResult result = new LoginResult();
            result.setAliUserId(userCenter.getUserInfo().getAliUserId());
            callback.onSuccess(result);
        } else {
            startAuth(activity, alipay_auth, callback);
        }
    }

    @Override
    public void pay(final Activity activity, final String signType, final String encryptStr, final PayCallback callback) {
        // The pay flow is moved onto AsyncRunner because payV2 blocks.
        AsyncRunner.execute(() -> doAliPay(activity, signType, callback, encryptStr));
    }
}
