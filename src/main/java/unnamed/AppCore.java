/*
 * A static facade for an Android SDK that keeps process-wide state and forwards nearly every
 * public call to a service from ServiceLocator or to a singleton manager. That state is the
 * Application, the AdSourceConfig2, a login session, a user listener and a shared ParamHolder.
 * Startup has two stages: initSecondary configures logging and crash reporting and runs initSdks,
 * marking initDone, and initialize then performs the full main-process setup and sets sdkReady.
 * Callers gate on these two flags in one of two ways: checkInitialized throws unless sdkReady is
 * set, while the isInitDone/isCoreReady checks only log an error and return a default. A token
 * passed to saveToken before sdkReady is held in pendingSecret and replayed by initialize, so the
 * token may be supplied before or after startup.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.yao.guang.adcore.core.managers.ProcessLifecycleObserver;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.log.LogConfigE;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.convert.Convert;
import com.yao.guang.pack.activity.LogoutTipActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the constructor is private, so the class is used only through its
 * static methods and its fields are shared by every caller in the process.
 */
public class AppCore {
    private static final int initialized = 1;
    private static final int coreReady = 2;
    /**
     * One shared ParamHolder: putParam, putExtra and putTag all mutate it and return it, so values
     * from different callers build up on the same object, and getDeviceIdentifier reads its device
     * id before falling back to DeviceInfo2.
     */
    private static ParamHolder holder = new ParamHolder();
    private static boolean debugMode;
    /**
     * Assigned only by setListener; loadUserInfo reads it through getListener when each response
     * arrives, so a listener set after the request was sent still receives the result.
     */
    private static UserListener listener;
    /**
     * Replaced wholesale by setLoginSession; hasLoginSession treats a null session and a session
     * with an empty token the same way.
     */
    private static LoginSession loginSession;
    private static String baseUrl;

    /**
     * Written by initialize, initSecondary, setPreInitMode and initWithOptions; getApplication
     * falls back to Utils.getApp() while it is still null, and EventReporter lookups here pass it
     * directly, so those need one of the setters to have run.
     */
    private static Application application;
    /**
     * Set to true by initSecondary just before it runs initSdks, and back to false by initialize;
     * initialize reads it to skip a second initSdks, so it is true only between pre-initialisation
     * and full initialisation.
     */
    private static boolean initDone;
    /**
     * Set by initialize, initSecondary and setConfig. Some methods null-check it; others
     * (getConfigValue, initServices, initRuntimeServices, buildDeviceJson, initSdks) dereference
     * it directly and so require one of those setters to have run first.
     */
    private static AdSourceConfig2 config;
    /**
     * Set to true only by initialize, after the main-process setup steps; nothing in this class
     * resets it, so repeated initialize calls return early once it is set.
     */
    private static boolean sdkReady;

    private static boolean preInitMode;
    /**
     * Holds the most recent value passed to saveToken before sdkReady; a later call overwrites an
     * earlier one, and flushPendingToken replays and clears it.
     */
    private static String pendingSecret = null;

    /**
     * Lazily filled by getCachedDeviceInfo with the current process name from PackageHelper; an
     * empty result is not cached, so the lookup is retried on the next call.
     */
    private static String channelCode;

    private AppCore() {
    }

    /**
     * Triggers a user-info request only when a UserService is registered and holds no UserInfo
     * yet; loadUserInfo then applies its own PrivacyPolicyManager check before anything is sent.
     */
    public static void fetchUserInfo() {
        long time = System.currentTimeMillis();

        UserService st = ServiceLocator.get(UserService.class);

        if (st == null) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        if (st.getUserInfo() != null) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }

