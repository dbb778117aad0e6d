/*
 * Keeps one user profile in memory and in an MMKV store, loading it from the network client or
 * from a recent cached copy and passing the result to waiting callers. getUserInfoAsync is the
 * main entry point: with no profile held and no load running, it registers the caller and then
 * either serves a cached copy or starts a request whose result reaches saveUserInfo or
 * onLoadError. Both of those clear the success and error lists, so the next async call starts a
 * new load, while calls made during a load only join the lists. The bind and report methods send
 * account data through the same client and update the held profile and bind flags. Server time and
 * creation time are kept in fields and persisted, so getServerTime can answer before any network
 * reply.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UserInfoRepository {
    private static final String storeName = StringDecoder.decode("");
    private static final String ctimeKey = StringDecoder.decode("");
    private static final String serverTimeKey = StringDecoder.decode("");
    private static final String userInfoKey = StringDecoder.decode("");
    private static final String localTimeKey = StringDecoder.decode("");

    /**
     * Every network call goes through this client, and each call takes one success lambda and one
     * error lambda.
     */
    private final LogReporter apiClient;
    /**
     * Callers waiting on a running load. Copy-on-write lists let getUserInfoAsync add callers
     * while a completion handler is iterating.
     */
    private final List<Callbacks.BeanConsumer<UserInfo>> successCallbacks;
    private final List<Callbacks.ErrorListener> errorCallbacks;
    /**
     * Callers of getUserInfo(UserInfoCallback) queued while no profile is held; saveUserInfo and
     * onLoadError notify them.
     */
    private List<UserInfoCallback> pendingCallbacks;
    private UserInfo userInfo;
    private long localCtime;
    private long serverTime;
    private boolean bindWeixin;
    private boolean bindAli;
    /**
     * Set only when a network load fails and no cached copy exists, and reset before each new
     * network load; while set, getUserInfo fails at once instead of queuing.
     */
    private boolean loadFailed = false;
    /**
     * Set when the profile was served from cache, so that retryPendingRefresh fetches a fresh copy
     * once.
     */
    private boolean pendingRefresh = false;

    public UserInfoRepository(Context context) {
        this.apiClient = new LogReporter(context);
        this.successCallbacks = new CopyOnWriteArrayList<>();
        this.errorCallbacks = new CopyOnWriteArrayList<>();
        // A key that is missing decodes to 0, which getServerTime and the setters treat as unset.
        MMKV kv = MMKV.mmkvWithID(StringDecoder.decode(""));
        localCtime = kv.decodeLong(StringDecoder.decode(""));
        serverTime = kv.decodeLong(StringDecoder.decode(""));
        pendingCallbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * The success handler for retryPendingRefresh: it replaces the profile and bind flags and
     * syncs Clock, but unlike saveUserInfo it neither persists the profile nor notifies callers.
     */
    private void onFetchSuccess(JSONObject body) {
        UserInfo info = JSON.parseObject(body.toString(), UserInfo.class);
        if (info != null) {
            userInfo = info;
            bindWeixin = info.isBindWeixinFlag();
            bindAli = userInfo.isBindAliFlag();
            Clock.setTime(userInfo.getCurrentTimeStamp());
        }
    }

    private void onLoadError(VolleyError error) {
        // On network failure a cached copy is still delivered as a success through saveUserInfo
        // with fromCache true; waiting callers are told of the error only when no cached copy
        // exists.
        final UserInfo cached = readCachedUserInfo();
        if (cached != null) {
            saveUserInfo(cached, true);
        } else {
            loadFailed = true;
            // This is the counterpart of saveUserInfo setting the foreground state to true.
            AccountStateManager.getInstance().setForeground(false);
            for (Callbacks.ErrorListener cb : errorCallbacks) {
                if (cb != null) cb.onError(error);
            }
            if (pendingCallbacks != null) {
                for (UserInfoCallback callback : pendingCallbacks) {
                    callback.onFail(error.getMessage());
                }
            }
        }
        // Clearing both lists marks the load as finished, so the next getUserInfoAsync call starts
        // a new one.
        successCallbacks.clear();
        errorCallbacks.clear();
    }

    private void onBindResponse(JSONObject body) {
        AdLogger.logDebug(StringDecoder.decode(""),
                StringDecoder.decode("") + body);
        // The response replaces the held profile and is persisted together with its ctime;
        // bindWeixin is only ever raised here, never cleared.
        userInfo = JSON.parseObject(body.toString(), UserInfo.class);
        cacheUserInfo(userInfo);
        saveCtime(userInfo.getCtime());
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixin = true;
        }
    }

    /**
     * Stamps the device id so that readCachedUserInfo can reject a copy saved on another device.
     * The write is deferred through TaskExecutor.runWhenReady and stores the JSON along with the
     * write time.
     */
    private void cacheUserInfo(UserInfo info) {
        info.setDeviceId(AppCore.getDeviceIdentifier(AppCore.getApplication()));
        TaskExecutor.runWhenReady(new Runnable() {
            @Override
            public void run() {
                MMKV kv = MMKV.mmkvWithID(StringDecoder.decode(""));
                kv.encode(StringDecoder.decode(""), JSON.toJSONString(info));
                kv.encode(StringDecoder.decode(""), System.currentTimeMillis());
            }
        });
    }

    /**
     * Returns null when there is no entry or a different device id; parse errors are caught and
     * also give null. An empty stored device id is accepted.
     */
    private UserInfo readCachedUserInfo() {
        try {
            String json = MMKV.mmkvWithID(storeName).decodeString(userInfoKey);
            if (!TextUtils.isEmpty(json)) {
                UserInfo cached = JSON.parseObject(json, UserInfo.class);
                // Only reuse a cached user that belongs to this device
                if (TextUtils.isEmpty(cached.getDeviceId()) || cached.getDeviceId().equals(AppCore.getDeviceIdentifier(AppCore.getApplication()))) {
                    // The timestamp is reset to now, so consumers of the cached copy see the
                    // current time and not the time it was saved.
                    cached.setCurrentTimeStamp(System.currentTimeMillis());
                    return cached;
                }
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    private void saveCtime(long ctime) {
        // A zero ctime is skipped so that a response without one does not overwrite the stored
        // value.
        if (ctime == 0) {
            return;
        }
        localCtime = ctime;
        MMKV.mmkvWithID(storeName).encode(ctimeKey, localCtime);
    }

    /**
     * With fromCache true, the clock sync, priority refresh and persisting steps are skipped.
     * Writing the copy back would stamp a new write time and reset its age for the 30-minute
     * check.
     */
    private void saveUserInfo(UserInfo user, boolean fromCache) {
        userInfo = user;
        if (userInfo != null) {
            AccountStateManager.getInstance().setForeground(true);
            bindWeixin = userInfo.isBindWeixinFlag();
            bindAli = userInfo.isBindAliFlag();
            if (!fromCache) {
                Clock.setTime(userInfo.getCurrentTimeStamp());
                AdPriorityChecker.refreshAsync();
                saveCtime(userInfo.getCtime());
                cacheUserInfo(userInfo);
            }
            DeviceIdManager.getInstance().reportPendingId();
            for (Callbacks.BeanConsumer<UserInfo> cb : successCallbacks) {
                if (cb != null) cb.accept(userInfo);
            }
        }
        // The lists are cleared even when user is null, and the queued UserInfoCallbacks then
        // receive that null.
        successCallbacks.clear();
        errorCallbacks.clear();
        if (pendingCallbacks != null) {
            for (UserInfoCallback cb : pendingCallbacks) {
                cb.onSuccess(userInfo);
            }
        }
    }

    /**
     * This is the network success path of getUserInfoAsync; the parsed profile is treated as
     * fresh.
     */
    private void onRefreshSuccess(JSONObject body) {
        UserInfo info = JSON.parseObject(body.toString(), UserInfo.class);
        saveUserInfo(info, false);
    }

    /**
     * Follows the same steps as onBindResponse, then hands the new profile to the caller's
     * callback.
     */
    private void handleUserInfoResponse(Callbacks.BeanConsumer<UserInfo> callback, JSONObject body) {
        AdLogger.logDebug(StringDecoder.decode(""),
                StringDecoder.decode("") + body);
        userInfo = JSON.parseObject(body.toString(), UserInfo.class);
        cacheUserInfo(userInfo);
        saveCtime(userInfo.getCtime());
        if (userInfo != null && userInfo.isBindWeixinFlag()) {
            bindWeixin = true;
        }
        if (callback != null) {
            callback.accept(userInfo);
        }
    }

    public void bindAliAccount(String aliUserId) {
        // Does nothing with an empty id or no profile; the change stays in memory and is not
        // persisted.
        if (TextUtils.isEmpty(aliUserId) || userInfo == null) {
            return;
        }
        userInfo.setAliUserId(aliUserId);
        userInfo.setBindAliFlag(true);
        bindAli = true;
    }

    public long getLocalCtime() {
        return localCtime;
    }

    public void bindThirdPartyAccount(String mode, String label, String extra, String sign) {
        // Once Weixin is bound, no further bind request is sent; a request failure is only logged.
        if (bindWeixin) {
            AdLogger.logDebug(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            return;
        }
        apiClient.reportWithExtras(mode, label, extra, sign, body -> onBindResponse(body),
                error -> {
                    AdLogger.logError(StringDecoder.decode(""),
                            StringDecoder.decode("") + error.getMessage());
                }
        );
    }

    public void fetchUserInfo(LoginRequest article, Callbacks.BeanConsumer<UserInfo> callback, Callbacks.ErrorListener errorCallback) {
        if (article == null) {
            // A null request is reported through errorCallback instead of being sent.
            if (errorCallback != null) errorCallback.onError(new VolleyError(StringDecoder.decode("")));
            return;
        }
        LoginRequest.Config settings = article.getSettings();
        // When settings are missing, both values fall back to empty strings.
        String mode = settings != null ? settings.getMode() : "";
        String label = settings != null ? settings.getLabel() : "";
        apiClient.reportWithExtras(label, mode, article.getDescription(), article.getSummary(),
                body -> handleUserInfoResponse(callback, body),
                error -> {
                    AdLogger.logError(StringDecoder.decode(""),
                            StringDecoder.decode("") + error.getMessage());
                    if (errorCallback != null) errorCallback.onError(error);
                }
        );
    }

    public void setServerTime(long time) {
        // A zero time is ignored, so the stored value survives.
        if (time == 0L) {
            return;
        }
        serverTime = time;
        MMKV.mmkvWithID(storeName).encode(serverTimeKey, serverTime);
    }

    public boolean isBindWeixin() {
        return bindWeixin;
    }

    public void retryPendingRefresh() {
        // The flag is cleared before sending, so repeated calls send at most one request per cache
        // serve; errors are ignored.
        if (pendingRefresh) {
            pendingRefresh = false;
            apiClient.reportEventTimes(body -> onFetchSuccess(body), new ApiCallbacks.Callback2() {
                @Override
                public void onError(VolleyError error) {
                }
            });
        }
    }

    public void reportBindAli(String authCode, Callbacks.BeanConsumer<JSONObject> resultCallback, Callbacks.ErrorListener errorCallback) {
        // Requires a loaded profile. errorCallback is called directly here and must not be null;
        // the response goes to resultCallback without touching bindAli.
        if (userInfo == null) {
            errorCallback.onError(new VolleyError(StringDecoder.decode("")));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), authCode);
        apiClient.reportMapData(params, resultCallback::accept, errorCallback::onError);
    }

    public boolean isBindAli() {
        return bindAli;
    }

    public void refreshUserInfo(final Callbacks.BeanConsumer<UserInfo> callback, Callbacks.ErrorListener errorCallback) {
        // The parsed profile goes only to the callback and is not stored; an error is forwarded
        // only when a success callback was given.
        apiClient.reportExposure(
                body -> {
                    if (callback != null) {
                        callback.accept(JSON.parseObject(body.toString(), UserInfo.class));
                    }
                },
                error -> {
                    if (callback != null) {
                        AdLogger.logWarn(StringDecoder.decode(""),
                                StringDecoder.decode("") + error.getMessage());
                        if (errorCallback != null) errorCallback.onError(error);
                    }
                }
        );
    }

    public void reportBindToken(String token, Callbacks.BeanConsumer<JSONObject> resultCallback, Callbacks.ErrorListener errorCallback) {
        if (userInfo == null) {
            errorCallback.onError(new VolleyError(StringDecoder.decode("")));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), token);
        apiClient.reportMapData(params, resultCallback::accept, errorCallback::onError);
    }

    public void getUserInfoAsync(Callbacks.BeanConsumer<UserInfo> callback, Callbacks.ErrorListener errorCallback) {
        // There are three cases: a held profile is returned at once, an idle repository starts a
        // load, and a running load is joined.
        if (userInfo != null) {
            if (callback != null) {
                callback.accept(userInfo);
            }
            return;
        } else if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (callback != null) successCallbacks.add(callback);
            if (errorCallback != null) errorCallbacks.add(errorCallback);
            // Test environments skip the cache and always use the network.
            if (!AppCore.isTestEnvironment()) {
                UserInfo cached = readCachedUserInfo();
                long lastUpdate = MMKV.mmkvWithID(storeName).decodeLong(localTimeKey);
                // Serve the cached user if it was stored less than 30 minutes ago
                if (cached != null && System.currentTimeMillis() - lastUpdate < 30 * 60 * 1000) {
                    AdLogger.logDebug(null, StringDecoder.decode(""));
                    pendingRefresh = true;
                    saveUserInfo(cached, true);
                    return;
                }
            }
            // Cleared before the request so that getUserInfo queues callers again instead of
            // failing from an earlier load.
            loadFailed = false;
            apiClient.reportEventTimes(body -> onRefreshSuccess(body), error -> onLoadError(error));
        } else {
            // Lists are non-empty, so a load is already running; the caller joins it and is served
            // when it finishes.
            if (callback != null) successCallbacks.add(callback);
            if (errorCallback != null) errorCallbacks.add(errorCallback);
            AdLogger.logDebug(null, StringDecoder.decode(""));
        }
    }

    public void getUserInfo(UserInfoCallback callback) {
        // The callback is queued even when no load is running; it fires only when a later
        // saveUserInfo or onLoadError runs.
        if (userInfo != null) {
            callback.onSuccess(userInfo);
            return;
        } else if (loadFailed) {
            callback.onFail(StringDecoder.decode(""));
            return;
        } else if (pendingCallbacks != null) {
            pendingCallbacks.add(callback);
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public long getServerTime() {
        // When the server time is unset (0 or less), the persisted creation time is returned in
        // its place.
        if (serverTime > 0) {
            return serverTime;
        } else {
            return localCtime;
        }
    }
}
