/*
 * Declares the full contract of an event-analytics client: setting it up and starting it, event
 * and profile tracking, identifiers and headers, tagging views and activities, upload and cache
 * policy, and registering listeners. It holds only abstract signatures, so all behavior comes from
 * the implementing class. The nullness and threading annotations are part of that contract:
 * results marked @NonNull must never be null, @Nullable results must be checked, and @WorkerThread
 * methods are meant to run off the main thread.
 */
package unnamed;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface AppLogApi {
    /**
     * Both flush and flushImmediately carry the worker-thread annotation, so calling either from
     * the UI thread breaks the declared contract, and lint tools flag such calls.
     */
    @WorkerThread
    void flush();

    /**
     * Deprecated and carries no nullness promise, unlike getAppId below, which is marked non-null.
     */
    @Deprecated
    String getAid();

    @NonNull
    String getAppId();

    Context getContext();

    String getDeepLinkUrl();

    /**
     * getDid, getSessionId, getUserUniqueId, getInstallId, getUdid and getClientUdid all promise
     * non-null strings, so an implementation must return a string even when it holds no identifier
     * yet.
     */
    @NonNull
    String getDid();

    @Nullable
    JSONObject getHeader();

    @NonNull
    String getSdkVersion();

    @NonNull
    String getSessionId();

    /**
     * onEventV3, trackCustomEvent and trackEventWithType take a JSON payload that may be null,
     * while trackBundleEvent and trackEventWithBundle take an Android Bundle instead; all five
     * require a non-null event name.
     */
    void onEventV3(@NonNull String event, @Nullable JSONObject params);

    void profileSet(JSONObject properties);

    void profileSetOnce(JSONObject properties);

    void profileUnset(String key);

    void setViewProperties(View view, JSONObject properties);

    void start();

    void trackCustomEvent(@NonNull String event, @Nullable JSONObject params);

    boolean isEnabled();

    void trackEventWithBundle(@NonNull String event, @Nullable Bundle params, int type);

    void reportCrash();

    boolean isInitFinished();

    void trackBundleEvent(@NonNull String event, @Nullable Bundle params);

    void setViewExposed(View view);

    /**
     * addEventCallback and removeEventCallback, addHeaderProvider and removeHeaderProvider,
     * addDataObserver and removeDataObserver, and addListener and removeListener form registration
     * pairs that take matching argument types on both sides.
     */
    void addEventCallback(EventCallback callback);

    void ignoreView(View view);

    Map<String, String> getCustomParams();

    void setDialogTag(Dialog dialog, String tag);

    int getMaxCacheSize();

    void trackViewExposure(View view, JSONObject params);

    /**
     * init, initWithActivity, initWithParams and startSdk each take a Context, and the first two
     * also require non-null InitParams. getInitParams is marked nullable, so code that reads it
     * must handle a missing value.
     */
    void init(@NonNull Context context, @NonNull InitParams initParams);

    boolean isAutoTrackEnabled();

    @NonNull
    String getUserUniqueId();

    void setUploadPolicy(int interval, UploadPolicy uploadPolicy);

    @NonNull
    String getInstallId();

    void setUserId(String userId);

    void onActivityResumed(@NonNull Activity activity, int hashCode);

    void sendLog(JSONObject data, InitConfig config);

    boolean isViewExposureEnabled();

    void addHeaderProvider(HeaderProvider provider);

    void setHost(String host);

    void addDataObserver(DataObserver observer);

    @Nullable
    String getAbConfig();

    void setEventList(List<String> eventNames, boolean enabled);

    @NonNull
    AbResult getAbResult();

    void setUserProperties(JSONObject properties);

    EventFilter getEventFilter();

    void setEncryptAndCompress(boolean enable);

    void sendRequest(JSONObject data, InitConfig config);

    boolean isViewIgnored(View view);

    @NonNull
    String getUdid();

    boolean hasStarted();

    PropertyConfig getPropertyConfig(@NonNull String key);

    void setCurrentActivity(Activity activity);

    void setExtraObject(Object extraObject);

    void ignoreClasses(Class<?>... classes);

    void setAppVersion(@NonNull String appVersion);

    void setTrackSettings(TrackSettings settings);

    /**
     * setServiceSettings rejects null by annotation, yet getServiceSettings is nullable, so
     * readers must null-check even though writers cannot pass null. getTrackSettings and
     * getTrackConfig are nullable in the same way, while their setters carry no annotation.
     */
    void setServiceSettings(@NonNull ServiceSettings settings);

    @NonNull
    String getAppName();

    void setIgnoredEvents(String[] eventNames);

    void setLaunchTime(Long launchTime);

    void setChannel(String channel);

    void setDefaultProperties(JSONObject properties);

    void addListener(HeaderProvider provider, Listener listener);

    /**
     * getConfigValue is generic in the type of the default it is given and may return null.
     * getOptionAs also receives an explicit Class token for the expected type and carries no
     * nullness annotation.
     */
    @Nullable
    <T> T getConfigValue(String key, T defaultValue);

    @Nullable
    ServiceSettings getServiceSettings();

    @NonNull
    String getServerUrl();

    /**
     * Overloaded with setCustomHeader(JSONObject) at the end of the interface; this form takes a
     * single key and value, and either one may be null.
     */
    void setCustomHeader(@Nullable String key, @Nullable String value);

    Engine getEngine();

    void setCoordinates(float latitude, float longitude, String source);

    boolean isClassIgnored(Class<?> cls);

    void initOaid(@NonNull Context context);

    void bindOneId(Map<String, String> identities, IDBindCallback callback);

    EventInterceptor getEventInterceptor();

    void setConfigUrl(String configUrl);

    /**
     * isLegacyMode and setLegacyMode are both deprecated, so the pair can still be called, but the
     * compiler warns at each call site.
     */
    @Deprecated
    boolean isLegacyMode();

    void initWithActivity(@NonNull Context context, @NonNull InitParams initParams,
            Activity activity);

    boolean isAntiCheatUrlEnabled();

    void ignoreActivities(Class<?>... activityClasses);

    DataCollector getDataCollector();

    void setKeyValue(@NonNull String key, @NonNull String value);

    @NonNull
    String getTrackUrl();

    void setEventHandler(EventHandler handler);

    @Nullable
    Session getActiveSession();

    <T> T getOptionAs(String key, T defaultValue, Class<T> type);

    /**
     * Declares five checked exceptions, four from reflection plus JSONException, so every caller
     * must either catch or rethrow all of them.
     */
    void handleDeepLink(Uri uri) throws IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    void setTrackConfig(TrackConfig config);

    void setSdkName(@NonNull String sdkName);

    void setHeaderFilter(HeaderFilter filter);

    void trackEventWithType(@NonNull String event, @Nullable JSONObject params, int type);

    void setViewTag(View view, String tag);

    String getChannelName();

    void setObjectTag(Object target, String tag);

    void setObjectProperties(Object target, JSONObject properties);

    JSONObject getViewProperties(View view);

    void setActivityProperties(Activity activity, JSONObject properties);

    void setEventFilter(EventFilter filter);

    void setGlobalParams(HashMap<String, Object> globalParams);

    @Nullable
    TrackSettings getTrackSettings();

    void sendCustomLog(String logType, JSONObject data);

    void setMaxCacheSize(int maxCacheSize);

    void mergeHeader(JSONObject header);

    void setViewExposureKey(@NonNull View view, @NonNull String key);

    void setDataCollectEnabled(boolean enabled, String logType);

    void setValue(String key, Object value);

    void setEventInterceptor(EventInterceptor interceptor);

    void setRegion(@NonNull String region);

    void removeHeaderProvider(HeaderProvider provider);

    boolean isLaunchTrackEnabled();

    void setStartQualifiedTime(long startQualifiedTime);

    void setCommonProperties(JSONObject properties);

    void setAutoTrack(boolean enable);

    void clearUserData();

    /**
     * By its annotation, setUserProfile may be called from any thread, while updateUserProfile has
     * no threading annotation; both accept a null profile.
     */
    @AnyThread
    void setUserProfile(@Nullable UserProfile profile);

    void updateUserProfile(@Nullable UserProfile profile);

    void startSdk(@NonNull Context context);

    void setDataCollector(DataCollector collector);

    void setScheme(@NonNull String scheme);

    String getDidWithLevel(Context context, String key, boolean flag, Level level);

    @NonNull
    JSONObject getCommonParams();

    void setLanguage(@NonNull String language);

    void resetSession();

    void setAppInBackground(boolean appInBackground);

    void setAccount(Account account);

    void setDidWithLevel(Context context, Map<String, String> values, boolean flag, Level level);

    void setHeaderParams(Map<String, String> params);

    void removeDataObserver(DataObserver observer);

    void setCustomUserId(@Nullable String userId);

    boolean isStartEventEnabled();

    @Nullable
    InitParams getInitParams();

    void removeListener(HeaderProvider provider, Listener listener);

    void removeEventCallback(EventCallback callback);

    @WorkerThread
    void flushImmediately();

    void stopTracking();

    void setUserAgent(@NonNull String userAgent);

    ViewExposureManager getViewExposureManager();

    @NonNull
    String getClientUdid();

    @Deprecated
    void setLegacyMode(boolean legacyMode);

    void setViewId(@NonNull View view, @NonNull String id);

    @Nullable
    TrackConfig getTrackConfig();

    void setAppContext(@NonNull Context context);

    void fetchRemoteConfig();

    String getAppVersion();

    String getBuildInfo();

    String getSdkKey();

    @Nullable
    String getUserId();

    @Nullable
    String getUserType();

    void initWithParams(Context context, Map<String, String> params, boolean enabled, Level logLevel);

    void injectJsBridge(Object obj, String tag);

    boolean isDisabled();

    boolean isNewUser();

    boolean isPaused();

    boolean isPrivacyMode();

    void resetUser();

    void setAppInfo(JSONObject appInfo);

    void setCarrier(String carrier);

    void setDebugCallback(DeviceCallback callback);

    void setDeviceCallback(DeviceCallback callback);

    void setDisableCollect(boolean disableCollect);

    void setFilterKey(@NonNull String filterKey);

    void setHeaderAndCallback(JSONObject props, ResultCallback callback);

    void setLogEnabled(boolean enabled, String tag);

    void setLogTag(String tag);

    /**
     * setLoginInfo requires both strings, whereas setLoginUser accepts null for either one.
     */
    void setLoginInfo(@NonNull String userId, @NonNull String userInfo);

    void setLoginUser(@Nullable String userId, @Nullable String userInfo);

    void setPreInstallCallback(HeaderProvider provider);

    void setPrivacyMode(boolean privacyMode);

    void setProxyHost(String proxyHost);

    void setRouteListener(@Nullable EventCallback callback);

    /**
     * The value is in milliseconds, as the name says, so 30000 means thirty seconds.
     */
    void setSessionTimeout(long intervalInMs);

    void setTrackerListener(HeaderProvider provider, Listener listener);

    void setUriRouter(UriRouter router);

    void setUserListener(UserListener userListener);

    void setViewContent(@NonNull View view, @NonNull String content);

    void trackClick(View view);

    void trackGesture(float x, float y, String tag);

    void updateHeaderAndCallback(JSONObject props, ResultCallback callback);

    void setCustomHeader(JSONObject header);
}
