/*
 * Keeps all its state in memory, where many threads may call it. Flags and single collaborators
 * are volatile fields; the ids and the crash switch are written under one lock; each JSON object
 * is locked on itself while it is read or changed; listener lists are copy-on-write, so they can
 * be walked while others register. Nothing is recorded until init has run, which also starts the
 * first session, because track checks isEnabled; stopTracking or setDisableCollect turn recording
 * off again. Header, session and user values are read fresh on each call. Per-view and
 * per-activity marks sit in weak maps.
 */
package unnamed;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.Level;
import com.bytedance.applog.exposure.ViewExposureManager;
import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event log behind {@link AppLog}: it keeps the app's events on the device. An event taken in
 * passes the ignore lists, the {@link EventFilter} and the {@link EventInterceptor}, is stored in
 * the {@link Engine} (a bounded local store) and told to the {@link EventCallback}s; a flush hands
 * the stored events to the {@link EventHandler} when one is set and uploads are on, and drops them
 * otherwise. Nothing is sent to a server. It also keeps the header (ids, app fields, custom fields
 * and what the providers add), the user's properties, the session and the view marks.
 */
public class AppLogCore implements AppLogApi {

    /**
     * Reported as sdk_version in the common params and returned by getSdkVersion and getBuildInfo.
     */
    private static final String SDK_VERSION = "1";
    /**
     * Bound handed to the Engine when it is made; setMaxCacheSize changes it later.
     */
    private static final int DEFAULT_MAX_CACHE = 1000;
    /**
     * Time in ms spent in the background after which a return to the foreground opens a new
     * session; setSessionTimeout replaces it.
     */
    private static final long DEFAULT_SESSION_TIMEOUT = 30_000L;

    /**
     * Guards init's field writes, the id creation in makeIds, the once-only crash hook and the
     * lazy ViewExposureManager.
     */
    private final Object lock = new Object();

    /**
     * Holds the application context where one exists, so an Activity passed in is not kept alive
     * by the log.
     */
    private volatile Context context;
    private volatile InitParams initParams;
    /**
     * Set only by init; isEnabled needs it, so every event is dropped until init has run.
     */
    private volatile boolean initialized;
    /**
     * started and stopped change together: start sets started and clears stopped, stopTracking
     * does the reverse.
     */
    private volatile boolean started;
    private volatile boolean stopped;
    private volatile boolean collectDisabled;
    /**
     * True between setAppInBackground(true) and the next setAppInBackground(false); isPaused
     * reports it.
     */
    private volatile boolean inBackground;
    /**
     * When set, the common params leave out device_id and install_id, and getHeader skips the
     * DataCollector.
     */
    private volatile boolean privacyMode;
    /**
     * Switches the page event on resume; isLaunchTrackEnabled and isViewExposureEnabled report the
     * same flag.
     */
    private volatile boolean autoTrack = true;
    private volatile boolean legacyMode;
    private volatile boolean encryptAndCompress = true;
    private volatile boolean logEnabled;
    /**
     * Set once by reportCrash, so the crash handler is installed at most once per instance.
     */
    private volatile boolean crashReporting;
    /**
     * Starts true and turns false at the first change of the custom user id; nothing here sets it
     * back.
     */
    private volatile boolean newUser = true;

    private String logTag = "AppLog";
    /**
     * These string fields start empty rather than null, so the header carries an empty value
     * instead of dropping the key.
     */
    private String appId = "";
    private String appName = "";
    private String appVersion = "";
    private String channel = "";
    private String region = "";
    private String language = "";
    private String scheme = "";
    private String sdkName = "";
    private String userAgent = "";
    private String carrier = "";
    private String proxyHost = "";
    private String filterKey = "";
    private String host = "";
    private String configUrl = "";
    private String deepLinkUrl = "";
    private String did = "";
    private String installId = "";
    private String udid = "";
    private String clientUdid = "";
    private String userUniqueId = "";
    /**
     * userId and userType start null; a null user_id is left out of the header.
     */
    private String userId;
    private String userType;
    private long launchTime;
    private long startQualifiedTime;
    private long sessionTimeout = DEFAULT_SESSION_TIMEOUT;
    /**
     * Wall-clock ms of the last move to the background, compared with sessionTimeout on return.
     */
    private long backgroundSince;
    private Account account;
    private Object extraObject;

    /**
     * Fields the app puts into every header on top of the common params; locked on itself while
     * read or changed.
     */
    private final JSONObject customHeader = new JSONObject();
    /**
     * Extra keys copied into the common params after the built-in ones, so a key here overrides a
     * built-in field of the same name.
     */
    private final JSONObject commonProperties = new JSONObject();
    /**
     * The user's properties, changed only under a lock on this object.
     */
    private final JSONObject userProperties = new JSONObject();
    private final JSONObject abConfig = new JSONObject();
    /**
     * Plain string header fields; as a ConcurrentHashMap it throws NullPointerException on a null
     * key or value.
     */
    private final Map<String, String> customParams = new ConcurrentHashMap<>();
    /**
     * Free-form options read by getConfigValue and getOptionAs; a null value removes the key, as
     * the map cannot hold null.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    /**
     * Events named here are dropped by track; setIgnoredEvents replaces the whole set, while
     * setDataCollectEnabled adds or removes single names.
     */
    private final Set<String> ignoredEvents = Collections.synchronizedSet(new HashSet<>());
    /**
     * A second drop list, changed only through setEventList, so it survives setIgnoredEvents.
     */
    private final Set<String> blockedEvents = Collections.synchronizedSet(new HashSet<>());
    /**
     * Matched by exact class: a subclass of an ignored class is still tracked.
     */
    private final Set<Class<?>> ignoredClasses = Collections.synchronizedSet(new HashSet<>());