        loadUserInfo();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns the registered AdService typed as CoreService, but only after initialize has set
     * sdkReady; before that, or when no AdService is registered, the result is null.
     */
    @Nullable
    public static CoreService getCoreService() {
        long time = System.currentTimeMillis();
        if (sdkReady) {
            AdService kv = ServiceLocator.get(AdService.class);
            if (kv != null) {

                long time2 = System.currentTimeMillis();
                long a = time2 - time;
                if (a > 1730700582839L) {
                    System.out.println(a + "");
                }

                return kv;
            }
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return null;
    }

    /**
     * Not guarded by checkInitialized, so it works after initSecondary or setConfig but throws
     * NullPointerException if no config has been stored yet.
     */
    public static String getConfigValue() {
        long time = System.currentTimeMillis();
        String configValue = config.getConfigValue();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return configValue;
    }

    /**
     * checkInitialized runs first, so calling this before initialize completes throws a
     * RuntimeException instead of reading the config.
     */
    public static int getConfigInt() {
        long time = System.currentTimeMillis();
        checkInitialized();
        int channelId = config.getConfigInt();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return channelId;
    }

    /**
     * Calls the same showLogoutTip as showLoginDialog but without the initDone/sdkReady check, so
     * it runs even before startup.
     */
    public static void bindActivity(Activity activity) {
        long time = System.currentTimeMillis();
        UserSettingsManager.getInstance(activity).showLogoutTip(activity);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Delegates to AccountStateManager.updateSetting; the callback is passed straight through, and
     * no initialisation check happens here.
     */
    public static void sendRequest(String url, RequestCallback callback) {
        long time = System.currentTimeMillis();
        AccountStateManager.getInstance().updateSetting(url, callback);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Error codes 5, 6, 7, 10, 10029 and 10030 are dropped here; for example reportError(10029,
     * "x") returns immediately, while reportError(11, "x") is passed to
     * AccountStateManager.handleEvent.
     */
    public static void reportError(int errorCode, String message) {
        long time = System.currentTimeMillis();
        if (errorCode == 5 || errorCode == 6 || errorCode == 7 || errorCode == 10 || errorCode == 10029 || errorCode == 10030) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        AccountStateManager.getInstance().handleEvent(errorCode, message);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Yields null when no UserService is registered or it has not loaded a UserInfo yet;
     * getUserInfo is called twice, once to test and once to read.
     */
    public static String getAliUserId2() {
        long time = System.currentTimeMillis();
        UserService st = ServiceLocator.get(UserService.class);
        if (st != null && st.getUserInfo() != null) {
            String aliUserId = st.getUserInfo().getAliUserId();

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return aliUserId;
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return null;
    }

    public static UserListener getListener() {
        long time = System.currentTimeMillis();
        UserListener userListener = listener;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return userListener;
    }

    /**
     * Shared guard for getConfigInt, saveToken, getSignKey, resetConfig and dispatchActivity: only
     * sdkReady counts, so having run initSecondary alone still makes these throw.
     */
    private static void checkInitialized() {
        long time = System.currentTimeMillis();
        if (!sdkReady) {
            RuntimeException b = new RuntimeException(StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            throw b;
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * TextUtils.isEmpty treats a null token as empty, so the result is true only when a session
     * exists and its token has at least one character.
     */
    public static boolean hasLoginSession() {
        long time = System.currentTimeMillis();
        boolean s2 = loginSession != null && !TextUtils.isEmpty(loginSession.getToken());

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return s2;
    }

    /**
     * Clears the EventReporter cache that saveSession fills; the reporter is looked up with the
     * stored Application.
     */
    public static void clearSession() {
        long time = System.currentTimeMillis();
        EventReporter.getInstance(application).clearCache();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Before initialize completes this only logs an error; afterwards it starts AdPreLoader,
     * exactly as logout does.
     */
    public static void loginIfReady() {
        long time = System.currentTimeMillis();
        if (!isCoreReady()) {
            AdLogger.e(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        AdPreLoader.getInstance().startPreLoad();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Before sdkReady the value is only buffered in pendingSecret, and an empty value is buffered
     * too but later skipped by flushPendingToken. After sdkReady an empty value is ignored;
     * otherwise it is applied to the config and to EventReporter4.
     */
    public static void saveToken(String channel) {
        long time = System.currentTimeMillis();
        if (!sdkReady) {
            pendingSecret = channel;

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        // sdkReady is already known to be true at this point, so this check cannot throw here.
        checkInitialized();
        if (TextUtils.isEmpty(channel)) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        // The config is null-checked here, but EventReporter4 receives the value either way.
        if (config != null) {
            config.setChannel(channel);
        }
        EventReporter4.getInstance(application).setToken(channel);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Throws IllegalStateException when the config's service flag is off; startBackground checks
     * that flag first, so only direct callers can hit the exception. A null config throws
     * NullPointerException instead.
     */
    public static void initServices() {
        long time = System.currentTimeMillis();
        if (!config.isServiceEnabled()) {
            IllegalStateException a = new IllegalStateException(StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long b = time2 - time;
            if (b > 1730700582839L) {
                System.out.println(b + "");
            }

            throw a;
        }
        // Asks PersistentFlags to enable; parseLongValue and setAuthToken work on the same
        // PersistentFlags singleton.
        PersistentFlags.getInstance().requestEnable();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Full start-up, intended for the main thread. It resets the privacy flags through initDebug
     * on every call, returns early once sdkReady is set, and otherwise configures logging and
     * crash reporting in every process before the main-process check.
     */
    @MainThread
    public static void initialize(Application app, AdSourceConfig2 p) {
        long time = System.currentTimeMillis();
        // This runs even on repeated calls, before the sdkReady check, so each call to initialize
        // passes autoCollect false to PrivacyPolicyManager.setAgreed.
        initDebug(app, false);
        if (sdkReady) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        // When the config's enabled flag is on, a channel id that is not a decimal integer makes
        // Integer.parseInt throw NumberFormatException, and initialize stops before any setup; the
        // parsed value itself is discarded.
        if (p.isEnabled()) {
            String g = p.getChannelId();
            if (!TextUtils.isEmpty(g)) {
                Integer.parseInt(g);
            }
        }
        // Utils, application, logging, config, crash reporting and SessionTimer are set in every
        // process, so these are available even where the main-process check below returns early.
        Utils.init(app);
        application = app;
        AdLogger.setEnabled(p.isEnabled());
        config = p;
        CrashReporter.init(application, p.getCrashKey());
        SessionTimer.initializeFirstRun(application);
        SystemClock.currentThreadTimeMillis();
        // In a process that isMainProcess rejects, initialize ends here with sdkReady still false,
        // so guarded methods in that process keep throwing or logging.
        if (!isMainProcess(app)) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        applyReflectionFlags();
        // Starts the AppLog setup on TaskExecutor; it reads the config afterwards on the worker
        // thread, and it needs the non-empty app name that initAsyncPart checks for.
        initAsyncPart(application, p);
        AccountStateManager.getInstance().loadPrefs();
        DeviceInfo2.initUserAgent(application);
        // If initSecondary has already run initSdks it left initDone true, and the call is skipped
        // so that lifecycle callbacks and SDKs are not set up twice.
        if (!initDone) {
            initSdks();
        }
        DeviceIdManager.getInstance().init(application, p);
        SdkSettings.applyConfig(p);
        AdConfigCache.getAdConfig();

        // The loader is initialised before loadIfNeeded and scheduleRefresh, which both use that
        // same singleton.
        AdProdConfigLoader.getInstance().init();
        AdProdConfigLoader.getInstance().loadIfNeeded();
        AdProdConfigLoader.getInstance().scheduleRefresh();

        ComponentInitializer.init(application);
        // Creates the AdSourceManager instance from the config; later methods that call
        // requireInstance (dispatchActivity, sendMessage) depend on this having happened.
        AdSourceManager.getInstance(p);
        // sdkReady must be true before flushPendingToken below, because saveToken with sdkReady
        // still false would buffer the token again, and the flush would then clear it, losing the
        // value.
        sdkReady = true;
        initDone = false;
        // Only in the process whose name equals the package name are the app-start report, the
        // lifecycle observer and the background tasks started.
        if (isCurrentProcess(application)) {
            EventReporter.getInstance(application).reportAppStart();
            ProcessLifecycleObserver.start();
            startBackground(application);
        }
        // A negative retry limit leaves FeatureManager's timeout as it was; zero and positive
        // values are passed through.
        if (p.getRetryLimit() >= 0) {
            FeatureManager.getInstance().setTimeout(p.getRetryLimit());
        }
        flushPendingToken();
        StartupTasks.getInstance().run();
        // PageNavigator and AccessChecker are initialised only when the config's enabled flag is
        // on, the same flag that turns on AdLogger.
        if (isTestEnvironment()) {
            PageNavigator.init(application);
            AccessChecker.init(application);
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    public static void setBaseUrl(String url) {
        long time = System.currentTimeMillis();
        baseUrl = url;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Starts from true, so a null process name or any exception while checking leaves the process
     * treated as the main one. Otherwise the process name, after a regex replaceAll, is checked
     * for containment in a decoded string, and containment means not the main process.
     */
    private static boolean isMainProcess(Application app) {
        long time = System.currentTimeMillis();
        boolean result = true;
        try {
            String processName = getCurrentProcessName();
            if (processName != null) {
                result = !StringDecoder.decode("").contains(processName.replaceAll(StringDecoder.decode(""), StringDecoder.decode("")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return result;
    }

    /**
     * Uses the UserService from ServiceLocator without a null check, so it requires initSdks to
     * have run ServiceLocator.init and a UserService to be registered.
     */
    public static void setUserCallback(UserInfoCallback callback) {
        long time = System.currentTimeMillis();
        ServiceLocator.get(UserService.class).setCallback(callback);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Does nothing while no config exists; otherwise it forwards the flag to
     * AdSourceManager.setDebugMode, creating the manager from the current config if needed.
     */
    public static void setCollectEnabled(boolean enabled) {
        long time = System.currentTimeMillis();
        if (config == null) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        AdSourceManager.getInstance(config).setDebugMode(enabled);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * The params string is handed unchanged to JsonIntentHelper.start; openWebWithParams builds
     * such a string as a JSON object.
     */
    public static void openUrl(Context ctx, String params) {
        long time = System.currentTimeMillis();
        JsonIntentHelper.start(ctx, params);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns the config's waterfall value, or an empty string instead of null before any config
     * exists.
     */
    public static String getConfigUrl() {
        long time = System.currentTimeMillis();
        if (config != null) {
            String waterfall = config.getWaterfall();

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return waterfall;
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return "";
    }

    /**
     * A device id stored in the shared ParamHolder takes priority; DeviceInfo2 is asked only when
     * that is null or empty, and its result is not written back into the holder.
     */
    public static String getDeviceIdentifier(Context context) {
        long time = System.currentTimeMillis();
        String sId = getParams().getDeviceId();
        if (TextUtils.isEmpty(sId)) {

            sId = DeviceInfo2.getDeviceId(context);
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return sId;
    }

    /**
     * Despite its name this returns the cached process name; with a null Application, before
     * startup, the result depends on PackageHelper's handling of null.
     */
    public static String getCachedDeviceInfo(Context app) {
        long time = System.currentTimeMillis();
        if (TextUtils.isEmpty(channelCode)) {
            channelCode = PackageHelper.getCurrentProcessName(app);
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return channelCode;
    }

    /**
     * Shorthand for initWithOptions with useBrowser fixed to true.
     */
    public static void initDebug(Application app, boolean autoCollect) {
        long time = System.currentTimeMillis();
        initWithOptions(app, autoCollect, true);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns 0 instead of throwing while no SettingsService is registered, so callers cannot tell
     * that case from a real zero time.
     */
    public static long getServerTime() {
        long time = System.currentTimeMillis();
        SettingsService nv = ServiceLocator.get(SettingsService.class);
        if (nv == null) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return 0;
        }
        long time1 = nv.getTime();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return time1;
    }

    /**
     * The owner may be null and is passed as is to AdCacheMonitor.observe; registerAdCache is the
     * variant that takes no owner at all.
     */
    public static void observeAdCache(@Nullable LifecycleOwner owner, @NonNull AdCacheListener cacheListener) {
        long time = System.currentTimeMillis();
        AdCacheMonitor.observe(owner, cacheListener);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    public static LoginSession getLoginSession() {
        long time = System.currentTimeMillis();
        LoginSession loginSession1 = loginSession;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return loginSession1;
    }

    /**
     * Stores the session id and last active time in the EventReporter cache; clearSession empties
     * that cache.
     */
    public static void saveSession(String sessionId, long lastActiveTime) {
        long time = System.currentTimeMillis();
        EventReporter.getInstance(application)
                .cacheStore(sessionId, lastActiveTime);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Guarded by checkInitialized, so the sign key is available only after initialize, not after
     * initSecondary alone.
     */
    public static String getSignKey() {
        long time = System.currentTimeMillis();
        checkInitialized();
        String signKey = config.getSignKey();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return signKey;
    }

    /**
     * Fills four entries: the waterfall, a fixed value, and the device id once encrypted and once
     * encoded. An empty device id gives empty strings for the last two, so those keys are still
     * present.
     */
    public static JSONObject buildDeviceJson() {
        long time = System.currentTimeMillis();
        JSONObject deviceAttributes = new JSONObject();
        try {
            String deviceId = DeviceInfo2.getDeviceId(application);
            // The config is read without a null check, and the outer catch handles only
            // JSONException, so calling this before a config is stored throws NullPointerException
            // to the caller.
            deviceAttributes.put(StringDecoder.decode(""), config.getWaterfall());
            deviceAttributes.put(StringDecoder.decode(""), StringDecoder.decode(""));
            // Failures from Encryptor or Convert are caught here, so the waterfall and fixed
            // entries put above stay in the returned object.
            try {
                deviceAttributes.put(StringDecoder.decode(""),
                        TextUtils.isEmpty(deviceId) ? "" : Encryptor.encrypt(deviceId));
                deviceAttributes.put(StringDecoder.decode(""),
                        TextUtils.isEmpty(deviceId) ? "" : Convert.encode(deviceId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return deviceAttributes;
    }

    /**
     * Returns null while no SettingsService is registered.
     */
    public static String getSettingString() {
        long time = System.currentTimeMillis();
        SettingsService nv = ServiceLocator.get(SettingsService.class);
        if (nv == null) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return null;
        }

        String string = nv.getString();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return string;
    }

    /**
     * Reads the same config flag that drives AdLogger.setEnabled and GlobalFlags.enabled, and
     * returns false while no config exists.
     */
    public static boolean isTestEnvironment() {
        long time = System.currentTimeMillis();
        if (config == null) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return false;
        }

        boolean enabled = config.isEnabled();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return enabled;
    }

    public static String getBaseUrl() {
        long time = System.currentTimeMillis();
        String baseUrl1 = baseUrl;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return baseUrl1;
    }

    /**
     * Reports sdkReady only; pre-initialisation alone shows up through isInitDone, not here.
     */
    public static boolean isCoreReady() {
        long time = System.currentTimeMillis();
        boolean sdkReady1 = sdkReady;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return sdkReady1;
    }

    public static SettingsManager getSettingsManager() {
        long time = System.currentTimeMillis();
        SettingsManager instance = SettingsManager.getInstance();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return instance;
    }

    /**
     * Forwards the flag to AdPreLoader.requestPreLoad, but only after initialize; before that it
     * just logs an error.
     */
    public static void setNotifyEnabled(boolean on) {
        long time = System.currentTimeMillis();
        if (!isCoreReady()) {
            AdLogger.e(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        AdPreLoader.getInstance().requestPreLoad(on);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    public static String getEmptyText() {
        long time = System.currentTimeMillis();
        String s = StringDecoder.decode("");

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return s;
    }

    /**
     * Null until initSecondary, initialize or setConfig has stored a config.
     */
    public static AdSourceConfig2 getConfig() {
        long time = System.currentTimeMillis();
        AdSourceConfig2 adSourceConfig2 = config;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return adSourceConfig2;
    }

    /**
     * Adds to the shared ParamHolder and returns that same object, so calls can be chained and
     * every caller sees the combined values.
     */
    public static ParamHolder putParam(String s) {
        long time = System.currentTimeMillis();
        holder.addParam(s);
        ParamHolder holder1 = holder;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return holder1;
    }

    /**
     * The parameter shadows the static listener field, so unlike setListener this leaves
     * getListener unchanged; it asks OrderService.fetch with a fixed argument of 1 and needs an
     * OrderService to be registered.
     */
    public static void bindListener(Context ctx, UserListener listener) {

        long time = System.currentTimeMillis();
        OrderService ss = ServiceLocator.get(OrderService.class);
        ss.fetch(ctx, 1, listener);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Each call replaces the previous session object with a new LoginSession.
     */
    public static void setLoginSession(String sessionId, long token) {
        long time = System.currentTimeMillis();
        loginSession = new LoginSession(sessionId, token);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Passes the token to EventReporter.reportPendingExtra using the stored Application.
     */
    public static void setPushToken(String token) {
        long time = System.currentTimeMillis();
        EventReporter.getInstance(application).reportPendingExtra(token);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Only a status of exactly 1 counts as not normal; with no config getStatusValue yields 1, so
     * before startup this returns false.
     */
    public static boolean isStateNormal() {
        long time = System.currentTimeMillis();
        boolean b = getStatusValue() != 1;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return b;
    }

    /**
     * Guarded by checkInitialized; calls reset on the object the config returns from
     * getStatusValue.
     */
    public static void resetConfig() {
        long time = System.currentTimeMillis();
        checkInitialized();
        config.getStatusValue().reset();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns without a request whenever PrivacyPolicyManager.isAgreed() is true. Otherwise it
     * sends the UserService request, whose success and error callbacks both go to the current
     * listener; the error path passes null, so listeners must accept a null UserInfo.
     */
    private static void loadUserInfo() {
        long time = System.currentTimeMillis();
        if (PrivacyPolicyManager.getInstance().isAgreed()) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        // The UserService from ServiceLocator is used without a null check here, unlike
        // fetchUserInfo, which checks it first.
        ServiceLocator.get(UserService.class)
                .requestUserInfo(
                        new Response.Listener() {
                            // Extra method called from onResponse, so the log and listener logic
                            // is shared; info.toString() means a null info would throw before the
                            // listener is reached.
                            public void onUserInfo(UserInfo info) {
                                long time = System.currentTimeMillis();

                                AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + info.toString());
                                AdLogger.d(StringDecoder.decode(""), StringDecoder.decode("") + info.toString());
                                if (getListener() != null) {
                                    getListener().onUserInfo(info);
                                }

                                long time2 = System.currentTimeMillis();
                                long a = time2 - time;
                                if (a > 1730700582838L) {
                                    System.out.println(a + "");
                                }

                            }

                            @Override
                            public void onResponse(Object response) {
                                long time = System.currentTimeMillis();

                                onUserInfo((UserInfo) response);

                                long time2 = System.currentTimeMillis();
                                long a = time2 - time;
                                if (a > 1730700582838L) {
                                    System.out.println(a + "");
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                long time = System.currentTimeMillis();

                                // The error path sends null to the listener, so success and
                                // failure both end with one onUserInfo call.
                                AdLogger.logError(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());
                                if (getListener() != null) {
                                    getListener().onUserInfo(null);
                                }

                                long time2 = System.currentTimeMillis();
                                long a = time2 - time;
                                if (a > 1730700582838L) {
                                    System.out.println(a + "");
                                }

                            }
                        });

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Picks between two decoded constants: one when a config exists and its auto-play flag is off,
     * and the other in every remaining case, including when no config exists.
     */
    public static String getAppKey() {
        long time = System.currentTimeMillis();
        if (config != null && !config.isAutoPlay()) {
            String s1 = StringDecoder.decode("");

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return s1;
        } else {

            String s = StringDecoder.decode("");

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return s;

        }
    }

    /**
     * Despite its name this parses nothing itself; it returns the value PersistentFlags stores
     * under the key.
     */
    public static long parseLongValue(String key) {
        long time = System.currentTimeMillis();

        long storedTime = PersistentFlags.getInstance().getStoredTime(key);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return storedTime;
    }

    public static void clearCache() {
        long time = System.currentTimeMillis();
        AdPreloadManager.getInstance().clear();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Passes the stored Application and the key to AccessChecker.check; initialize calls
     * AccessChecker.init only in the test environment.
     */
    public static boolean isAllowed(String key) {
        long time = System.currentTimeMillis();
        boolean check = AccessChecker.check(application, key);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return check;
    }

    /**
     * Passes its check once either pre-initialisation or full initialisation has run. The logout
     * tip screen opens only when the privacy-status callback reports confirmed, using the activity
     * captured at call time.
     */
    @Deprecated
    public static void showLogoutDialog(final Activity act) {
        long time = System.currentTimeMillis();
        if (!isInitDone() && !isCoreReady()) {
            AdLogger.e(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        UserSettingsManager.getInstance(act).requestPrivacyStatus(confirmed -> {
            long time1 = System.currentTimeMillis();

            if (confirmed) {
                LogoutTipActivity.start(act);
            }

            long time2 = System.currentTimeMillis();
            long a = time2 - time1;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

        });

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Pure pass-through to TextTransformer.transform, with no initialisation check.
     */
    public static String processString(String input) {
        long time = System.currentTimeMillis();
        String transform = TextTransformer.transform(input);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return transform;
    }

    /**
     * Returns false while no SettingsService is registered, otherwise that service's enabled
     * state.
     */
    public static boolean isFeatureOn() {
        long time = System.currentTimeMillis();
        SettingsService nv = ServiceLocator.get(SettingsService.class);
        if (nv == null) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return false;
        }

        boolean enabled = nv.isEnabled();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return enabled;
    }

    /**
     * Same shared-holder pattern as putParam, adding an extra instead of a param.
     */
    public static ParamHolder putExtra(String s) {
        long time = System.currentTimeMillis();
        holder.addExtra(s);
        ParamHolder holder1 = holder;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return holder1;
    }

    /**
     * Calls the static PrivacyPolicyManager.logout, passing both the singleton and the activity.
     */
    public static void startActivityPage(Activity act) {
        long time = System.currentTimeMillis();
        PrivacyPolicyManager.logout(PrivacyPolicyManager.getInstance(), act);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Guarded by checkInitialized; hands the activity to every adapter that AdSourceManager holds,
     * in list order.
     */
    public static void dispatchActivity(Activity act) {
        long time = System.currentTimeMillis();
        checkInitialized();

        List<AdConfig3> list = AdSourceManager.requireInstance().getAdapters();
        for (int i = 0; i < list.size(); i++) {
            AdConfig3 adapter = list.get(i);
            adapter.setActivity(act);
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    @MainThread
    /**
     * Records whether the next start is the pre-initialisation (before the user agreed to the
     * privacy policy, {@link #initSecondary}) or the full one ({@link #initialize}).
     */
    public static void setPreInitMode(Application app, boolean preInit) {
        application = app;
        preInitMode = preInit;
    }

    /**
     * Pre-initialisation. The Application is stored before the process check, so getApplication
     * works in every process, but the config is stored only in the main process. Because sdkReady
     * is not checked before the config is assigned, calling this after initialize replaces the
     * config used by every getter.
     */
    public static void initSecondary(Application app, AdSourceConfig2 p) {
        long time = System.currentTimeMillis();

        application = app;
        if (!isMainProcess(app)) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        config = p;
        AdLogger.setEnabled(p.isEnabled());
        CrashReporter.init(application, p.getCrashKey());
        AccountStateManager.getInstance().loadPrefs();
        // The user agent is set up only when the RuntimeFlags holder is not already set.
        if (!RuntimeFlags.Holder.isSet()) {
            DeviceInfo2.initUserAgent(application);
        }
        // initDone is set before initSdks runs, so isInitDone already reports true during
        // initSdks, and initialize will later skip its own initSdks call.
        if (!sdkReady) {
            initDone = true;
            initSdks();
        }
        // Passes the current PrivacyPolicyManager consent state on to SdkSettings.
        SdkSettings.setAgreed(PrivacyPolicyManager.getInstance().isAgreed());
        if (isCurrentProcess(application)) {
            // The preload check here avoids initRuntimeServices' IllegalStateException, and the
            // RuntimeFlags check skips the call when its holder is already active.
            if (p.isPreloadEnabled() && !RuntimeFlags.Holder.isActive()) {
                initRuntimeServices();
            }
            loadUserInfo();
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns null while no UserService is registered or before it has loaded a UserInfo.
     */
    public static String getUserId() {
        long time = System.currentTimeMillis();
        UserService st = ServiceLocator.get(UserService.class);

        if (st != null) {
            UserInfo s = st.getUserInfo();
            if (s != null) {
                String userId = s.getUserId();

                long time2 = System.currentTimeMillis();
                long a = time2 - time;
                if (a > 1730700582839L) {
                    System.out.println(a + "");
                }

                return userId;
            }
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return null;
    }

    /**
     * Reads ActivityTracker's current activity; initSdks registers an ActivityTracker for
     * lifecycle callbacks only in the process named after the package.
     */
    public static Activity getTopActivity() {
        long time = System.currentTimeMillis();
        Activity act = ActivityTracker.getCurrentActivity();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return act;
    }

    /**
     * Forwards to PrivacyPolicyManager.checkPrivacyPolicy with the activity and listener
     * unchanged.
     */
    public static void showPage(Activity act, ActivityListener listener) {
        long time = System.currentTimeMillis();
        PrivacyPolicyManager.getInstance().checkPrivacyPolicy(act, listener);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns a compiled-in constant rather than reading the package's version from
     * PackageManager.
     */
    public static int getVersionCode() {
        long time = System.currentTimeMillis();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return 30903;
    }

    /**
     * Without a SettingsService the callback gets a failure result at once, on the calling thread,
     * with two decoded strings and an empty JSONObject; a null callback is tolerated in that case.
     * Otherwise the key and callback go to SettingsService.fetch.
     */
    public static void requestConfig(String key, SettingsService.ResponseCallback callback) {
        long time = System.currentTimeMillis();
        SettingsService nv = ServiceLocator.get(SettingsService.class);
        if (nv == null) {
            if (callback != null) {
                callback.onResult(false, StringDecoder.decode(""), StringDecoder.decode(""), new JSONObject());
            }

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        nv.fetch(key, callback);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    public static ParamHolder getParams() {
        long time = System.currentTimeMillis();
        ParamHolder holder1 = holder;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return holder1;
    }

    /**
     * Unlike the other guarded methods, this one only logs when uninitialised and then carries on:
     * it sets FeatureChecker's state to 0 before NoticeController makes its request.
     */
    public static void startCheck(Activity act, PayCallback callback) {
        long time = System.currentTimeMillis();
        if (!isInitDone() && !isCoreReady()) {
            AdLogger.e(null, StringDecoder.decode(""));
        }
        FeatureChecker.setState(0);
        NoticeController.getInstance().requestNotice(callback);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Uses AdSourceManager.requireInstance, so it relies on the instance that initialize or
     * setCollectEnabled created through getInstance.
     */
    public static void sendMessage(String code, AdLoadCallback callback) {
        long time = System.currentTimeMillis();
        AdSourceManager.requireInstance().loadAd(code, callback);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    // Reflectively opens a constructor and sets a boolean field on a singleton instance.
    private static void applyReflectionFlags() {
        long time = System.currentTimeMillis();
        // Applies only on API level 28 (Android P) and later; on earlier levels this returns
        // without any reflection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }

        // Each reflective step has its own try, so a failure in the first still lets the second
        // run, and no exception reaches initialize.
        try {
            Class<?> clazz = Class.forName(StringDecoder.decode(""));
            Constructor<?> ctor = clazz.getDeclaredConstructor(String.class);
            ctor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Class<?> targetClass = Class.forName(StringDecoder.decode(""));
            Method m = targetClass.getDeclaredMethod(StringDecoder.decode(""));
            m.setAccessible(true);
            Object instance = m.invoke(null);
            Field field = targetClass.getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            field.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * resolveChannel with the stored Application; before startup that Application may be null,
     * which skips the context-based lookups.
     */
    public static String getAppChannelName() {
        long time = System.currentTimeMillis();
        String s = resolveChannel(application);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return s;
    }

    /**
     * After initialize, builds a nested JSON request and hands it to JsonIntentHelper. The inner
     * object joins the channel and the app name with a decoded separator; any exception is printed
     * and then nothing is started.
     */
    public static void openWebWithParams(Activity act) {
        long time = System.currentTimeMillis();
        if (!isCoreReady()) {
            AdLogger.e(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), StringDecoder.decode(""));
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), DeviceInfoHelper.getAppChannel() + StringDecoder.decode("") + PackageHelper.getAppName(AppCore.getApplication()));
            params.put(StringDecoder.decode(""), true);
            json.put(StringDecoder.decode(""), params);
            JsonIntentHelper.start(act, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Sends the data through AnalyticsTracker.sendData with null for both other arguments, after
     * either startup stage has run.
     */
    public static void uploadJson(JSONObject data) {
        long time = System.currentTimeMillis();
        if (!isInitDone() && !isCoreReady()) {
            AdLogger.e(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        AnalyticsTracker.getInstance().sendData(data, null, null);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns only the PrivacyPolicyManager consent state; the SDK initialisation flags are not
     * checked.
     */
    public static boolean isMonitorReady() {
        long time = System.currentTimeMillis();
        boolean agreed = PrivacyPolicyManager.getInstance().isAgreed();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return agreed;
    }

    /**
     * The Utils.getApp() fallback is not cached into application, so each call keeps checking
     * until a setter has run.
     */
    public static Application getApplication() {
        long time = System.currentTimeMillis();
        if (application == null) {
            Application app = Utils.getApp();

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return app;
        } else {

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return application;
        }
    }

    /**
     * Compares the cached process name with the package name; TextUtils.equals handles null, so an
     * unknown process name gives false.
     */
    public static boolean isCurrentProcess(Context appCtx) {
        long time = System.currentTimeMillis();
        boolean equals = TextUtils.equals(getCurrentProcessName(), appCtx.getPackageName());

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return equals;
    }

    /**
     * Posts an EventMessage2 of type 0 with the key/value pair on the default EventBus, to be
     * delivered to any registered subscribers.
     */
    public static void postEvent(String key, String value) {
        long time = System.currentTimeMillis();
        EventBus.getDefault().post(
                new EventMessage2(0, new ConfigEntry(key, value)));

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Has the same guard and call as uploadEvent: the params go to AnalyticsTracker.trackData.
     */
    public static void uploadData(JSONObject params) {
        long time = System.currentTimeMillis();
        if (!isInitDone() && !isCoreReady()) {
            AdLogger.e(null,
                    StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        AnalyticsTracker.getInstance().trackData(params);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns Convert.signRequestBody's result for the body; the body must not be null.
     */
    public static String signBody(@NonNull String body) {
        long time = System.currentTimeMillis();
        String str = Convert.signRequestBody(body);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return str;
    }

    /**
     * Same contract as getCoreService: non-null only after initialize and when an InnerBuyService
     * is registered.
     */
    @Nullable
    public static FunctionInnerBuy getInnerBuy() {
        long time = System.currentTimeMillis();
        if (sdkReady) {
            InnerBuyService jv = ServiceLocator.get(InnerBuyService.class);

            if (jv != null) {

                long time2 = System.currentTimeMillis();
                long a = time2 - time;
                if (a > 1730700582839L) {
                    System.out.println(a + "");
                }

                return jv;
            }
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return null;
    }

    /**
     * Returns what PrivacyPolicyManager.shouldRequestConsent reports for the given listener.
     */
    public static boolean registerListener(AdStateListener stateListener) {
        long time = System.currentTimeMillis();
        boolean shouldRequestConsent = PrivacyPolicyManager.getInstance().shouldRequestConsent(stateListener);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return shouldRequestConsent;
    }

    /**
     * After either startup stage, opens PageNavigator; initialize calls PageNavigator.init only in
     * the test environment.
     */
    public static void openNavigator(Activity activity) {
        long time = System.currentTimeMillis();
        if (!isInitDone() && !isCoreReady()) {
            AdLogger.e(null,
                    StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        PageNavigator.open(activity);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Same shared-holder pattern as putParam, adding a tag.
     */
    public static ParamHolder putTag(String s) {
        long time = System.currentTimeMillis();
        holder.addTag(s);
        ParamHolder holder1 = holder;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return holder1;
    }

    /**
     * Identical to loginIfReady: logs while uninitialised, otherwise starts AdPreLoader.
     */
    public static void logout() {
        long time = System.currentTimeMillis();
        if (!isCoreReady()) {
            AdLogger.e(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        AdPreLoader.getInstance().startPreLoad();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Forwards the event type and event to AdCacheMonitor, which also serves observeAdCache and
     * registerAdCache.
     */
    public static void onAdEvent(int type, AdEvent event) {
        long time = System.currentTimeMillis();
        AdCacheMonitor.onEvent(type, event);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Reports a fixed status of 6 to AccountStateManager.
     */
    @Deprecated
    public static void flushLogs() {
        long time = System.currentTimeMillis();
        AccountStateManager.getInstance().reportStatus(6);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Passes the level to AccountStateManager.scheduleRetry unchanged.
     */
    public static void setLogLevel(int level) {
        long time = System.currentTimeMillis();
        AccountStateManager.getInstance().scheduleRetry(level);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * The InterstitialAdService from ServiceLocator is used without a null check, so one must be
     * registered; showRewardAd is this call with autoDownload forced to true.
     */
    public static void showInterstitial(Activity act, boolean autoDownload, AdListener2 listener) {
        long time = System.currentTimeMillis();
        ServiceLocator.get(InterstitialAdService.class).showAd(act, autoDownload, listener);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Forwards the type and callback to AccountStateManager.requestConfig.
     */
    public static void registerCallback(int type, ReportCallback callback) {
        long time = System.currentTimeMillis();
        AccountStateManager.getInstance().requestConfig(type, callback);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Sets up the libraries and app-wide callbacks and is run once by whichever startup stage gets
     * there first. It has no guard of its own: the sdkReady check in initSecondary and the
     * initDone check in initialize are what prevent a repeat. The config is dereferenced at the
     * top and again at the end, so it must be non-null even though some checks in between test it.
     */
    private static void initSdks() {
        long time = System.currentTimeMillis();
        Utils.init(application);
        // MMKV has to be initialised with a context before any MMKV instance is opened, so this
        // comes before the managers set up below.
        MMKV.initialize(application);
        if (isTestEnvironment()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }
        // ServiceLocator is set up here, and only then do the ServiceLocator.get calls elsewhere
        // in this class find services.
        ServiceLocator.init(application);
        LogConfigE[] logConfigs = config.getLogConfigs();
        // When the config provides no log configurations, PageNavigator's defaults are installed,
        // so LogConfigManager always receives a set.
        if (logConfigs == null) {
            LogConfigE[] defaultConfigs = PageNavigator.getLogConfigs();
            LogConfigManager.getInstance().setConfigs(defaultConfigs);
        } else {
            LogConfigManager.getInstance().setConfigs(logConfigs);
        }
        // Lifecycle callbacks and AdConfigProvider are set up only in the process named after the
        // package; other processes skip them.
        boolean debugAllowed = isCurrentProcess(application);
        if (debugAllowed) {
            ActivityTracker tracker = new ActivityTracker(config);
            application.registerActivityLifecycleCallbacks(tracker);
            application
                    .registerActivityLifecycleCallbacks(
                            AdManager2.getInstance());
            AdConfigProvider.getInstance().init(application);
        }
        EventReporter.getInstance(application)
                .syncStatConfig();
        // The extra LifecycleMonitor and the device-info reports also need the config's background
        // flag.
        if (debugAllowed && config != null && config.isBackgroundEnabled()) {
            application.registerActivityLifecycleCallbacks(
                    new LifecycleMonitor());
            DeviceJsonUtils.reportExtendedInfo();
            DeviceJsonUtils.reportBasicInfo();
        }
        if (config != null) {
            GlobalFlags.enabled = config.isEnabled();
        }
        FileDownloader.setup(application);
        new BootstrapTask().start();
        AdProdConfigLoader.getInstance().reloadConfig();
        AdConfigCache.initSessionId();
        // The refresh interval is passed as its decimal string, for example 30 becomes "30".
        PrivacyConfigLoader.cacheCategoryContent(String.valueOf(config.getRefreshInterval()));

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Passes the four strings unchanged to ErrorReporter.reportStrings.
     */
    public static void reportPoint(String errName, String pagePath, String data, String s) {
        long time = System.currentTimeMillis();
        ErrorReporter.reportStrings(errName, pagePath, data, s);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    public static void sendPending() {
        long time = System.currentTimeMillis();
        AccountStateManager.getInstance().refreshUserInfo();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Replays a token buffered by saveToken before startup, then drops it; an empty or null buffer
     * is skipped. initialize calls this only after setting sdkReady.
     */
    private static void flushPendingToken() {
        long time = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pendingSecret)) {
            saveToken(pendingSecret);
            pendingSecret = null;
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * The timestamp is added before Convert.signJson runs, so the signature is computed over an
     * object that already contains it; ReportSigner then works on the object with both entries. A
     * JSONException is swallowed, and whatever was built so far is returned.
     */
    public static String buildReportJson(Context context) {
        long time = System.currentTimeMillis();
        JSONObject deviceInfo = DeviceInfoHelper.buildDeviceJson(context);
        try {
            long timestamp = System.currentTimeMillis();
            deviceInfo.put(StringDecoder.decode(""), timestamp);
            String signature = Convert.signJson(deviceInfo);
            deviceInfo.put(StringDecoder.decode(""), signature);
            ReportSigner.sign(deviceInfo);
        } catch (JSONException e) {

        }

        String jsonString = deviceInfo.toString();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return jsonString;
    }

    /**
     * After initialize, asks UserSettingsManager.loadConfig with null for both arguments.
     */
    public static void requestPrivacy(Context ctx) {
        long time = System.currentTimeMillis();
        if (!isCoreReady()) {
            AdLogger.e(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        UserSettingsManager.getInstance(ctx).loadConfig(null, null);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns AccountStateManager.isVip() unchanged.
     */
    public static boolean isReportEnabled() {
        long time = System.currentTimeMillis();
        boolean vip = AccountStateManager.getInstance().isVip();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return vip;
    }

    /**
     * Stores the Application and sets both privacy flags on PrivacyPolicyManager; initialize
     * reaches this through initDebug with enable false.
     */
    public static void initWithOptions(Application app, boolean enable, boolean useBrowser) {
        long time = System.currentTimeMillis();
        application = app;
        PrivacyPolicyManager.getInstance().setAgreed(enable, useBrowser);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    public static boolean isDebugMode() {
        long time = System.currentTimeMillis();
        boolean debugMode1 = debugMode;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return debugMode1;
    }

    /**
     * Returns 0 when no UserService or no UserInfo is available, so a missing user cannot be told
     * apart from a value of zero.
     */
    public static int getMustangUserNum() {
        long time = System.currentTimeMillis();
        UserService st = ServiceLocator.get(UserService.class);
        if (st != null) {
            UserInfo st2 = st.getUserInfo();
            if (st2 != null) {
                int mustangUserNum = st2.getMustangUserNum();

                long time2 = System.currentTimeMillis();
                long a = time2 - time;
                if (a > 1730700582839L) {
                    System.out.println(a + "");
                }

                return mustangUserNum;
            }
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return 0;
    }

    /**
     * Order of precedence: the config's channel id, then a non-null PageNavigator override in the
     * test environment, then ChannelUtils when the value is still empty, and finally a decoded
     * default. With a null context only the first and last steps apply. For example, an empty
     * config id outside the test environment uses ChannelUtils.getChannel(context).
     */
    public static String resolveChannel(Context context) {
        long time = System.currentTimeMillis();
        String channel = null;
        if (config != null) {
            channel = config.getChannelId();
        }
        if (context != null) {
            if (isTestEnvironment()) {
                String next = PageNavigator.getOverride();
                // An override that is non-null but empty replaces the config value and then falls
                // through to ChannelUtils below.
                if (next != null) {
                    channel = next;
                }
            }
            if (TextUtils.isEmpty(channel)) {
                channel = ChannelUtils.getChannel(context);
            }
        }
        if (TextUtils.isEmpty(channel)) {
            channel = StringDecoder.decode("");
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return channel;
    }

    /**
     * Same call as showInterstitial with autoDownload always true.
     */
    public static void showRewardAd(Activity activity, AdListener2 callback) {
        long time = System.currentTimeMillis();
        ServiceLocator.get(InterstitialAdService.class).showAd(activity, true, callback);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns WalletService's getArpu value.
     */
    public static BigDecimal getBalance() {
        long time = System.currentTimeMillis();
        BigDecimal balance = WalletService.getInstance().getArpu();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return balance;
    }

    public static void uploadEvent(JSONObject params) {
        long time = System.currentTimeMillis();
        if (!isInitDone() && !isCoreReady()) {
            AdLogger.e(null,
                    StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        AnalyticsTracker.getInstance().trackData(params);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Reads through getCachedDeviceInfo, so the process name is looked up once and then served
     * from channelCode.
     */
    public static String getCurrentProcessName() {
        long time = System.currentTimeMillis();
        String deviceInfo = getCachedDeviceInfo(application);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return deviceInfo;
    }

    /**
     * Yields 1 while no config exists, otherwise the config's status; isStateNormal treats 1 as
     * the not-normal state.
     */
    public static int getStatusValue() {
        long time = System.currentTimeMillis();
        int status;
        if (config == null) {
            status = 1;
        } else {
            status = config.getStatus();
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return status;
    }

    /**
     * Starts AppLog on TaskExecutor. A null config or an empty app name only logs an error and
     * starts nothing. Channel and test flag are read on the worker thread, so they reflect the
     * config at the time the task runs.
     */
    public static void initAsyncPart(final Context context, AdSourceConfig2 p) {
        long time = System.currentTimeMillis();

        String appName;
        if (p != null) {
            appName = p.getAppName();
        } else {
            appName = "";
        }
        if (TextUtils.isEmpty(appName)) {
            AdLogger.e(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        final String appName1 = appName;
        TaskExecutor.execute(() -> {
            long time1 = System.currentTimeMillis();
            AdLogger.d(null, StringDecoder.decode("") + appName1);
            InitParams params = new InitParams(appName1, resolveChannel(context));
            params.setEnvironment(0);
            params.setUseStorage(false);
            params.setEncrypt(false);
            params.setTest(isTestEnvironment());
            // Collection is disabled on AppLog before initialisation starts, and the InitParams
            // values set above are fixed apart from the app name, channel and test flag.
            AppLog.setDisableCollect(true);
            params.setDebugEnabled(true);
            WebPageManager.getInstance().init(context, AppLog.getInstance());
            // If an activity is already on top, AppLog starts with it; otherwise it starts with
            // the context alone.
            Activity act = ActivityUtils.getTopActivity();
            if (act == null) {
                AppLog.initialize(context, params);
            } else {
                AppLog.initWithActivity(context, params, act);
            }
            AdLogger.d(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time1;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

        });

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Runs the deferred start-up on TaskExecutor. Each step re-reads the static config at run
     * time, and the flag checks mean initRuntimeServices and initServices are never reached here
     * with their flags off.
     */
    private static void startBackground(Application app) {
        long time = System.currentTimeMillis();
        TaskExecutor.execute(() -> {
            long time1 = System.currentTimeMillis();
            if (config != null && config.isPreloadEnabled()) {
                initRuntimeServices();
            }
            if (config != null && config.isServiceEnabled()) {
                initServices();
            }
            if (config != null) {
                loadUserInfo();
            }
            BackgroundInitializer.start();
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + getAppChannelName() + StringDecoder.decode("") + getDeviceIdentifier(app));

            long time2 = System.currentTimeMillis();
            long a = time2 - time1;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

        });

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Registers the listener with AdCacheMonitor without lifecycle binding, unlike observeAdCache.
     */
    public static void registerAdCache(@NonNull AdCacheListener cacheListener) {
        long time = System.currentTimeMillis();
        AdCacheMonitor.register(cacheListener);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns false while neither startup stage has run, otherwise UserSettingsManager's
     * privacy-accepted state for the stored Application.
     */
    @Deprecated
    public static boolean checkLoginState() {
        long time = System.currentTimeMillis();
        if (!isInitDone() && !isCoreReady()) {
            AdLogger.e(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return false;
        }
        boolean agreed = UserSettingsManager.getInstance(application).isPrivacyAccepted();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return agreed;
    }

    /**
     * The guarded form of bindActivity: it shows the logout tip only after pre-initialisation or
     * full initialisation.
     */
    @Deprecated
    public static void showLoginDialog(Activity act) {
        long time = System.currentTimeMillis();
        if (!isInitDone() && !isCoreReady()) {
            AdLogger.e(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        UserSettingsManager.getInstance(act).showLogoutTip(act);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Throws IllegalStateException when the config's preload flag is off; initSecondary and
     * startBackground check that flag first. It then asks NetworkCache to initialise its runtime
     * for the stored Application.
     */
    public static void initRuntimeServices() {
        long time = System.currentTimeMillis();
        if (!config.isPreloadEnabled()) {
            IllegalStateException a = new IllegalStateException(StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long b = time2 - time;
            if (b > 1730700582839L) {
                System.out.println(b + "");
            }

            throw a;
        }
        NetworkCache.getInstance(application).initRuntime(application, new Runnable() {
            @Override
            public void run() {
                long time = System.currentTimeMillis();

                long time2 = System.currentTimeMillis();
                long a = time2 - time;
                if (a > 1730700582838L) {
                    System.out.println(a + "");
                }

            }
        });

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * After either startup stage, sends the event name and params to
     * AnalyticsTracker.trackEventWithData.
     */
    public static void sendRecord(String eventName, JSONObject params) {
        long time = System.currentTimeMillis();
        if (!isInitDone() && !isCoreReady()) {
            AdLogger.e(null, StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        AnalyticsTracker.getInstance().trackEventWithData(eventName, params);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * True only after initSecondary ran initSdks and before initialize reset the flag; the guards
     * combine it with isCoreReady.
     */
    public static boolean isInitDone() {
        long time = System.currentTimeMillis();
        boolean initDone1 = initDone;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return initDone1;
    }

    /**
     * Stores the listener for loadUserInfo's callbacks and also hands it to OrderService, which
     * must be registered since the lookup is not null-checked.
     */
    public static void setListener(UserListener listener) {
        long time = System.currentTimeMillis();
        AppCore.listener = listener;
        OrderService ss = ServiceLocator.get(OrderService.class);
        ss.setListener(listener);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Replaces the config without touching sdkReady or initDone, so guarded getters read the new
     * object at once.
     */
    public static void setConfig(AdSourceConfig2 config1) {
        long time = System.currentTimeMillis();
        config = config1;

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Returns false while neither startup stage has run, otherwise NoticeController's active
     * state.
     */
    public static boolean isPaymentEnabled() {
        long time = System.currentTimeMillis();
        if (!isInitDone() && !isCoreReady()) {
            AdLogger.e(null,
                    StringDecoder.decode(""));

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return false;
        }
        boolean active = NoticeController.getInstance().isActive();

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return active;
    }

    /**
     * Returns the config's package name, or an empty string before any config is stored.
     */
    public static String getAppName() {
        long time = System.currentTimeMillis();
        if (config != null) {
            String packageName = config.getPackageName();

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return packageName;
        }

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

        return "";
    }

    /**
     * Records the token in PersistentFlags, the same singleton parseLongValue reads from.
     */
    public static void setAuthToken(String token) {
        long time = System.currentTimeMillis();
        PersistentFlags.getInstance().record(token);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    /**
     * Same fallback as requestConfig when no SettingsService is registered; otherwise the key,
     * value and callback go to SettingsService.post.
     */
    public static void requestServer(String key, String value, SettingsService.ResponseCallback callback) {
        long time = System.currentTimeMillis();
        SettingsService nv = ServiceLocator.get(SettingsService.class);
        if (nv == null) {
            if (callback != null) {
                callback.onResult(false, StringDecoder.decode(""), StringDecoder.decode(""), new JSONObject());
            }

            long time2 = System.currentTimeMillis();
            long a = time2 - time;
            if (a > 1730700582839L) {
                System.out.println(a + "");
            }

            return;
        }
        nv.post(key, value, callback);

        long time2 = System.currentTimeMillis();
        long a = time2 - time;
        if (a > 1730700582839L) {
            System.out.println(a + "");
        }

    }

    public interface DoneCallback {
        void onDone();
    }
}
