/*
 * A static facade over a single AppLogApi object (an AppLogCore) that is built when the class
 * loads. Every public method except setUploadEnabled forwards its arguments unchanged to that
 * shared instance and returns its result. initialize and initWithActivity share a class-level lock
 * and a volatile flag, so the default instance is set up at most once through them. initContext
 * and initWithParams bypass that flag. createInstance can build further, independent AppLogCore
 * objects.
 */
package unnamed;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 默认AppLog实例的静态入口，所有方法都委托给 {@link #instance}。
 */
public final class AppLog {

    /**
     * Built by createInstance during class initialization, so the first use of any AppLog member
     * constructs the AppLogCore. Being final, it is the same object for the life of the class
     * loader, and getInstance hands out this exact reference.
     */
    public static final AppLogApi instance = createInstance();
    /**
     * Written only inside the synchronized blocks of initialize and initWithActivity and never
     * reset to false here. Volatile makes the value visible to threads that read it without taking
     * the lock.
     */
    public static volatile boolean defaultInitialized = false;

    /**
     * Reads back the interceptor that setConfigListener stores through setEventInterceptor.
     */
    public static EventInterceptor getConfigListener() {
        return instance.getEventInterceptor();
    }

    public static void setAppInfo(JSONObject appInfo) {
        instance.setAppInfo(appInfo);
    }

    /**
     * Forwards to the instance's onActivityResumed handler, passing the type value through
     * untouched.
     */
    public static void trackActivity(@NonNull Activity activity, int type) {
        instance.onActivityResumed(activity, type);
    }

    @NonNull
    public static String getUserUniqueId() {
        return instance.getUserUniqueId();
    }

    public static void setHeaderAndCallback(JSONObject props, ResultCallback callback) {
        instance.setHeaderAndCallback(props, callback);
    }

    public static Context getContext() {
        return instance.getContext();
    }

    public static void start() {
        instance.start();
    }

    /**
     * Calls addEventCallback rather than a setter, so how earlier observers are treated is decided
     * by the instance, not here.
     */
    @AnyThread
    public static void setEventObserver(@Nullable EventCallback observer) {
        instance.addEventCallback(observer);
    }

    public static void setUserUniqueId(@Nullable String uniqueId) {
        instance.setCustomUserId(uniqueId);
    }

    @NonNull
    public static String getSdkVersion() {
        return instance.getSdkVersion();
    }

    /**
     * handleDeepLink may raise reflective or JSON exceptions; all of them are declared here and
     * reach the caller unwrapped, so every call site must handle them.
     */
    public static void handleUri(Uri uri) throws IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, JSONException {
        instance.handleDeepLink(uri);
    }

    public static void injectJsBridge(Object obj, String tag) {
        instance.injectJsBridge(obj, tag);
    }

    /**
     * Routes to trackEventWithBundle, with path as the event name and a possibly null Bundle as
     * its parameters.
     */
    public static void onActivityEvent(@NonNull String path, @Nullable Bundle args, int type) {
        instance.trackEventWithBundle(path, args, type);
    }

    public static void setViewLabel(View view, String label) {
        instance.setViewTag(view, label);
    }

    public static void setRegion(@NonNull String region) {
        instance.setRegion(region);
    }

    public static void trackDialog(Dialog dialog, String name) {
        instance.setDialogTag(dialog, name);
    }

    public static void setDebugCallback(DeviceCallback callback) {
        instance.setDebugCallback(callback);
    }

    public static void trackEventWithType(@NonNull String name, @Nullable JSONObject params, int trackType) {
        instance.trackEventWithType(name, params, trackType);
    }

    public static void setLogEnabled(boolean enabled, String tag) {
        instance.setLogEnabled(enabled, tag);
    }

    /**
     * Passes the provider to addHeaderProvider, an add operation despite this method's set-style
     * name.
     */
    public static void setNetworkClient(HeaderProvider provider) {
        instance.addHeaderProvider(provider);
    }

    @NonNull
    public static String getAppId() {
        return instance.getAppId();
    }

    public static void setServiceUrl(@NonNull String requestUrl) {
        instance.setHost(requestUrl);
    }

    public static void setAutoTrackEnabled(boolean autoTrackEnabled) {
        instance.setAutoTrack(autoTrackEnabled);
    }

    public static void setViewProperties(View view, JSONObject properties) {
        instance.setViewProperties(view, properties);
    }

    /**
     * Takes the same provider and listener pair as setTrackerListener but calls addListener
     * instead, so the two are not interchangeable.
     */
    public static void setNetworkOptions(HeaderProvider provider, Listener listener) {
        instance.addListener(provider, listener);
    }

    public static boolean isAutoTrack() {
        return instance.isAutoTrackEnabled();
    }

    public static boolean isPrivacyMode() {
        return instance.isPrivacyMode();
    }

    public static JSONObject getViewProperties(View view) {
        return instance.getViewProperties(view);
    }

    public static void ignoreView(View view) {
        instance.ignoreView(view);
    }

    @NonNull
    public static String getAppName() {
        return instance.getAppName();
    }

    public static void setViewId(@NonNull View view, @NonNull String viewId) {
        instance.setViewId(view, viewId);
    }

    /**
     * The map goes to setGlobalParams with Object values, whereas setDynamicHeaders sends String
     * values to setHeaderParams.
     */
    public static void setHeaders(HashMap<String, Object> headers) {
        instance.setGlobalParams(headers);
    }

    public static void ignoreActivities(Class<?>... activityClasses) {
        instance.ignoreActivities(activityClasses);
    }

    public static void setLoginInfo(@NonNull String userId, @NonNull String userInfo) {
        instance.setLoginInfo(userId, userInfo);
    }

    public static void setDynamicHeaders(Map<String, String> headers) {
        instance.setHeaderParams(headers);
    }

    public static boolean isStarted() {
        return instance.hasStarted();
    }

    public static void ignorePages(Class<?>... pageClasses) {
        instance.ignoreClasses(pageClasses);
    }

    public static void profileSet(JSONObject properties) {
        instance.profileSet(properties);
    }

    /**
     * Looks up a single property configuration by key through getPropertyConfig.
     */
    public static PropertyConfig getAbTestConfig(@NonNull String key) {
        return instance.getPropertyConfig(key);
    }

    public static void onEventV3(@NonNull String event, @Nullable JSONObject params) {
        instance.onEventV3(event, params);
    }

    public static void setPreInstallCallback(HeaderProvider provider) {
        instance.setPreInstallCallback(provider);
    }

    public static void setUserListener(UserListener userListener) {
        instance.setUserListener(userListener);
    }

    /**
     * Reports isInitFinished from the instance, which is separate from the defaultInitialized flag
     * kept by this class.
     */
    public static boolean isInitialized() {
        return instance.isInitFinished();
    }

    public static boolean isViewIgnored(View view) {
        return instance.isViewIgnored(view);
    }

    public static void setProxyHost(String proxyHost) {
        instance.setProxyHost(proxyHost);
    }

    @NonNull
    public static String getBuildInfo() {
        return instance.getBuildInfo();
    }

    /**
     * Calls startSdk directly, with no lock and no check or update of defaultInitialized.
     */
    public static void initContext(@NonNull Context context) {
        instance.startSdk(context);
    }

    public static void updateHeaderAndCallback(JSONObject props, ResultCallback callback) {
        instance.updateHeaderAndCallback(props, callback);
    }

    /**
     * Hands the header to setCustomHeader, while putHeader goes through mergeHeader instead.
     */
    public static void setCustomHeader(JSONObject header) {
        instance.setCustomHeader(header);
    }

    public static void setConfigListener(EventInterceptor listener) {
        instance.setEventInterceptor(listener);
    }

    public static void setChannel(@NonNull String channel) {
        instance.setChannel(channel);
    }

    public static void addSessionListener(DataObserver listener) {
        instance.addDataObserver(listener);
    }

    /**
     * Sets up the default instance once; any later call, from this method or initWithActivity,
     * returns without touching the instance.
     */
    public static void initialize(@NonNull Context context, @NonNull InitParams initParams) {
        // Locking on AppLog.class, the same monitor initWithActivity uses, means that when two
        // threads race into either method only one of them finds the flag clear.
        synchronized (AppLog.class) {
            // 默认实例只允许初始化一次
            if (Checks.isTrue(defaultInitialized,
                    "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`")) {
                // Returns only when Checks.isTrue reports the flag as set, leaving the earlier
                // configuration in place.
                return;
            }
            // The flag is raised before instance.init runs, so if init throws, every later attempt
            // still takes the early return.
            defaultInitialized = true;
            // TextUtils.isEmpty is true for both null and "", so either case is filled in with
            // "applog_stats". This writes into the caller's InitParams object.
            if (TextUtils.isEmpty(initParams.getAppName())) {
                initParams.setAppName("applog_stats");
            }
            // Runs under the lock, so no second initialization can start until this call returns.
            instance.init(context, initParams);
        }
    }

    public static boolean isIgnoredClass(Class<?> clazz) {
        return instance.isClassIgnored(clazz);
    }

    /**
     * Sends the provider and listener to setTrackerListener, unlike setNetworkOptions, which uses
     * addListener.
     */
    public static void setTrackerListener(HeaderProvider provider, Listener listener) {
        instance.setTrackerListener(provider, listener);
    }

    @Deprecated
    public static String getAid() {
        return instance.getAid();
    }

    public static void setAccount(Account account) {
        instance.setAccount(account);
    }

    public static void trackClick(View view) {
        instance.trackClick(view);
    }

    public static void profileUnset(String key) {
        instance.profileUnset(key);
    }

    @NonNull
    public static AbResult getAbSettings() {
        return instance.getAbResult();
    }

    /**
     * The WorkerThread annotation marks this as a call to make off the main thread.
     */
    @WorkerThread
    public static void fetchRemoteConfig() {
        instance.fetchRemoteConfig();
    }

    public static void setViewData(Object obj, JSONObject viewProps) {
        instance.setObjectProperties(obj, viewProps);
    }

    public static void setDataCollector(DataCollector dataCollector) {
        instance.setDataCollector(dataCollector);
    }

    public static void setPrivacyMode(boolean privacyMode) {
        instance.setPrivacyMode(privacyMode);
    }

    public static void stopTracking() {
        instance.stopTracking();
    }

    /**
     * Public and side-effect free apart from construction. Each call yields a new AppLogCore that
     * is distinct from instance and not guarded by defaultInitialized.
     */
    public static AppLogApi createInstance() {
        return new AppLogCore();
    }

    @NonNull
    public static String getUdid() {
        return instance.getUdid();
    }

    public static boolean isPaused() {
        return instance.isPaused();
    }

    public static boolean isDisabled() {
        return instance.isDisabled();
    }

    /**
     * Follows the same once-only guard and app-name default as initialize; it differs only in the
     * final call, which also passes the activity to the instance.
     */
    public static void initWithActivity(@NonNull Context context,
            @NonNull InitParams initParams, Activity activity) {
        // Shares the AppLog.class monitor with initialize, so the two entry points cannot both
        // initialize the instance.
        synchronized (AppLog.class) {
            // 默认实例只允许初始化一次
            if (Checks.isTrue(defaultInitialized,
                    "Default AppLog is initialized, please create another instance by `new AppLogInstance()`")) {
                return;
            }
            // Set before the instance call, exactly as in initialize, so a failed setup is not
            // retried through either entry point.
            defaultInitialized = true;
            if (TextUtils.isEmpty(initParams.getAppName())) {
                initParams.setAppName("applog_stats");
            }
            instance.initWithActivity(context, initParams, activity);
        }
    }

    /**
     * Returns the instance's common parameters, which are non-null, whereas getHeader may return
     * null.
     */
    @NonNull
    public static JSONObject getHeaderInfo() {
        return instance.getCommonParams();
    }

    public static void trackEvent(@NonNull String event, @Nullable JSONObject params) {
        instance.trackCustomEvent(event, params);
    }

    @Nullable
    public static JSONObject getHeader() {
        return instance.getHeader();
    }

    @Nullable
    public static String getUserId() {
        return instance.getUserId();
    }

    public static void setAppSettings(@NonNull ServiceSettings settings) {
        instance.setServiceSettings(settings);
    }

    /**
     * Deprecated; it writes the legacy-mode flag that isDebugMode reads back.
     */
    @Deprecated
    public static void setDebugMode(boolean debugMode) {
        instance.setLegacyMode(debugMode);
    }

    public static void profileSetOnce(JSONObject properties) {
        instance.profileSetOnce(properties);
    }

    @Nullable
    public static EventFilter getEventFilter() {
        return instance.getEventFilter();
    }

    public static void resetUser() {
        instance.resetUser();
    }

    @Deprecated
    public static boolean isDebugMode() {
        return instance.isLegacyMode();
    }

    public static void setUriRouter(UriRouter router) {
        instance.setUriRouter(router);
    }

    /**
     * Merges into the existing header via mergeHeader rather than replacing it as setCustomHeader
     * does.
     */
    public static void putHeader(JSONObject header) {
        instance.mergeHeader(header);
    }

    public static void setUserProperties(JSONObject properties) {
        instance.setUserProperties(properties);
    }

    @NonNull
    public static String getDid() {
        return instance.getDid();
    }

    public static void removeSessionListener(DataObserver listener) {
        instance.removeDataObserver(listener);
    }

    public static void setTrackerConfig(TrackConfig config) {
        instance.setTrackConfig(config);
    }

    @Nullable
    public static TrackConfig getTrackerConfig() {
        return instance.getTrackConfig();
    }

    /**
     * The list and the disable flag go unchanged to setEventList; how they are applied is up to
     * the instance.
     */
    public static void setBlackList(List<String> blackList, boolean disable) {
        instance.setEventList(blackList, disable);
    }

    public static void setAppVersion(@NonNull String appVersion) {
        instance.setAppVersion(appVersion);
    }

    public static void trackGesture(float x, float y, String tag) {
        instance.trackGesture(x, y, tag);
    }

    public static void setCarrier(String carrier) {
        instance.setCarrier(carrier);
    }

    /**
     * The interval is in milliseconds and is forwarded without range checks, so zero or negative
     * values reach the instance as given.
     */
    public static void setSessionTimeout(long intervalInMs) {
        instance.setSessionTimeout(intervalInMs);
    }

    @Nullable
    public static InitParams getInitParams() {
        return instance.getInitParams();
    }

    /**
     * Generic lookup whose result has the same type as the default value the caller supplies.
     */
    @Nullable
    public static <T> T getCachedValue(String key, T defaultValue) {
        return instance.getConfigValue(key, defaultValue);
    }

    public static void setExtraData(Object extraData) {
        instance.setExtraObject(extraData);
    }

    public static AppLogApi getInstance() {
        return instance;
    }

    public static void setActivityProperties(Activity activity, JSONObject properties) {
        instance.setActivityProperties(activity, properties);
    }

    public static void setLogTag(String tag) {
        instance.setLogTag(tag);
    }

    public static void setFilterKey(@NonNull String filterKey) {
        instance.setFilterKey(filterKey);
    }

    @NonNull
    public static String getSdkKey() {
        return instance.getSdkKey();
    }

    /**
     * The only method that does not use instance. It changes static UploadSettings state, so it
     * takes effect whichever AppLogApi object is in use.
     */
    public static void setUploadEnabled(boolean enabled) {
        UploadSettings.setUploadEnabled(enabled);
    }

    /**
     * Typed option lookup; the Class token lets the instance check or convert the stored value to
     * T.
     */
    public static <T> T getSetting(String key, T defaultValue, Class<T> type) {
        return instance.getOptionAs(key, defaultValue, type);
    }

    public static void clearData() {
        instance.clearUserData();
    }

    /**
     * Despite its name, this sends a custom log entry through sendCustomLog, tagged with the given
     * mode.
     */
    public static void setTrackParams(String mode, JSONObject additionalParams) {
        instance.sendCustomLog(mode, additionalParams);
    }

    public static void setDisableCollect(boolean disableCollect) {
        instance.setDisableCollect(disableCollect);
    }

    /**
     * Forwards the count and policy together to setUploadPolicy.
     */
    public static void setMaxCache(int count, UploadPolicy config) {
        instance.setUploadPolicy(count, config);
    }

    public static Map<String, String> getCustomHeaders() {
        return instance.getCustomParams();
    }

    public static void trackBundleEvent(@NonNull String tag, @Nullable Bundle params) {
        instance.trackBundleEvent(tag, params);
    }

    public static void setViewContent(@NonNull View view, @NonNull String content) {
        instance.setViewContent(view, content);
    }

    @NonNull
    public static String getChannel() {
        return instance.getChannelName();
    }

    /**
     * Marked WorkerThread like fetchRemoteConfig, so it should not be called on the main thread.
     */
    @WorkerThread
    public static void flush() {
        instance.flush();
    }

    @NonNull
    public static String getSessionId() {
        return instance.getSessionId();
    }

    public static void setCustomValue(String customKey, Object customVal) {
        instance.setValue(customKey, customVal);
    }

    public static ViewExposureManager getViewExposureManager() {
        return instance.getViewExposureManager();
    }

    public static void setRouteListener(@Nullable EventCallback callback) {
        instance.setRouteListener(callback);
    }

    public static void setContext(@NonNull Context context) {
        instance.setAppContext(context);
    }

    /**
     * Delegates to getDidWithLevel, passing the context, identifier, identity flag and level as
     * given.
     */
    public static String getAnonymousId(Context context, String identifier, boolean identity, Level level) {
        return instance.getDidWithLevel(context, identifier, identity, level);
    }

    public static void setLoginUser(@Nullable String userId, @Nullable String userInfo) {
        instance.setLoginUser(userId, userInfo);
    }

    @Nullable
    public static String getUserType() {
        return instance.getUserType();
    }

    public static boolean isNewUser() {
        return instance.isNewUser();
    }

    public static void bindIdentity(Map<String, String> ids, IDBindCallback callback) {
        instance.bindOneId(ids, callback);
    }

    public static void trackView(View view, JSONObject params) {
        instance.trackViewExposure(view, params);
    }

    public static void setEventFilter(EventFilter filter) {
        instance.setEventFilter(filter);
    }

    /**
     * Unlike initialize, this takes no lock and neither checks nor sets defaultInitialized.
     */
    public static void initWithParams(Context context, Map<String, String> params,
            boolean enabled, Level logLevel) {
        instance.initWithParams(context, params, enabled, logLevel);
    }

    /**
     * Records the activity as current through setCurrentActivity; no start event is built here.
     */
    public static void trackActivityStart(Activity activity) {
        instance.setCurrentActivity(activity);
    }

    public static void setRemoteUrl(@NonNull String remoteUrl) {
        instance.setConfigUrl(remoteUrl);
    }

    /**
     * The boxed Long, null included, is forwarded as-is to setLaunchTime.
     */
    public static void setTimestamp(Long timeInMillis) {
        instance.setLaunchTime(timeInMillis);
    }

    @Nullable
    public static ServiceSettings getAppSettings() {
        return instance.getServiceSettings();
    }

    @NonNull
    public static String getAppVersion() {
        return instance.getAppVersion();
    }

    public static void setDeviceCallback(DeviceCallback callback) {
        instance.setDeviceCallback(callback);
    }

    /**
     * Passes the language string straight to the instance with no validation here.
     */
    public static void setLanguage(String language) {
        instance.setLanguage(language);
    }
}