    /**
     * Weak keys: a mark goes away once its view or activity is reachable nowhere else, so marking
     * a view does not keep it alive.
     */
    private final Map<View, JSONObject> viewProperties = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<View, Boolean> ignoredViews = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<View, String> viewTags = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<View, String> viewIds = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<View, String> viewContents = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<View, String> viewExposureKeys = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<Object, JSONObject> objectProperties = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<Object, String> objectTags = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<Activity, JSONObject> activityProperties = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Weak as well, so a destroyed Activity is not held; get() may return null.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * Copy-on-write lists, so track and getHeader can walk them while other threads add or remove
     * entries.
     */
    private final List<EventCallback> eventCallbacks = new CopyOnWriteArrayList<>();
    private final List<DataObserver> dataObservers = new CopyOnWriteArrayList<>();
    private final List<HeaderProvider> headerProviders = new CopyOnWriteArrayList<>();
    /**
     * Listeners per provider; they run right after their provider in getHeader and are dropped
     * together with it.
     */
    private final Map<HeaderProvider, List<Listener>> headerListeners = new ConcurrentHashMap<>();
    private final List<DeviceCallback> deviceCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Told of each kept event after all the event callbacks.
     */
    private volatile EventCallback routeListener;
    private volatile EventFilter eventFilter;
    private volatile EventInterceptor eventInterceptor;
    private volatile EventHandler eventHandler;
    private volatile HeaderFilter headerFilter;
    private volatile DataCollector dataCollector;
    private volatile UriRouter uriRouter;
    private volatile UserListener userListener;
    private volatile TrackConfig trackConfig;
    private volatile TrackSettings trackSettings;
    private volatile ServiceSettings serviceSettings;
    private volatile UploadPolicy uploadPolicy;
    private volatile int uploadInterval;
    private volatile UserProfile userProfile;
    private volatile Session activeSession;
    private volatile ViewExposureManager viewExposureManager;

    /**
     * Bounded store of the kept event records; flush drains it and clearUserData empties it.
     */
    private final Engine engine = new Engine(DEFAULT_MAX_CACHE);

    // ---------------------------------------------------------------- start

    @Override
    public void init(@NonNull Context context, @NonNull InitParams initParams) {
        // The field writes run under the lock, so two concurrent init calls cannot make different
        // ids.
        synchronized (lock) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.initParams = initParams;
            // An empty app name keeps the current one, while channel takes any non-null value,
            // empty included.
            if (!TextUtils.isEmpty(initParams.getAppName())) {
                appName = initParams.getAppName();
            }
            if (initParams.getChannel() != null) {
                channel = initParams.getChannel();
            }
            // Only the first init sets the launch time; setLaunchTime may still replace it.
            if (launchTime == 0) {
                launchTime = System.currentTimeMillis();
            }
            // Ids are made only where still empty, so a repeated init keeps them.
            makeIds();
            initialized = true;
        }
        // Device callbacks run outside the lock, so a callback that calls back into this object
        // cannot block on it; each init tells them again.
        tellDeviceIds();
        // start does nothing if already started, so a second init keeps the current session.
        start();
    }

    @Override
    public void initWithActivity(@NonNull Context context, @NonNull InitParams initParams, Activity activity) {
        init(context, initParams);
        setCurrentActivity(activity);
    }

    @Override
    public void initWithParams(Context context, Map<String, String> params, boolean enabled, Level logLevel) {
        // Unlike init, this neither sets initialized nor starts, so events are still dropped until
        // init runs.
        if (context != null) {
            setAppContext(context);
        }
        if (params != null) {
            customParams.putAll(params);
        }
        logEnabled = enabled;
        synchronized (lock) {
            makeIds();
        }
    }

    @Override
    public void startSdk(@NonNull Context context) {
        // Starts a session without marking the log initialized; isEnabled stays false until init.
        setAppContext(context);
        start();
    }

    @Override
    public void initOaid(@NonNull Context context) {
        setAppContext(context);
        synchronized (lock) {
            makeIds();
        }
    }

    @Override
    public void setAppContext(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Gives the install its ids once: they stay for the life of the process. */
    private void makeIds() {
        // Each missing id becomes its own random UUID, so did, installId, udid and clientUdid all
        // differ.
        if (TextUtils.isEmpty(did)) {
            did = UUID.randomUUID().toString();
        }
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
        }
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
        }
        if (TextUtils.isEmpty(clientUdid)) {
            clientUdid = UUID.randomUUID().toString();
        }
    }

    private void tellDeviceIds() {
        // Each callback gets the device id and the install id, not udid or clientUdid.
        for (DeviceCallback callback : deviceCallbacks) {
            callback.onDeviceIds(did, installId);
        }
    }

    @Override
    public void start() {
        // A second start does nothing until stopTracking clears the flag, so it never replaces a
        // live session.
        if (started) {
            return;
        }
        started = true;
        stopped = false;
        startSession();
    }

    @Override
    public boolean hasStarted() {
        return started;
    }

    @Override
    public boolean isInitFinished() {
        return initialized;
    }

    @Override
    public boolean isEnabled() {
        // started itself is not checked: after init, stopTracking or disabling collection is what
        // turns this false, and start clears stopped again.
        return initialized && !stopped && !collectDisabled;
    }

    @Override
    public void stopTracking() {
        // Ending the session here means a later start opens a fresh one with a new id.
        stopped = true;
        started = false;
        endSession();
    }

    @Override
    public boolean isDisabled() {
        return collectDisabled;
    }

    @Override
    public void setDisableCollect(boolean disableCollect) {
        collectDisabled = disableCollect;
    }

    @Override
    public boolean isPaused() {
        return inBackground;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Nullable
    @Override
    public InitParams getInitParams() {
        return initParams;
    }

    // ---------------------------------------------------------------- sessions

    private void startSession() {
        // Each session gets a new random id and its start time in ms.
        Session session = new Session(UUID.randomUUID().toString(), System.currentTimeMillis());
        activeSession = session;
        // Observers are told in the order they were added.
        for (DataObserver observer : dataObservers) {
            observer.onSessionStart(session.getId());
        }
    }

    private void endSession() {
        Session session = activeSession;
        // Cleared before observers are told, so ending twice reports the end only once, and
        // getSessionId returns empty meanwhile.
        activeSession = null;
        if (session != null) {
            for (DataObserver observer : dataObservers) {
                observer.onSessionEnd(session.getId());
            }
        }
    }

    @Override
    public void resetSession() {
        // Observers see the old session end before the new one starts.
        endSession();
        startSession();
    }

    @Nullable
    @Override
    public Session getActiveSession() {
        return activeSession;
    }

    @NonNull
    @Override
    public String getSessionId() {
        Session session = activeSession;
        // Empty when no session is active, for example after stopTracking; events then carry an
        // empty session.
        return session != null ? session.getId() : "";
    }

    @Override
    public void setSessionTimeout(long intervalInMs) {
        sessionTimeout = intervalInMs;
    }

    /** Back in the foreground after longer than the session timeout starts a new session. */
    @Override
    public void setAppInBackground(boolean appInBackground) {
        if (appInBackground) {
            // A repeated true moves backgroundSince later, so the timeout counts from the last
            // call.
            backgroundSince = System.currentTimeMillis();
        } else if (inBackground && started
                && System.currentTimeMillis() - backgroundSince > sessionTimeout) {
            // Example with the 30,000 ms default: backgrounded at 1,000 and back at 40,000 gives
            // 39,000 > 30,000, so a new session starts; back at 25,000 the session is kept. Needs
            // the previous state to be background and the log to be started.
            resetSession();
        }
        // Written after the check, so the check above sees the previous state.
        inBackground = appInBackground;
    }

    @Override
    public void setStartQualifiedTime(long startQualifiedTime) {
        this.startQualifiedTime = startQualifiedTime;
    }

    @Override
    public void setLaunchTime(Long launchTime) {
        // A null leaves the current launch time.
        if (launchTime != null) {
            this.launchTime = launchTime;
        }
    }

    @Override
    public void addDataObserver(DataObserver observer) {
        if (observer != null) {
            dataObservers.add(observer);
        }
    }

    @Override
    public void removeDataObserver(DataObserver observer) {
        dataObservers.remove(observer);
    }

    // ---------------------------------------------------------------- events

    /** Takes in one event: the lists, filter and interceptor decide; kept ones are stored and told. */
    private void track(String event, JSONObject params, int type) {
        // The cheap checks come first: a null name, a disabled log or a name in either drop list
        // ends here before any JSON is built.
        if (event == null || !isEnabled() || ignoredEvents.contains(event) || blockedEvents.contains(event)) {
            return;
        }
        // A null params becomes an empty object, so filter, interceptor and callbacks never see
        // null.
        JSONObject data = params != null ? params : new JSONObject();
        EventFilter filter = eventFilter;
        // A filter that returns false drops the event before any callback hears of it.
        if (filter != null && !filter.accept(event, data)) {
            return;
        }
        EventInterceptor interceptor = eventInterceptor;
        if (interceptor != null) {
            // The interceptor may return a changed or new object, which replaces the data from
            // here on; null drops the event.
            data = interceptor.intercept(event, data);
            if (data == null) {
                return;
            }
        }
        // The stored record wraps the data with its name, type, time in ms, current session id and
        // custom user id.
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            // JSONObject.put keeps a reference, so later changes the caller makes to params show
            // in the stored record.
            record.put("params", data);
            record.put("type", type);
            record.put("time", System.currentTimeMillis());
            record.put("session", getSessionId());
            record.put("user", userUniqueId);
        } catch (JSONException e) {
            // Only a failed put ends here, and the event is then not stored.
            return;
        }
        // Stored before the callbacks run, so a callback that flushes sees this event.
        engine.add(record);
        if (logEnabled) {
            Log.d(logTag, record.toString());
        }
        // Callbacks get the name and the data after filter and interceptor, not the stored record.
        for (EventCallback callback : eventCallbacks) {
            callback.onEvent(event, data);
        }
        EventCallback route = routeListener;
        if (route != null) {
            route.onEvent(event, data);
        }
    }

    @Override
    public void onEventV3(@NonNull String event, @Nullable JSONObject params) {
        // Plain events carry type 0; only the two typed calls pass another value.
        track(event, params, 0);
    }

    @Override
    public void trackCustomEvent(@NonNull String event, @Nullable JSONObject params) {
        track(event, params, 0);
    }

    @Override
    public void trackEventWithType(@NonNull String event, @Nullable JSONObject params, int type) {
        track(event, params, type);
    }

    @Override
    public void trackEventWithBundle(@NonNull String event, @Nullable Bundle params, int type) {
        track(event, toJson(params), type);
    }

    @Override
    public void trackBundleEvent(@NonNull String event, @Nullable Bundle params) {
        track(event, toJson(params), 0);
    }

    private static JSONObject toJson(@Nullable Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    // JSONObject.wrap turns collections, arrays and maps into JSON; a value it
                    // cannot wrap comes back null, and put then leaves the key out.
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException ignored) {
                    // a key the JSON cannot hold is left out
                }
            }
        }
        return json;
    }

    @Override
    public void sendCustomLog(String logType, JSONObject data) {
        track(logType, data, 0);
    }

    @Override
    public void sendLog(JSONObject data, InitConfig config) {
        // The config's values are copied after data, so on a shared key the config wins: data {a:
        // 1} with config {a: 2} records a = 2.
        track("log", merge(data, config != null ? config.getValues() : null), 0);
    }

    @Override
    public void sendRequest(JSONObject data, InitConfig config) {
        track("request", merge(data, config != null ? config.getValues() : null), 0);
    }

    @Override
    public void trackClick(View view) {
        // Ignored views are dropped before their description is built.
        if (view == null || isViewIgnored(view)) {
            return;
        }
        track("click", describeView(view), 0);
    }

    @Override
    public void trackGesture(float x, float y, String tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("x", x);
            params.put("y", y);
            params.put("tag", tag);
        } catch (JSONException ignored) {
            // floats that JSON cannot hold (NaN) leave the field out
        }
        track("gesture", params, 0);
    }

    private JSONObject describeView(View view) {
        // Merging onto null gives a copy, so adding the view's id, tag and content does not change
        // the properties stored for the view.
        JSONObject params = merge(null, viewProperties.get(view));
        try {
            params.put("view_id", viewIds.get(view));
            params.put("view_tag", viewTags.get(view));
            params.put("view_content", viewContents.get(view));
        } catch (JSONException ignored) {
            // nulls are simply not put
        }
        return params;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity, int hashCode) {
        // The activity becomes current and the app is marked foreground before the page event, so
        // a session reset after a long absence happens first and the page event carries the new
        // session id.
        setCurrentActivity(activity);
        setAppInBackground(false);
        // Only when auto tracking is on and the activity's exact class is not ignored.
        if (autoTrack && !isClassIgnored(activity.getClass())) {
            // Copied for the same reason as in describeView, so the stored activity properties
            // stay untouched.
            JSONObject params = merge(null, activityProperties.get(activity));
            try {
                params.put("page", activity.getClass().getName());
                params.put("hash", hashCode);
            } catch (JSONException ignored) {
                // the page is tracked without the field
            }
            track("page", params, 0);
        }
    }

    @Override
    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void reportCrash() {
        // The flag is checked and set under the lock, so two calls cannot install two handlers.
        synchronized (lock) {
            if (crashReporting) {
                return;
            }
            crashReporting = true;
        }
        // The handler present now is kept and called after the crash event is stored, so the usual
        // crash handling still runs.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            JSONObject params = new JSONObject();
            try {
                params.put("thread", thread.getName());
                params.put("error", String.valueOf(error));
            } catch (JSONException ignored) {
                // the crash is kept without the field
            }
            // Goes through track like any event, so it is dropped when the log is not enabled; it
            // is only stored, and nothing here flushes it before the previous handler runs.
            track("crash", params, 0);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    @Override
    public void setEventList(List<String> eventNames, boolean enabled) {
        if (eventNames == null) {
            return;
        }
        // true adds the names to the blocked set and false takes them out; a blocked name stays
        // blocked until removed.
        if (enabled) {
            blockedEvents.addAll(eventNames);
        } else {
            blockedEvents.removeAll(eventNames);
        }
    }

    @Override
    public void setIgnoredEvents(String[] eventNames) {
        // Replaces the whole set, so names that setDataCollectEnabled added are cleared too; null
        // leaves the set empty.
        ignoredEvents.clear();
        if (eventNames != null) {
            ignoredEvents.addAll(Arrays.asList(eventNames));
        }
    }

    @Override
    public void addEventCallback(EventCallback callback) {
        // No duplicate check: a callback added twice is told of each event twice, and one remove
        // takes away one copy.
        if (callback != null) {
            eventCallbacks.add(callback);
        }
    }

    @Override
    public void removeEventCallback(EventCallback callback) {
        eventCallbacks.remove(callback);
    }

    @Override
    public void setRouteListener(@Nullable EventCallback callback) {
        routeListener = callback;
    }

    @Override
    public EventFilter getEventFilter() {
        return eventFilter;
    }

    @Override
    public void setEventFilter(EventFilter filter) {
        eventFilter = filter;
    }

    @Override
    public EventInterceptor getEventInterceptor() {
        return eventInterceptor;
    }

    @Override
    public void setEventInterceptor(EventInterceptor interceptor) {
        eventInterceptor = interceptor;
    }

    @Override
    public void setEventHandler(EventHandler handler) {
        eventHandler = handler;
    }

    // ---------------------------------------------------------------- store and flush

    /** Hands the stored events to the event handler, or drops them when there is none or uploads are off. */
    @Override
    public void flush() {
        // The store is drained first, so events leave it even when they are then dropped.
        List<JSONObject> events = engine.drain();
        EventHandler handler = eventHandler;
        // An empty drain never reaches the handler.
        if (!events.isEmpty() && handler != null && UploadSettings.isUploadEnabled()) {
            handler.onEvents(events);
        }
    }

    @Override
    public void flushImmediately() {
        flush();
    }

    @Override
    public Engine getEngine() {
        return engine;
    }

    @Override
    public int getMaxCacheSize() {
        return engine.getMaxSize();
    }

    @Override
    public void setMaxCacheSize(int maxCacheSize) {
        engine.setMaxSize(maxCacheSize);
    }

    @Override
    public void setUploadPolicy(int interval, UploadPolicy uploadPolicy) {
        this.uploadInterval = interval;
        this.uploadPolicy = uploadPolicy;
    }

    @Override
    public void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    @Override
    public void clearUserData() {
        // Pending events are dropped along with the user data.
        engine.clear();
        synchronized (userProperties) {
            // Cleared in place, under its lock, so code holding the same object sees it empty.
            clear(userProperties);
        }
        userProfile = null;
        // The custom user id is emptied directly, so newUser keeps its value and no session reset
        // happens here.
        userUniqueId = "";
        userId = null;
        userType = null;
    }

    @Override
    public void resetUser() {
        clearUserData();
        // resetUser adds a fresh session after the clear.
        resetSession();
    }

    // ---------------------------------------------------------------- header and ids

    /** The app's own fields and ids, as the header carries them. */
    @NonNull
    @Override
    public JSONObject getCommonParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("app_id", appId);
            params.put("app_name", appName);
            params.put("app_version", appVersion);
            params.put("channel", channel);
            params.put("region", region);
            params.put("language", language);
            params.put("sdk_version", SDK_VERSION);
            params.put("session_id", getSessionId());
            params.put("user_unique_id", userUniqueId);
            params.put("user_id", userId);
            params.put("carrier", carrier);
            params.put("user_agent", userAgent);
            // In privacy mode the two device ids stay out; udid and clientUdid are not in these
            // params in either mode.
            if (!privacyMode) {
                params.put("device_id", did);
                params.put("install_id", installId);
            }
        } catch (JSONException ignored) {
            // nulls are simply not put
        }
        synchronized (commonProperties) {
            // Copied last, so a common property with a built-in name wins: commonProperties
            // {channel: x} makes the header's channel x.
            copy(commonProperties, params);
        }
        return params;
    }

    @Nullable
    @Override
    public JSONObject getHeader() {
        // Layers go on in order, and each later one overwrites a same-named key: common params,
        // custom header, string params, the DataCollector, then each provider followed by its
        // listeners; the filter runs last, so it sees every key.
        JSONObject header = getCommonParams();
        synchronized (customHeader) {
            copy(customHeader, header);
        }
        for (Map.Entry<String, String> entry : customParams.entrySet()) {
            try {
                header.put(entry.getKey(), entry.getValue());
            } catch (JSONException ignored) {
                // an empty key is left out
            }
        }
        DataCollector collector = dataCollector;
        // Skipped in privacy mode, like the device ids.
        if (collector != null && !privacyMode) {
            collector.collect(header);
        }
        for (HeaderProvider provider : headerProviders) {
            provider.provideHeader(header);
            List<Listener> listeners = headerListeners.get(provider);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onHeaderUpdated(header);
                }
            }
        }
        HeaderFilter filter = headerFilter;
        if (filter != null) {
            Iterator<String> keys = header.keys();
            // The keys to drop are gathered first, so the header is not changed while its keys are
            // iterated.
            List<String> dropped = new ArrayList<>();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!filter.keep(key)) {
                    dropped.add(key);
                }
            }
            for (String key : dropped) {
                header.remove(key);
            }
        }
        return header;
    }

    @Override
    public void mergeHeader(JSONObject header) {
        synchronized (customHeader) {
            // Adds and overwrites keys; keys not in the argument stay, and a null argument changes
            // nothing.
            copy(header, customHeader);
        }
    }

    @Override
    public void setCustomHeader(JSONObject header) {
        synchronized (customHeader) {
            // Replaces the whole custom header; a null argument just clears it.
            clear(customHeader);
            copy(header, customHeader);
        }
    }

    @Override
    public void setCustomHeader(@Nullable String key, @Nullable String value) {
        if (key == null) {
            return;
        }
        synchronized (customHeader) {
            // A null value removes the key instead of storing null.
            if (value == null) {
                customHeader.remove(key);
            } else {
                try {
                    customHeader.put(key, value);
                } catch (JSONException ignored) {
                    // cannot happen with a non-null key
                }
            }
        }
    }

    @Override
    public void setAppInfo(JSONObject appInfo) {
        mergeHeader(appInfo);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setHeaderAndCallback(JSONObject props, ResultCallback callback) {
        setCustomHeader(props);
        if (callback != null) {
            // The callback gets the full layered header, not only the props passed in.
            callback.onResult(getHeader());
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void updateHeaderAndCallback(JSONObject props, ResultCallback callback) {
        mergeHeader(props);
        if (callback != null) {
            callback.onResult(getHeader());
        }
    }

    @Override
    public void setHeaderParams(Map<String, String> params) {
        if (params != null) {
            customParams.putAll(params);
        }
    }

    @Override
    public void setGlobalParams(HashMap<String, Object> globalParams) {
        if (globalParams == null) {
            return;
        }
        synchronized (commonProperties) {
            for (Map.Entry<String, Object> entry : globalParams.entrySet()) {
                try {
                    // Stored in the common properties, so the value shows in every later
                    // getCommonParams and header; a value that wrap turns into null removes the
                    // key.
                    commonProperties.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
                } catch (JSONException ignored) {
                    // a null key is left out
                }
            }
        }
    }

    @Override
    public Map<String, String> getCustomParams() {
        // A copy: changing the returned map leaves the header params alone.
        return new HashMap<>(customParams);
    }

    @Override
    public void setCommonProperties(JSONObject properties) {
        synchronized (commonProperties) {
            copy(properties, commonProperties);
        }
    }

    @Override
    public void setDefaultProperties(JSONObject properties) {
        setCommonProperties(properties);
    }

    @Override
    public void setCoordinates(float latitude, float longitude, String source) {
        synchronized (customHeader) {
            try {
                // latitude is put first, so when longitude cannot be stored, the latitude already
                // set stays.
                customHeader.put("latitude", latitude);
                customHeader.put("longitude", longitude);
                customHeader.put("coordinate_source", source);
            } catch (JSONException ignored) {
                // coordinates that JSON cannot hold (NaN) are left out
            }
        }
    }

    @Override
    public void addHeaderProvider(HeaderProvider provider) {
        // A provider is added only once, so it runs once per getHeader however often it is
        // registered.
        if (provider != null && !headerProviders.contains(provider)) {
            headerProviders.add(provider);
        }
    }

    @Override
    public void removeHeaderProvider(HeaderProvider provider) {
        headerProviders.remove(provider);
        // Its listeners are dropped together with it.
        headerListeners.remove(provider);
    }

    @Override
    public void setPreInstallCallback(HeaderProvider provider) {
        addHeaderProvider(provider);
    }

    @Override
    public void addListener(HeaderProvider provider, Listener listener) {
        if (provider == null || listener == null) {
            return;
        }
        // Registering a listener also registers its provider, since listeners only run after their
        // provider in getHeader.
        addHeaderProvider(provider);
        List<Listener> listeners = headerListeners.get(provider);
        // The listener list is made on first use.
        if (listeners == null) {
            listeners = new CopyOnWriteArrayList<>();
            headerListeners.put(provider, listeners);
        }
        listeners.add(listener);
    }

    @Override
    public void setTrackerListener(HeaderProvider provider, Listener listener) {
        if (provider == null) {
            return;
        }
        // Drops the provider's existing listeners so only the given one remains; a null listener
        // just clears them, as addListener then returns early.
        headerListeners.remove(provider);
        addListener(provider, listener);
    }

    @Override
    public void removeListener(HeaderProvider provider, Listener listener) {
        List<Listener> listeners = headerListeners.get(provider);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void setHeaderFilter(HeaderFilter filter) {
        headerFilter = filter;
    }

    @Override
    public DataCollector getDataCollector() {
        return dataCollector;
    }

    @Override
    public void setDataCollector(DataCollector collector) {
        dataCollector = collector;
    }

    @Override
    public void setDataCollectEnabled(boolean enabled, String logType) {
        if (logType == null) {
            return;
        }
        if (enabled) {
            // Disabling a log type puts it in the ignore list, so track drops events of that name;
            // setIgnoredEvents wipes the entry.
            ignoredEvents.remove(logType);
        } else {
            ignoredEvents.add(logType);
        }
    }

    @Override
    public void setPrivacyMode(boolean privacyMode) {
        this.privacyMode = privacyMode;
    }

    @Override
    public boolean isPrivacyMode() {
        return privacyMode;
    }

    @NonNull
    @Override
    public String getDid() {
        return did;
    }

    @Override
    public String getDidWithLevel(Context context, String key, boolean flag, Level level) {
        // The arguments are ignored; the in-memory device id is returned.
        return did;
    }

    @Override
    public void setDidWithLevel(Context context, Map<String, String> values, boolean flag, Level level) {
        // The given values go into the string header params.
        setHeaderParams(values);
    }

    @NonNull
    @Override
    public String getInstallId() {
        return installId;
    }

    @NonNull
    @Override
    public String getUdid() {
        return udid;
    }

    @NonNull
    @Override
    public String getClientUdid() {
        return clientUdid;
    }

    private void addDeviceCallback(DeviceCallback callback) {
        if (callback == null) {
            return;
        }
        deviceCallbacks.add(callback);
        // A callback added after init hears the current ids at once; one added before hears them
        // when init runs. Both setters add, so earlier callbacks stay.
        if (initialized) {
            callback.onDeviceIds(did, installId);
        }
    }

    @Override
    public void setDeviceCallback(DeviceCallback callback) {
        addDeviceCallback(callback);
    }

    @Override
    public void setDebugCallback(DeviceCallback callback) {
        addDeviceCallback(callback);
    }

    /** Binding ids is the server's work: with none, the callback hears the failure. */
    @Override
    public void bindOneId(Map<String, String> identities, IDBindCallback callback) {
        if (callback != null) {
            callback.onFail(-1, "");
        }
    }

    // ---------------------------------------------------------------- the user

    @NonNull
    @Override
    public String getUserUniqueId() {
        return userUniqueId;
    }

    @Override
    public void setCustomUserId(@Nullable String userId) {
        // null counts as empty; setting the id already held changes nothing.
        String next = userId != null ? userId : "";
        if (!next.equals(userUniqueId)) {
            userUniqueId = next;
            // Any change, even back to empty, marks the user as not new and, once started, opens a
            // new session: 'a' then 'b' resets, 'a' then 'a' does not.
            newUser = false;
            if (started) {
                resetSession();
            }
        }
    }

    @Nullable
    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        // Unlike setCustomUserId, this neither resets the session nor touches newUser.
        this.userId = userId;
    }

    @Nullable
    @Override
    public String getUserType() {
        return userType;
    }

    @Override
    public boolean isNewUser() {
        return newUser;
    }

    @Override
    public void setLoginInfo(@NonNull String userId, @NonNull String userInfo) {
        setLoginUser(userId, userInfo);
    }

    @Override
    public void setLoginUser(@Nullable String userId, @Nullable String userInfo) {
        this.userId = userId;
        // The second argument is stored as the user type.
        this.userType = userInfo;
    }

    @Override
    public void setUserListener(UserListener userListener) {
        this.userListener = userListener;
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public void profileSet(JSONObject properties) {
        synchronized (userProperties) {
            // Overwrites same-named keys: {level: 2} over {level: 1} gives level 2.
            copy(properties, userProperties);
        }
    }

    @Override
    public void profileSetOnce(JSONObject properties) {
        if (properties == null) {
            return;
        }
        synchronized (userProperties) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Existing keys win: {level: 2} over {level: 1} keeps level 1; only missing keys
                // are added.
                if (!userProperties.has(key)) {
                    try {
                        userProperties.put(key, properties.opt(key));
                    } catch (JSONException ignored) {
                        // cannot happen with a key read from JSON
                    }
                }
            }
        }
    }

    @Override
    public void profileUnset(String key) {
        if (key == null) {
            return;
        }
        synchronized (userProperties) {
            userProperties.remove(key);
        }
    }

    @Override
    public void setUserProperties(JSONObject properties) {
        profileSet(properties);
    }

    @Override
    public void setUserProfile(@Nullable UserProfile profile) {
        userProfile = profile;
        synchronized (userProperties) {
            // Replaces all user properties with the profile's values; a null profile leaves them
            // empty.
            clear(userProperties);
            copy(profile != null ? profile.getValues() : null, userProperties);
        }
    }

    @Override
    public void updateUserProfile(@Nullable UserProfile profile) {
        // Unlike setUserProfile, null changes nothing here, and existing keys not in the profile
        // stay.
        if (profile == null) {
            return;
        }
        userProfile = profile;
        profileSet(profile.getValues());
    }

    // ---------------------------------------------------------------- settings and values

    @Nullable
    @Override
    public String getAbConfig() {
        synchronized (abConfig) {
            return abConfig.toString();
        }
    }

    @NonNull
    @Override
    public AbResult getAbResult() {
        synchronized (abConfig) {
            // The result gets a copy, so it cannot change the stored values.
            return new AbResult(merge(null, abConfig));
        }
    }

    @Override
    public PropertyConfig getPropertyConfig(@NonNull String key) {
        synchronized (abConfig) {
            // opt gives null for a missing key.
            return new PropertyConfig(key, abConfig.opt(key));
        }
    }

    /** The experiment values come from the server: without one there are none to fetch. */
    @Override
    public void fetchRemoteConfig() {
    }

    @Override
    public void setValue(String key, Object value) {
        if (key == null) {
            return;
        }
        // A null value removes the key, as the map cannot hold null.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @Override
    public void setKeyValue(@NonNull String key, @NonNull String value) {
        setValue(key, value);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public <T> T getConfigValue(String key, T defaultValue) {
        Object value = key != null ? values.get(key) : null;
        if (value == null) {
            return defaultValue;
        }
        // The stored value must be an instance of the default's class: a stored Long 5 with
        // default Integer 0 returns 0. With a null default the value is cast unchecked, so a wrong
        // type fails only where the caller uses it.
        if (defaultValue != null && !defaultValue.getClass().isInstance(value)) {
            return defaultValue;
        }
        return (T) value;
    }

    @Override
    public <T> T getOptionAs(String key, T defaultValue, Class<T> type) {
        Object value = key != null ? values.get(key) : null;
        // Unlike getConfigValue, the type is given outright, so a null default still gets a
        // checked cast; a null type gives the default.
        return type != null && type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    @Override
    public void setExtraObject(Object extraObject) {
        this.extraObject = extraObject;
    }

    @Override
    public void setTrackConfig(TrackConfig config) {
        trackConfig = config;
    }

    @Nullable
    @Override
    public TrackConfig getTrackConfig() {
        return trackConfig;
    }

    @Override
    public void setTrackSettings(TrackSettings settings) {
        trackSettings = settings;
    }

    @Nullable
    @Override
    public TrackSettings getTrackSettings() {
        return trackSettings;
    }

    @Override
    public void setServiceSettings(@NonNull ServiceSettings settings) {
        serviceSettings = settings;
    }

    @Nullable
    @Override
    public ServiceSettings getServiceSettings() {
        return serviceSettings;
    }

    @Override
    public void setLogEnabled(boolean enabled, String tag) {
        logEnabled = enabled;
        // An empty tag keeps the current one.
        if (!TextUtils.isEmpty(tag)) {
            logTag = tag;
        }
    }

    @Override
    public void setLogTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            logTag = tag;
        }
    }

    @Deprecated
    @Override
    public boolean isLegacyMode() {
        return legacyMode;
    }

    @Deprecated
    @Override
    public void setLegacyMode(boolean legacyMode) {
        this.legacyMode = legacyMode;
    }

    @Override
    public boolean isAntiCheatUrlEnabled() {
        return false;
    }

    @Override
    public boolean isLaunchTrackEnabled() {
        return autoTrack;
    }

    @Override
    public boolean isStartEventEnabled() {
        // Follows only the collection switch, not initialized or stopped.
        return !collectDisabled;
    }

    // ---------------------------------------------------------------- app fields

    @Deprecated
    @Override
    public String getAid() {
        return appId;
    }

    @NonNull
    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getSdkKey() {
        return appId;
    }

    @NonNull
    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public void setAppVersion(@NonNull String appVersion) {
        this.appVersion = appVersion;
    }

    @NonNull
    @Override
    public String getSdkVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getBuildInfo() {
        return SDK_VERSION;
    }

    @Override
    public String getChannelName() {
        return channel;
    }

    @Override
    public void setChannel(String channel) {
        // null is kept as empty, so the header never carries a null channel.
        this.channel = channel != null ? channel : "";
    }

    @Override
    public void setRegion(@NonNull String region) {
        this.region = region;
    }

    @Override
    public void setLanguage(@NonNull String language) {
        this.language = language;
    }

    @Override
    public void setScheme(@NonNull String scheme) {
        this.scheme = scheme;
    }

    @Override
    public void setSdkName(@NonNull String sdkName) {
        this.sdkName = sdkName;
    }

    @Override
    public void setUserAgent(@NonNull String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void setCarrier(String carrier) {
        this.carrier = carrier != null ? carrier : "";
    }

    @Override
    public void setProxyHost(String proxyHost) {
        this.proxyHost = proxyHost;
    }

    @Override
    public void setFilterKey(@NonNull String filterKey) {
        this.filterKey = filterKey;
    }

    @Override
    public void setHost(String host) {
        this.host = host != null ? host : "";
    }

    @Override
    public void setConfigUrl(String configUrl) {
        this.configUrl = configUrl != null ? configUrl : "";
    }

    @NonNull
    @Override
    public String getServerUrl() {
        // Server and track URL are both the host from setHost, empty until then.
        return host;
    }

    @NonNull
    @Override
    public String getTrackUrl() {
        return host;
    }

    @Override
    public String getDeepLinkUrl() {
        return deepLinkUrl;
    }

    /** Keeps the link and lets the router open it. */
    @Override
    public void handleDeepLink(Uri uri) {
        if (uri == null) {
            return;
        }
        // The link is kept even when no router is set.
        deepLinkUrl = uri.toString();
        UriRouter router = uriRouter;
        if (router != null) {
            router.route(uri);
        }
    }

    @Override
    public void setUriRouter(UriRouter router) {
        uriRouter = router;
    }

    // ---------------------------------------------------------------- pages and views

    @Override
    public boolean isAutoTrackEnabled() {
        return autoTrack;
    }

    @Override
    public void setAutoTrack(boolean enable) {
        autoTrack = enable;
    }

    @Override
    public void ignoreClasses(Class<?>... classes) {
        if (classes != null) {
            ignoredClasses.addAll(Arrays.asList(classes));
        }
    }

    @Override
    public void ignoreActivities(Class<?>... activityClasses) {
        ignoreClasses(activityClasses);
    }

    @Override
    public boolean isClassIgnored(Class<?> cls) {
        return cls != null && ignoredClasses.contains(cls);
    }

    @Override
    public void setActivityProperties(Activity activity, JSONObject properties) {
        if (activity != null) {
            // The object is kept as given, so later changes to it show in the next page event.
            activityProperties.put(activity, properties);
        }
    }

    @Override
    public void ignoreView(View view) {
        if (view != null) {
            ignoredViews.put(view, Boolean.TRUE);
        }
    }

    @Override
    public boolean isViewIgnored(View view) {
        return view != null && ignoredViews.containsKey(view);
    }

    @Override
    public void setViewProperties(View view, JSONObject properties) {
        if (view != null) {
            viewProperties.put(view, properties);
        }
    }

    @Override
    public JSONObject getViewProperties(View view) {
        return view != null ? viewProperties.get(view) : null;
    }

    @Override
    public void setViewTag(View view, String tag) {
        if (view != null) {
            viewTags.put(view, tag);
        }
    }

    @Override
    public void setViewId(@NonNull View view, @NonNull String id) {
        viewIds.put(view, id);
    }

    @Override
    public void setViewContent(@NonNull View view, @NonNull String content) {
        viewContents.put(view, content);
    }

    @Override
    public void setDialogTag(Dialog dialog, String tag) {
        setObjectTag(dialog, tag);
    }

    @Override
    public void setObjectTag(Object target, String tag) {
        if (target != null) {
            objectTags.put(target, tag);
        }
    }

    @Override
    public void setObjectProperties(Object target, JSONObject properties) {
        if (target != null) {
            objectProperties.put(target, properties);
        }
    }

    @Override
    public void injectJsBridge(Object obj, String tag) {
        setObjectTag(obj, tag);
    }

    @Override
    public boolean isViewExposureEnabled() {
        return autoTrack;
    }

    @Override
    public ViewExposureManager getViewExposureManager() {
        // The volatile field is read once into a local; the lock is taken only while no manager
        // exists, and the second check inside keeps two threads from making two.
        ViewExposureManager manager = viewExposureManager;
        if (manager == null) {
            synchronized (lock) {
                if (viewExposureManager == null) {
                    viewExposureManager = new ViewExposureManager();
                }
                manager = viewExposureManager;
            }
        }
        return manager;
    }

    @Override
    public void trackViewExposure(View view, JSONObject params) {
        if (view != null && !isViewIgnored(view)) {
            // Ignored views are left out of exposure tracking as well.
            getViewExposureManager().observeViewExposure(view, params);
        }
    }

    @Override
    public void setViewExposed(View view) {
        // Uses the view's stored properties, which may be null.
        trackViewExposure(view, getViewProperties(view));
    }

    @Override
    public void setViewExposureKey(@NonNull View view, @NonNull String key) {
        viewExposureKeys.put(view, key);
    }

    // ---------------------------------------------------------------- JSON helpers

    private static JSONObject merge(@Nullable JSONObject base, @Nullable JSONObject extra) {
        JSONObject out = new JSONObject();
        // extra is copied after base, so extra wins on a shared key; neither input is changed.
        copy(base, out);
        copy(extra, out);
        return out;
    }

    private static void copy(@Nullable JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // opt reads the raw value, so nested objects end up shared between both, not
                // copied.
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
                // cannot happen with a key read from JSON
            }
        }
    }

    private static void clear(JSONObject json) {
        // The keys are gathered first, so the object is not changed while its keys are iterated.
        List<String> keys = new ArrayList<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        for (String key : keys) {
            json.remove(key);
        }
    }
}
