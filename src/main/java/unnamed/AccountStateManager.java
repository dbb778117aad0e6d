/*
 * Holds one process-wide copy of the account state (user id, VIP flag, interval and vipEnabled),
 * fills it from a PrefStore at start and refreshes it from the network along three paths:
 * loadConfig fetches the first config, refreshUserInfoNow runs a once-a-day sync, and
 * fetchUserInfo fetches plain user info. The daily sync runs only when appForeground, networkReady
 * and autoLogin are all true, and setForeground and onNetworkChanged are what flip those gates and
 * then try again. Each result may pass through an optional user store save before saveUserInfo
 * updates memory and prefs. The dispatch methods then call and empty the queued ConsentCallback or
 * ReportCallback lists. The loading, syncing and fetching flags keep each path to one request at a
 * time, and failCount and retryCount allow a single automatic retry.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yao.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only instance is volatile and no method takes a lock, so the fields are plain shared state
 * written from network callbacks and TaskExecutor tasks. The one thread fixed by this class is the
 * main looper, which runs the delayed midnight check.
 */
public class AccountStateManager {

    /**
     * Volatile so that the unlocked first check in getInstance never sees a half-built object.
     */
    private static volatile AccountStateManager instance;
    /**
     * Public and written by loadPrefs and saveUserInfo; getUserInfo copies it into the answers it
     * builds from memory.
     */
    public int interval;
    public boolean vipEnabled;
    /**
     * Null means no override is known, and isVip then falls back to vipStatus. saveUserInfo
     * replaces it with whatever restoreState it receives, null included, so a path without a user
     * store clears the override.
     */
    public Boolean cachedVip;
    /**
     * True while loadConfig's request is in flight, and cleared by applyConfig on success or by
     * the error callback. While it is set, refreshUserInfoNow only records pendingFetch.
     */
    private boolean loading;
    /**
     * Set by refreshUserInfoNow when it arrives during loading. applyConfig and loadConfig's error
     * handler check it afterwards and start the sync that was put off.
     */
    private boolean pendingFetch;
    /**
     * Keeps fetchUserInfo to one request. applyUserInfo clears it on success, and the error
     * callback clears it on both the retry and the give-up branches.
     */
    private boolean fetching;
    /**
     * True from the start of refreshUserInfoNow's request until applyConfigState or the error
     * callback clears it. Besides blocking a second sync, it also makes checkLogin do nothing.
     */
    private boolean syncing;
    /**
     * Set by checkLogin when it cannot load the config at once, and cleared by every
     * dispatchUserInfo. While it is set, gaining foreground or autoLogin calls checkLogin again.
     */
    private boolean requesting;
    private PrefStore prefs;
    private String userId;
    private boolean vipStatus;
    /**
     * Replaced only by a successful daily sync in refreshUserInfoNow; loadConfig's result never
     * lands here. requestConfig returns it once timed is set, and handleEvent reads its
     * allowedIds.
     */
    private ConfigResponse2 config;
    /**
     * Counts fetchUserInfo failures: at 0 the failure is retried once, and after that every
     * failure answers code 500. getAndIncrementFailCount is the only code that raises it.
     */
    private int failCount = 0;
    /**
     * Callbacks wait here until the next dispatch, which calls every entry and then clears the
     * list. The constructor makes both lists CopyOnWriteArrayList, so the dispatch loop walks a
     * snapshot while other code adds to them.
     */
    private List<ConsentCallback> userInfoCallbacks;
    private List<ReportCallback> configCallbacks;
    /**
     * The same single-retry counter as failCount, but for the daily sync in refreshUserInfoNow.
     */
    private int retryCount = 0;
    /**
     * Makes loadPrefs read the stored values only on its first call; later calls only push userId
     * again.
     */
    private boolean initialized = false;
    /**
     * markTimestamp sets timed and lastCheckTime after a sync is applied. While timed is set and
     * isSameDay matches lastCheckTime, the refresh methods return early and requestConfig answers
     * at once from config.
     */
    private boolean timed;
    private long lastCheckTime;
    /**
     * Set by setForeground(false). From then on requestConfig answers code -2 without asking the
     * network.
     */
    private boolean disabled;
    private RequestClient client;
    /**
     * Carries a vipEnabled change across calls in saveUserInfo when AppCore.isMonitorReady() is
     * true at the time of the change; see there.
     */
    private boolean waitingNetwork = false;
    /**
     * True while an onDelayedCheck is posted on handler, so the 00:00–00:10 window posts at most
     * one.
     */
    private boolean scheduled;
    /**
     * Bound to the main looper, so onDelayedCheck always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Minutes after midnight, 0 to 9, taken from the device id hash in refreshUserInfo. A value of
     * 0 is also treated as not yet computed.
     */
    private int randomDelay;

    /**
     * These three gates must all be true before refreshUserInfoNow will sync: autoLogin and
     * networkReady are set by onNetworkChanged, and appForeground by setForeground.
     */
    private boolean autoLogin = false;
    private boolean networkReady = false;
    private boolean appForeground = false;

    /**
     * Runs only inside getInstance's lock, once per successful construction.
     */
    private AccountStateManager() {

        // networkReady starts true on API 29 (Q) and later, and on older versions only when the
        // runtime permission named by the decoded string is already granted. Otherwise it waits
        // for onNetworkChanged with code 1 or 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ||
                ContextCompat.checkSelfPermission(AppCore.getApplication(), StringDecoder.decode(""))
                        == PackageManager.PERMISSION_GRANTED) {
            networkReady = true;
        }

        prefs = new PrefStore(AppCore.getApplication(), StringDecoder.decode(""));
        userInfoCallbacks = new CopyOnWriteArrayList<>();
        configCallbacks = new CopyOnWriteArrayList<>();

        // Runs last because it reads the prefs field assigned just above.
        loadPrefs();
    }

    /**
     * Double-checked locking: the outer check skips the lock once instance exists, and the inner
     * check stops two racing threads from both building one. If the constructor throws, the error
     * is rethrown and instance stays null, so the next call tries again.
     */
    public static AccountStateManager getInstance() {
        long currentTimeMillis = System.currentTimeMillis();

        if (instance == null) {
            synchronized (AccountStateManager.class) {
                try {
                    if (instance == null) {
                        instance = new AccountStateManager();
                    }
                } catch (Throwable e) {
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1730700582880L) {
                        System.out.println(l + "");
                    }
                    throw e;
                }
            }
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return instance;
    }

    /**
     * Passing true opens the appForeground gate and tries to sync. Passing false does not clear
     * appForeground; it marks the manager disabled and fails everything that is waiting.
     */
    public void setForeground(boolean foreground) {
        long currentTimeMillis = System.currentTimeMillis();

        if (foreground) {
            appForeground = true;
            // This only runs when an earlier checkLogin left requesting set and autoLogin is
            // already on. Since appForeground is now true, checkLogin takes its loadConfig branch,
            // provided networkReady is still false.
            if (requesting && autoLogin) {
                checkLogin();
            }
            // refreshUserInfoNow still checks networkReady, autoLogin and the same-day rule
            // itself, so this call may do nothing.
            refreshUserInfoNow();
        } else {
            // Every queued user-info and config callback receives code -2 and both lists are
            // emptied. disabled stays set, so later requestConfig calls also get -2.
            disabled = true;
            AdStateListener info = new AdStateListener();
            info.code = -2;
            dispatchUserInfo(info);
            ConfigResponse2 response = new ConfigResponse2();
            response.code = -2;
            dispatchConfig(response);
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Reports the flag set by setForeground(false).
     */
    public boolean isInitDisabled() {
        return disabled;
    }

    /**
     * Called through getInstance() from applyConfigState. Once it has run, the refresh methods
     * skip work until isSameDay no longer matches lastCheckTime.
     */
    public void markTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();

        timed = true;
        lastCheckTime = System.currentTimeMillis();

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Formats both millisecond values with the pattern StringDecoder returns and compares the
     * text, so "same" means equal under that pattern. A new SimpleDateFormat is built on each
     * call, so no formatter is shared between threads.
     */
    private boolean isSameDay(long time1, long time2) {
        long currentTimeMillis = System.currentTimeMillis();

        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode(""));
        boolean result = sdf.format(time1).equals(sdf.format(time2));

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return result;
    }

    /**
     * Returns at once and lets TaskExecutor run onNetworkChanged with the same code, so callers
     * never wait on the gate checks.
     */
    public void scheduleRetry(int delayMins) {
        long currentTimeMillis = System.currentTimeMillis();

        TaskExecutor.runTask(() -> onNetworkChanged(delayMins));

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Codes 1 and 2 open the networkReady gate, and codes 3 and 4 open the autoLogin gate; any
     * other value is ignored. Each gate opens only once. For example, a first scheduleRetry(3)
     * sets autoLogin and tries a sync, and a second scheduleRetry(4) changes nothing.
     */
    private void onNetworkChanged(int delayMins) {
        long currentTimeMillis = System.currentTimeMillis();

        if (delayMins != 1 && delayMins != 2) {
            if ((delayMins == 3 || delayMins == 4) && !autoLogin) {
                autoLogin = true;
                // This only runs when an earlier checkLogin is still waiting (requesting) and the
                // app is in the foreground; checkLogin then goes to loadConfig if networkReady is
                // still false.
                if (requesting && appForeground) {
                    checkLogin();
                }

                refreshUserInfoNow();
            }
        } else if (!networkReady) {
            networkReady = true;
            refreshUserInfoNow();
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * The checks run in a fixed order: an answer already made today, then no connection, then
     * disabled, and only then is the callback queued and a network code fed in.
     */
    public void requestConfig(int delayMins, ReportCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();

        if (timed) {
            // Answers right away and does not queue. config can still be null if markTimestamp was
            // called before any sync stored one.
            callback.onConfig(config);
        } else {

            if (!DeviceInfo2.isNetworkConnected(AppCore.getApplication().getApplicationContext())) {
                // When offline, the last config written by saveConfigAsync is used. If none is
                // stored or it fails to parse, a fresh response with code -1 is sent instead.
                ConfigResponse2 cached = loadCachedConfig();
                if (cached == null) {
                    cached = new ConfigResponse2();
                    cached.code = -1;
                }

                callback.onConfig(cached);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582880L) {
                    System.out.println(l + "");
                }
                return;
            }

            if (disabled) {
                ConfigResponse2 response = new ConfigResponse2();
                response.code = -2;
                callback.onConfig(response);

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582880L) {
                    System.out.println(l + "");
                }
                return;
            }

            // A queued callback is answered later by dispatchConfig from applyConfig, from
            // applyConfigState, from the sync's final 500 failure, or from setForeground(false).
            addConfigCallback(callback);
            scheduleRetry(delayMins);
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Reads the JSON that saveConfigAsync stored and parses it with fastjson. An empty string or
     * any parse exception gives null, which requestConfig turns into code -1.
     */
    private ConfigResponse2 loadCachedConfig() {
        long currentTimeMillis = System.currentTimeMillis();

        try {
            String cachedJson = prefs.getString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(cachedJson)) {
                ConfigResponse2 cached = JSON.parseObject(cachedJson, ConfigResponse2.class);

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582880L) {
                    System.out.println(l + "");
                }

                return cached;
            }
        } catch (Exception e) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }

            return null;
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return null;
    }

    /**
     * Does nothing unless networkReady is still false and no daily sync is running. If both the
     * foreground and autoLogin gates are open it loads the config; otherwise it records requesting
     * so that a later gate change calls it again.
     */
    public void checkLogin() {
        long currentTimeMillis = System.currentTimeMillis();

        if (!networkReady && !syncing) {
            boolean foreground = appForeground;
            if (foreground && autoLogin) {
                loadConfig();
            } else {
                requesting = true;

                // In the background it only asks UserService for user info. The handlers here do
                // not use the result, and requesting stays true until some dispatchUserInfo clears
                // it.
                if (!foreground) {
                    ServiceLocator.get(UserService.class).requestUserInfo(new ApiCallbacks.BeanConsumer() {
                        public void handleUserInfo(UserInfo userInfo) {
                            long currentTimeMillis = System.currentTimeMillis();

                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1730700582878L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override
                        public void accept(Object o) {
                            long currentTimeMillis = System.currentTimeMillis();

                            handleUserInfo((UserInfo) o);

                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1730700582878L) {
                                System.out.println(l + "");
                            }
                        }
                    }, new ApiCallbacks.Callback2() {
                        @Override
                        public void onError(VolleyError error) {
                            long currentTimeMillis = System.currentTimeMillis();

                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1730700582878L) {
                                System.out.println(l + "");
                            }
                        }
                    });
                }
            }
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * The loading flag keeps this path to one request. It calls reportAll with false, where the
     * daily sync passes true, and on success it goes through the optional user store and then
     * applyConfig. Its result never replaces the config field.
     */
    private void loadConfig() {
        long currentTimeMillis = System.currentTimeMillis();

        if (loading) {
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }
            return;
        }
        loading = true;

        new StatReporter4(AppCore.getApplication().getApplicationContext()).reportAll(false, new ApiCallbacks.BeanConsumer() {
            private void onConfigResult(ConfigResponse2 response, String url) {
                long currentTimeMillis = System.currentTimeMillis();

                // A non-empty URL from ConfigLoader forces vip to true before the response is
                // saved and applied.
                if (!TextUtils.isEmpty(url)) {
                    response.vip = true;
                }

                // With a user store, applyConfig waits for the save callback and runs on
                // TaskExecutor, passing the loaded flag as restoreState. Without one, restoreState
                // is null, which clears cachedVip.
                if (AppCore.getConfig().getUserStore() != null) {
                    AppCore.getConfig().getUserStore().save(response, new AdLoadOptions.Callback() {
                        @Override
                        public void onResult(boolean loaded) {
                            long currentTimeMillis = System.currentTimeMillis();

                            response.loaded = loaded;

                            TaskExecutor.runTask(new Runnable() {
                                @Override
                                public void run() {
                                    long currentTimeMillis = System.currentTimeMillis();

                                    applyConfigOf(AccountStateManager.this, response, loaded);

                                    long l = System.currentTimeMillis() - currentTimeMillis;
                                    if (l > 1730700582879L) {
                                        System.out.println(l + "ms)");
                                    }
                                }
                            });

                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1730700582879L) {
                                System.out.println(l + "ms)");
                            }
                        }
                    });
                } else {
                    applyConfigOf(AccountStateManager.this, response, null);
                }

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582879L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void accept(Object o) {
                long currentTimeMillis = System.currentTimeMillis();

                handleResponse((JSONObject) o);

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582879L) {
                    System.out.println(l + "");
                }
            }

            public void handleResponse(JSONObject object) {
                long currentTimeMillis = System.currentTimeMillis();

                AdLogger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + object);
                ConfigResponse2 response = ConfigParser.parseConfig(object);
                // The parsed response is marked 200 here, because only the success path reaches
                // this handler.
                response.code = 200;
                String uid = response.userId;
                boolean vip = response.vip;

                uploadStatFrom(AccountStateManager.this, StringDecoder.decode(""), uid, vip, response.interval,
                        response.vipEnabled);

                // Applying waits for the URL lookup, so loading stays true until onConfigResult
                // finishes, and any sync asked for in the meantime is put off through
                // pendingFetch.
                ConfigLoader
                        .getInstance()
                        .requestUrl(AppCore.getApplication().getApplicationContext(), url -> onConfigResult(response, url));

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582879L) {
                    System.out.println(l + "");
                }
            }
        }, new ApiCallbacks.Callback2() {
            @Override
            public void onError(VolleyError error) {
                long currentTimeMillis = System.currentTimeMillis();

                AdLogger.logWarn(StringDecoder.decode(""),
                        StringDecoder.decode("") + error.getMessage());

                uploadEventFrom(AccountStateManager.this, StringDecoder.decode(""), error.getMessage());

                // A failed config load answers the user-info callbacks, not the config ones, with
                // code 500. It also clears requesting through dispatchUserInfo.
                AdStateListener info = new AdStateListener();
                info.code = 500;
                dispatchUserInfoFrom(AccountStateManager.this, info);
                // loading is cleared before the pendingFetch check; otherwise the deferred
                // refreshUserInfoNow would see loading still true and only set pendingFetch again.
                setLoading(AccountStateManager.this, false);

                if (isPendingFetch(AccountStateManager.this)) {
                    AccountStateManager.this.refreshUserInfoNow();
                }

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582880L) {
                    System.out.println(l + "");
                }
            }
        });

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Does nothing before AppCore has an Application. Each call builds a new UserInfoClient.
     */
    public void reportStatus(int flag) {
        long currentTimeMillis = System.currentTimeMillis();

        Application application = AppCore.getApplication();
        if (application == null) {

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }
            return;
        }
        new UserInfoClient(application).reportStatus(flag);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Sends the setting through one RequestClient that is kept and reused. On success the listener
     * gets true with an empty message, and on failure false with the Volley error message. The
     * listener may be null.
     */
    public void updateSetting(String key, RequestCallback listener) {
        long currentTimeMillis = System.currentTimeMillis();

        Application application = AppCore.getApplication();
        if (application == null) {

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }
            return;
        }

        // The client is created on first use and kept, because it needs the Application, which may
        // not exist yet when the manager is built.
        if (client == null) {
            client = new RequestClient(application);
        }

        client.postSetting(key, new ApiCallbacks.BeanConsumer() {
            public void onSettingLoaded(JSONObject response) {
                long currentTimeMillis = System.currentTimeMillis();

                // The outcome is reported with the same key before the listener hears it, true
                // here and false in the error handler.
                ReportHelper2.reportConditional(key, true);

                if (listener != null) {
                    listener.onResult(true, "");
                }

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582877L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void accept(Object o) {
                long currentTimeMillis = System.currentTimeMillis();

                onSettingLoaded((JSONObject) o);

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582877L) {
                    System.out.println(l + "");
                }
            }
        }, new ApiCallbacks.Callback2() {
            @Override
            public void onError(VolleyError error) {
                long currentTimeMillis = System.currentTimeMillis();

                ReportHelper2.reportConditional(key, false);

                if (listener != null) {
                    listener.onResult(false, error.getMessage());
                }

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582877L) {
                    System.out.println(l + "");
                }
            }
        });

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * This is the entry point that spreads out syncs near midnight: between 00:00 and 00:10 it
     * posts one delayed check, and at any other time it syncs at once. If a sync was already
     * applied on the same day, it returns without doing anything.
     */
    public void refreshUserInfo() {
        long currentTimeMillis = System.currentTimeMillis();

        if (timed && isSameDay(System.currentTimeMillis(), lastCheckTime)) {

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }
            return;
        }

        // Shortly after midnight the refresh is postponed by a per-device number of minutes
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (currentHour == 0) {
            // The window covers minutes 0 through 10 of hour 0. From 00:11 on, the code falls
            // through to an immediate sync.
            int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
            if (currentMinute <= 10) {
                // A check is already posted for this window, so later calls inside it are dropped
                // until onDelayedCheck runs.
                if (scheduled) {
                    AdLogger.logWarn(StringDecoder.decode(""),
                            StringDecoder.decode(""));

                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1730700582880L) {
                        System.out.println(l + "");
                    }

                    return;
                }

                if (randomDelay == 0) {
                    // hashCode % 10 lies between -9 and 9, and Math.abs turns that into 0 to 9. If
                    // the result is 0, it is computed again on every call, but the value is the
                    // same.
                    randomDelay = Math.abs(DeviceInfo2.getDeviceId(AppCore.getApplication()).hashCode() % 10);
                }

                int currentSecond = Calendar.getInstance().get(Calendar.SECOND);
                long delay = 0;

                // Seconds are only logged, not used. For example, randomDelay 7 at 00:03:40 gives
                // (7 - 3) × 60 000 = 240 000 ms. At 00:08 randomDelay is below the minute, so
                // delay stays 0 and the check runs on the next loop turn.
                if (randomDelay >= currentMinute) {
                    delay = (randomDelay - currentMinute) * 60L * 1000L;
                }

                if (delay < 0) {
                    delay = 0;
                }
                AdLogger.logWarn(StringDecoder.decode(""),
                        StringDecoder.decode("") + currentMinute + StringDecoder.decode("") + currentSecond);
                AdLogger.logWarn(StringDecoder.decode(""),
                        StringDecoder.decode("") + delay);

                // scheduled is set right after posting. Because onDelayedCheck runs on the main
                // looper, it clears the flag only when it actually runs.
                handler.postDelayed(AccountStateManager.this::onDelayedCheck, delay);
                scheduled = true;

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582880L) {
                    System.out.println(l + "");
                }

                return;
            }
        }

        refreshUserInfoNow();

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Clears scheduled first, so a later refreshUserInfo in the same window can post again, and
     * then syncs without looking at the clock again.
     */
    private void onDelayedCheck() {
        long currentTimeMillis = System.currentTimeMillis();

        scheduled = false;
        refreshUserInfoNow();

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Runs the daily sync when it is not already running, has not been done today, and all three
     * gates are open; otherwise it returns quietly. When the config load is still running, the
     * sync is put off through pendingFetch. Success goes through the optional user store and then
     * applyConfigState, and failure is retried once.
     */
    public void refreshUserInfoNow() {
        long currentTimeMillis = System.currentTimeMillis();

        if (syncing) {

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }

            return;
        }

        // On a new day the old mark is dropped, so requestConfig stops answering from the stale
        // config and queues instead.
        if (timed) {
            if (isSameDay(System.currentTimeMillis(), lastCheckTime)) {

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582880L) {
                    System.out.println(l + "");
                }
                return;
            } else {

                timed = false;
            }
        }

        // With any gate closed nothing is sent and any queued config callbacks keep waiting; the
        // next gate change or setForeground(true) calls this method again.
        if (appForeground && networkReady && autoLogin) {
            if (loading) {
                // applyConfig, or loadConfig's error handler, calls this method again once the
                // config load ends.
                pendingFetch = true;

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582880L) {
                    System.out.println(l + "");
                }
                return;
            }

            AdLogger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode(""));

            // syncing is set before the request starts, so calls made while it is in flight return
            // at the first check.
            syncing = true;
            new StatReporter4(AppCore.getApplication().getApplicationContext()).reportAll(true, new ApiCallbacks.BeanConsumer() {
                private void onConfigResult(String url) {
                    long currentTimeMillis = System.currentTimeMillis();

                    if (!TextUtils.isEmpty(url)) {
                        // The result is read back through the config field, which handleResponse
                        // has already replaced, so a non-empty URL sets vip on the object being
                        // saved.
                        getConfigFrom(AccountStateManager.this).vip = true;
                    }

                    if (AppCore.getConfig().getUserStore() != null) {
                        AppCore.getConfig().getUserStore().save(getConfigFrom(AccountStateManager.this), new AdLoadOptions.Callback() {
                            @Override
                            public void onResult(boolean loaded) {
                                long currentTimeMillis = System.currentTimeMillis();

                                getConfigFrom(AccountStateManager.this).loaded = loaded;

                                TaskExecutor.runTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        long currentTimeMillis = System.currentTimeMillis();

                                        applyConfigStateFrom(AccountStateManager.this, getConfigFrom(AccountStateManager.this), loaded);

                                        long l = System.currentTimeMillis() - currentTimeMillis;
                                        if (l > 1730700582876L) {
                                            System.out.println(l + "");
                                        }
                                    }
                                });

                                long l = System.currentTimeMillis() - currentTimeMillis;
                                if (l > 1730700582876L) {
                                    System.out.println(l + "");
                                }
                            }
                        });
                    } else {
                        applyConfigStateFrom(AccountStateManager.this, getConfigFrom(AccountStateManager.this), null);
                    }

                    // In the user-store branch applyConfigState runs later from a TaskExecutor
                    // task, so this report can run before the state has been applied.
                    ReportHelper2.reportSourceInfo(getConfigFrom(AccountStateManager.this), url);

                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1730700582877L) {
                        System.out.println(l + "");
                    }
                }

                @Override
                public void accept(Object o) {
                    long currentTimeMillis = System.currentTimeMillis();

                    handleResponse((JSONObject) o);

                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1730700582877L) {
                        System.out.println(l + "");
                    }
                }

                public void handleResponse(JSONObject response) {
                    long currentTimeMillis = System.currentTimeMillis();

                    AdLogger.logInfo(StringDecoder.decode(""),
                            StringDecoder.decode("") + response);
                    // The parsed response replaces config before the URL lookup, and
                    // onConfigResult reads it back from the field.
                    setConfig(AccountStateManager.this, ConfigParser.parseConfig(response));
                    getConfigFrom(AccountStateManager.this).code = 200;

                    uploadStatFrom(AccountStateManager.this, StringDecoder.decode(""), getConfigFrom(AccountStateManager.this).userId,
                            getConfigFrom(AccountStateManager.this).vip, getConfigFrom(AccountStateManager.this).interval,
                            getConfigFrom(AccountStateManager.this).vipEnabled);

                    ConfigLoader
                            .getInstance()
                            .requestUrl(AppCore.getApplication().getApplicationContext(), url -> onConfigResult(url));

                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1730700582877L) {
                        System.out.println(l + "");
                    }
                }
            }, new ApiCallbacks.Callback2() {
                @Override
                public void onError(VolleyError error) {
                    long currentTimeMillis = System.currentTimeMillis();

                    AdLogger.logWarn(StringDecoder.decode(""),
                            StringDecoder.decode("") + error.getMessage());

                    uploadEventFrom(AccountStateManager.this, StringDecoder.decode(""), error.getMessage());

                    // syncing is cleared first; otherwise the retry below would return at its
                    // syncing check at once.
                    setSyncing(AccountStateManager.this, false);
                    // The first failure ever is retried once through the full method, gates
                    // included. Any later failure sends code 500 to the queued config callbacks.
                    if (getRetryCount(AccountStateManager.this) == 0) {
                        getAndIncrementRetryCount(AccountStateManager.this);
                        AdLogger.logWarn(StringDecoder.decode(""),
                                StringDecoder.decode(""));
                        AccountStateManager.this.refreshUserInfoNow();
                    } else {
                        ConfigResponse2 response = new ConfigResponse2();
                        response.code = 500;
                        notifyConfigCallbacks(AccountStateManager.this, response);
                    }

                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1730700582878L) {
                        System.out.println(l + "");
                    }
                }
            });
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Answers from memory when a user id is already known, answers code -1 when offline, and
     * otherwise queues the callback and starts fetchUserInfo. The memory answer always has code
     * 200 and the current vip, interval and vipEnabled.
     */
    public void getUserInfo(ConsentCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();

        if (!TextUtils.isEmpty(userId)) {
            AdStateListener info = new AdStateListener();
            info.code = 200;
            info.userId = userId;
            info.vip = vipStatus;
            info.interval = interval;
            info.vipEnabled = vipEnabled;
            callback.onResult(info);

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }
            return;
        }

        if (!DeviceInfo2.isNetworkConnected(AppCore.getApplication().getApplicationContext())) {
            AdStateListener info = new AdStateListener();
            info.code = -1;
            callback.onResult(info);

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }
            return;
        }

        addUserInfoCallback(callback);
        fetchUserInfo();

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Keeps itself to one request with the fetching flag. On success it goes through the optional
     * URL lookup, notifyUserInfoCallbacks and applyUserInfo; on the first failure ever it tries
     * once more, and after that it answers code 500.
     */
    private void fetchUserInfo() {
        long currentTimeMillis = System.currentTimeMillis();

        if (fetching) {

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }
            return;
        }
        fetching = true;

        UserInfoClient client = new UserInfoClient(AppCore.getApplication().getApplicationContext());
        client.fetchUserInfo(new ApiCallbacks.BeanConsumer() {
            private void onUserInfoLoaded(AdStateListener info, String url) {
                long currentTimeMillis = System.currentTimeMillis();

                // As in the config paths, a non-empty URL forces vip to true before the callbacks
                // are notified.
                if (!TextUtils.isEmpty(url)) {
                    info.vip = true;
                }

                notifyUserInfoCallbacks(AccountStateManager.this, info);

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582878L) {
                    System.out.println(l + "");
                }
            }

            @Override
            public void accept(Object o) {
                long currentTimeMillis = System.currentTimeMillis();

                handleResponse((JSONObject) o);

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582878L) {
                    System.out.println(l + "");
                }
            }

            public void handleResponse(JSONObject response) {
                long currentTimeMillis = System.currentTimeMillis();

                AdLogger.logInfo(StringDecoder.decode(""),
                        StringDecoder.decode("") + response);
                AdStateListener info = ConfigParser.parseUserInfo(response);
                info.code = 200;

                uploadStatFrom(AccountStateManager.this, StringDecoder.decode(""), info.userId, info.vip, info.interval, info.vipEnabled);

                // When the AppSettings flag is on, the URL lookup is skipped and the parsed VIP
                // value is kept as it is.
                if (AppSettings.FlagHolder.isEnabled()) {
                    notifyUserInfoCallbacks(AccountStateManager.this, info);
                } else {

                    ConfigLoader
                            .getInstance()
                            .requestUrl(AppCore.getApplication().getApplicationContext(), url -> onUserInfoLoaded(info, url));
                }

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582878L) {
                    System.out.println(l + "");
                }
            }
        }, new ApiCallbacks.Callback2() {
            @Override
            public void onError(VolleyError error) {
                long currentTimeMillis = System.currentTimeMillis();

                AdLogger.logWarn(StringDecoder.decode(""),
                        StringDecoder.decode("") + error.getMessage());

                uploadEventFrom(AccountStateManager.this, StringDecoder.decode(""), error.getMessage());

                // failCount is 0 only until the first failure, so one retry is allowed over the
                // life of the manager, not one per request.
                if (getFailCount(AccountStateManager.this) == 0) {

                    getAndIncrementFailCount(AccountStateManager.this);

                    AdLogger.logWarn(StringDecoder.decode(""),
                            StringDecoder.decode(""));

                    // fetching must be false before the retry; otherwise fetchUserInfo would
                    // return at its guard without sending.
                    setFetching(AccountStateManager.this, false);

                    fetchUserInfoFrom(AccountStateManager.this);
                } else {
                    AdStateListener mResult = new AdStateListener();
                    mResult.code = 500;
                    dispatchUserInfoFrom(AccountStateManager.this, mResult);

                    setFetching(AccountStateManager.this, false);
                }

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582878L) {
                    System.out.println(l + "");
                }
            }
        });

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Saves the info to the user store, when there is one, and applies it from a TaskExecutor task
     * with the store's loaded flag. Without a store it applies at once with a null restoreState.
     */
    private void notifyUserInfoCallbacks(AdStateListener info) {
        long currentTimeMillis = System.currentTimeMillis();

        if (AppCore.getConfig().getUserStore() != null) {
            AppCore.getConfig().getUserStore().save(info, new AdLoadOptions.Callback() {
                @Override
                public void onResult(boolean loaded) {
                    long currentTimeMillis = System.currentTimeMillis();

                    info.loaded = loaded;

                    TaskExecutor.runTask(new Runnable() {
                        @Override
                        public void run() {
                            long currentTimeMillis = System.currentTimeMillis();

                            applyUserInfoFrom(AccountStateManager.this, info, loaded);

                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1730700582879L) {
                                System.out.println(l + "ms)");
                            }
                        }
                    });

                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1730700582879L) {
                        System.out.println(l + "ms)");
                    }
                }
            });
        } else {
            applyUserInfo(info, null);
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * User info updates memory only (persist false), so stored prefs change only through the
     * config paths. The ConfigStore2 entry for info.key is cleared before the callbacks run, and
     * fetching is released after them.
     */
    private void applyUserInfo(AdStateListener info, Boolean restoreState) {
        long currentTimeMillis = System.currentTimeMillis();

        saveUserInfo(info.userId, info.vip, info.interval, info.vipEnabled, false, restoreState);
        ConfigStore2.clear(info.key);
        dispatchUserInfo(info);

        fetching = false;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Applies the result of loadConfig. Prefs are written only when config.vip is false, and the
     * callbacks run before loading is cleared.
     */
    private void applyConfig(ConfigResponse2 config, Boolean restoreState) {
        long currentTimeMillis = System.currentTimeMillis();

        NoticeController.getInstance().onResponse(config);
        markShown();

        // The persist argument is !config.vip, so a VIP result from this path changes memory but
        // leaves the stored values as they were.
        saveUserInfo(config.userId, config.vip, config.interval, config.vipEnabled, !config.vip, restoreState);
        UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null && config.source != null) {
            userService.updateSource(config.source.sourceId);
        }

        dispatchConfig(config);
        // loading is cleared before pendingFetch is checked, so the deferred refreshUserInfoNow
        // can pass its loading check.
        loading = false;

        if (pendingFetch) {
            AdLogger.logInfo(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            refreshUserInfoNow();
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Applies the daily sync result: it marks the day done, always persists, answers the config
     * callbacks, releases syncing, and then starts ad sources and the config cache write.
     */
    private void applyConfigState(ConfigResponse2 config, Boolean restoreState) {
        long currentTimeMillis = System.currentTimeMillis();

        // The day is marked done first, so a refreshUserInfoNow triggered by any callback below
        // returns early.
        getInstance().markTimestamp();

        NoticeController.getInstance().onResponse(config);

        saveUserInfo(config.userId, config.vip, config.interval, config.vipEnabled, true, restoreState);
        markShown();

        UserService userService = ServiceLocator.get(UserService.class);
        if (userService != null && config.source != null) {
            userService.updateSource(config.source.sourceId);
        }

        dispatchConfig(config);
        syncing = false;

        // Runs after saveUserInfo, so the isVip check inside sees the freshly stored VIP state.
        initAdSources();
        saveConfigAsync(config);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Writes the config as fastjson text on a background task; loadCachedConfig reads it back when
     * requestConfig is offline.
     */
    private void saveConfigAsync(ConfigResponse2 config) {
        long currentTimeMillis = System.currentTimeMillis();

        TaskExecutor.runAsync(new Runnable() {
            @Override
            public void run() {
                long currentTimeMillis = System.currentTimeMillis();

                getPrefs(AccountStateManager.this).setString(StringDecoder.decode(""), JSON.toJSONString(config));

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582877L) {
                    System.out.println(l + "");
                }
            }
        });

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Ad sources are set up only for non-VIP users and only once AppCore has a config object.
     */
    private void initAdSources() {
        long currentTimeMillis = System.currentTimeMillis();

        if (isVip()) {

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }
            return;
        }

        if (AppCore.getConfig() != null) {
            AdSourceManager.getInstance(AppCore.getConfig())
                    .initializeAll();
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Public and safe to call again. The stored values are read only on the first call, but every
     * call copies a non-empty userId into AppCore's config, which matters if that config did not
     * exist at construction time.
     */
    public void loadPrefs() {
        long currentTimeMillis = System.currentTimeMillis();

        if (!initialized) {
            String uid = prefs.getString(StringDecoder.decode(""));
            // With no stored value the user counts as VIP (default true), until a response says
            // otherwise.
            boolean vipFlag = prefs.getBoolean(StringDecoder.decode(""), true);

            userId = uid;
            vipStatus = vipFlag;
            interval = prefs.getInt(StringDecoder.decode(""));
            vipEnabled = prefs.getFlag(StringDecoder.decode(""));

            // cachedVip is read only when its key exists; otherwise it stays null, so isVip falls
            // back to vipStatus.
            if (prefs.has(StringDecoder.decode(""))) {
                cachedVip = prefs.getFlag(StringDecoder.decode(""));
            }

            initialized = true;
        }

        if (!TextUtils.isEmpty(userId) && AppCore.getConfig() != null) {
            AppCore.getConfig().setUserId(userId);
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Copies a result into memory and, when persist is set, into prefs. It starts
     * AdProdConfigLoader when vipEnabled turns on, and it replaces cachedVip with restoreState.
     */
    private void saveUserInfo(String uid, boolean vipFlag, int interval,
            boolean vipEnabledFlag, boolean persist, Boolean restoreState) {
        long currentTimeMillis = System.currentTimeMillis();

        userId = uid;
        vipStatus = vipFlag;
        this.interval = interval;

        // On a change from false to true, or whenever a change is still marked waiting, this
        // branch runs. If AppCore.isMonitorReady() is false, fetchConfig runs now and the mark is
        // cleared; if it is true, only waitingNetwork is set, so the next call with vipEnabledFlag
        // true runs this branch again even though vipEnabled is already true.
        if (vipEnabledFlag && (!vipEnabled || waitingNetwork)) {
            if (!AppCore.isMonitorReady()) {
                AdProdConfigLoader.getInstance().fetchConfig();
                waitingNetwork = false;
            } else {
                waitingNetwork = true;
            }
        }
        vipEnabled = vipEnabledFlag;
        // A null restoreState removes the override, so isVip returns vipStatus until a later call
        // sets it again.
        cachedVip = restoreState;

        if (!TextUtils.isEmpty(uid) && AppCore.getConfig() != null) {
            AppCore.getConfig().setUserId(uid);
        }

        if (persist) {
            // An empty uid is never written, so a stored id survives a response that has none. A
            // null restoreState is likewise never written.
            if (!TextUtils.isEmpty(uid)) {
                prefs.setString(StringDecoder.decode(""), uid);
            }
            prefs.setBoolean(StringDecoder.decode(""), vipFlag);
            prefs.setInt(StringDecoder.decode(""), interval);
            prefs.setBoolean(StringDecoder.decode(""), vipEnabledFlag);

            if (restoreState != null) {
                prefs.setBoolean(StringDecoder.decode(""), restoreState);
            }
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Sets a boolean pref to true on every applied config; isMarkedShown reads it, defaulting to
     * false.
     */
    private void markShown() {
        long currentTimeMillis = System.currentTimeMillis();

        prefs.setBoolean(StringDecoder.decode(""), true);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    public boolean isMarkedShown() {
        long currentTimeMillis = System.currentTimeMillis();

        boolean result = prefs.getBoolean(StringDecoder.decode(""), false);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return result;
    }

    /**
     * A known cachedVip wins over vipStatus.
     */
    public boolean isVip() {
        long currentTimeMillis = System.currentTimeMillis();

        if (cachedVip != null) {
            boolean result = cachedVip;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }

            return result;
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return vipStatus;
    }

    public String getUserId() {
        long currentTimeMillis = System.currentTimeMillis();

        String result = userId;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return result;
    }

    /**
     * Returns the config from the last daily sync, or null if none has been applied in this
     * process.
     */
    public ConfigResponse2 getConfig() {
        long currentTimeMillis = System.currentTimeMillis();

        ConfigResponse2 result = config;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return result;
    }

    /**
     * Null callbacks are ignored. Duplicates are not checked, so a callback added twice is called
     * twice on the next dispatch.
     */
    private void addUserInfoCallback(ConsentCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();

        if (callback == null) {

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }
            return;
        }
        // This fallback list is a plain ArrayList, unlike the CopyOnWriteArrayList the constructor
        // creates.
        if (userInfoCallbacks == null) {
            userInfoCallbacks = new ArrayList<>();
        }

        userInfoCallbacks.add(callback);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    private void addConfigCallback(ReportCallback callback) {
        long currentTimeMillis = System.currentTimeMillis();

        if (callback == null) {

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }
            return;
        }
        if (configCallbacks == null) {
            configCallbacks = new ArrayList<>();
        }

        configCallbacks.add(callback);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Always clears requesting, even when no callbacks are waiting. Each waiting callback gets the
     * same info object, and the list is then emptied, so every callback is answered at most once.
     */
    private void dispatchUserInfo(AdStateListener info) {
        long currentTimeMillis = System.currentTimeMillis();

        requesting = false;
        if (userInfoCallbacks != null) {
            for (ConsentCallback cb : userInfoCallbacks) {
                cb.onResult(info);
            }
            userInfoCallbacks.clear();
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Calls each queued config callback with the same response and empties the list; an empty list
     * does nothing.
     */
    private void dispatchConfig(ConfigResponse2 config) {
        long currentTimeMillis = System.currentTimeMillis();

        if (configCallbacks != null) {
            for (ReportCallback cb : configCallbacks) {
                cb.onConfig(config);
            }
            configCallbacks.clear();
        }

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Builds one tracking event from the result fields plus a constant value, logs it, and hands
     * it to EventReporter.
     */
    private void uploadStat(String action, String uid, boolean vipState, int interval, boolean vipEnabled) {
        long currentTimeMillis = System.currentTimeMillis();

        JSONObject state = new JSONObject();
        try {
            state.put(StringDecoder.decode(""), action);
            state.put(StringDecoder.decode(""), StringDecoder.decode(""));
            state.put(StringDecoder.decode(""), uid);
            state.put(StringDecoder.decode(""), vipState);
            state.put(StringDecoder.decode(""), interval);
            state.put(StringDecoder.decode(""), vipEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + state.toString());

        EventReporter.getInstance(AppCore.getApplication()).trackEvent(StringDecoder.decode(""), state);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * A null message is replaced by a default string, so the event always carries a text field.
     */
    private void uploadEvent(String errorType, String message) {
        long currentTimeMillis = System.currentTimeMillis();

        JSONObject errorEvent = new JSONObject();
        try {
            errorEvent.put(StringDecoder.decode(""), errorType);
            String text = message == null ? StringDecoder.decode("") : message;
            errorEvent.put(StringDecoder.decode(""), text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + errorEvent.toString());

        EventReporter.getInstance(AppCore.getApplication()).trackEvent(StringDecoder.decode(""), errorEvent);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Without an Application nothing happens. When the last sync config lists allowedIds, only
     * codes on that list go to UserInfoClient; any other code is reported only through
     * ReportHelper2.
     */
    public void handleEvent(int code, String message) {
        long currentTimeMillis = System.currentTimeMillis();

        Application application = AppCore.getApplication();
        if (application == null) {

            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1730700582880L) {
                System.out.println(l + "");
            }
            return;
        }

        // Codes are compared as strings. With allowedIds ["101"], code 202 is blocked and 101 is
        // sent. A null or empty list, or no config yet, lets every code through.
        if (config != null && config.allowedIds != null && !config.allowedIds.isEmpty()) {
            if (!config.allowedIds.contains(String.valueOf(code))) {

                AdLogger.logWarn(StringDecoder.decode(""),
                        StringDecoder.decode("") + code + StringDecoder.decode(""));

                ReportHelper2.reportErrorCode(code, message, true, false);

                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1730700582880L) {
                    System.out.println(l + "");
                }
                return;
            }
        }

        UserInfoClient client = new UserInfoClient(application);
        client.reportEvent(code, message);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * The static helpers that follow give the anonymous callbacks access to private state and
     * methods.
     */
    public static int getFailCount(AccountStateManager p) {
        long currentTimeMillis = System.currentTimeMillis();

        int result = p.failCount;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return result;
    }

    public static ConfigResponse2 getConfigFrom(AccountStateManager p) {
        long currentTimeMillis = System.currentTimeMillis();

        ConfigResponse2 result = p.config;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return result;
    }

    /**
     * The set… helpers return the value they stored.
     */
    public static boolean setFetching(AccountStateManager p, boolean value) {
        long currentTimeMillis = System.currentTimeMillis();

        p.fetching = value;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return value;
    }

    public static boolean setSyncing(AccountStateManager p, boolean value) {
        long currentTimeMillis = System.currentTimeMillis();

        p.syncing = value;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return value;
    }

    public static int getRetryCount(AccountStateManager p) {
        long currentTimeMillis = System.currentTimeMillis();

        int result = p.retryCount;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return result;
    }

    public static boolean setLoading(AccountStateManager p, boolean value) {
        long currentTimeMillis = System.currentTimeMillis();

        p.loading = value;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return value;
    }

    public static PrefStore getPrefs(AccountStateManager p) {
        long currentTimeMillis = System.currentTimeMillis();

        PrefStore result = p.prefs;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return result;
    }

    public static ConfigResponse2 setConfig(AccountStateManager p, ConfigResponse2 value) {
        long currentTimeMillis = System.currentTimeMillis();

        p.config = value;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return value;
    }

    public static boolean isPendingFetch(AccountStateManager p) {
        long currentTimeMillis = System.currentTimeMillis();

        boolean result = p.pendingFetch;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return result;
    }

    public static void notifyUserInfoCallbacks(AccountStateManager p, AdStateListener info) {
        long currentTimeMillis = System.currentTimeMillis();

        p.notifyUserInfoCallbacks(info);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    public static void dispatchUserInfoFrom(AccountStateManager p, AdStateListener info) {
        long currentTimeMillis = System.currentTimeMillis();

        p.dispatchUserInfo(info);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    public static void uploadEventFrom(AccountStateManager p, String errorType, String message) {
        long currentTimeMillis = System.currentTimeMillis();

        p.uploadEvent(errorType, message);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    public static void notifyConfigCallbacks(AccountStateManager p, ConfigResponse2 config) {
        long currentTimeMillis = System.currentTimeMillis();

        p.dispatchConfig(config);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    public static void applyConfigOf(AccountStateManager p, ConfigResponse2 config, Boolean restoreState) {
        long currentTimeMillis = System.currentTimeMillis();

        p.applyConfig(config, restoreState);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    public static void uploadStatFrom(AccountStateManager p, String action, String uid, boolean vipState,
            int interval, boolean vipEnabled) {
        long currentTimeMillis = System.currentTimeMillis();

        p.uploadStat(action, uid, vipState, interval, vipEnabled);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    public static void fetchUserInfoFrom(AccountStateManager p) {
        long currentTimeMillis = System.currentTimeMillis();

        p.fetchUserInfo();

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    public static void applyUserInfoFrom(AccountStateManager p, AdStateListener info, Boolean restoreState) {
        long currentTimeMillis = System.currentTimeMillis();

        p.applyUserInfo(info, restoreState);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns the value from before the increment, so the error handler's check against 0 still
     * means this was the first failure.
     */
    public static int getAndIncrementFailCount(AccountStateManager p) {
        long currentTimeMillis = System.currentTimeMillis();

        int result = p.failCount++;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return result;
    }

    public static int getAndIncrementRetryCount(AccountStateManager p) {
        long currentTimeMillis = System.currentTimeMillis();

        int result = p.retryCount++;

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }

        return result;
    }

    public static void applyConfigStateFrom(AccountStateManager p, ConfigResponse2 config, Boolean restoreState) {
        long currentTimeMillis = System.currentTimeMillis();

        p.applyConfigState(config, restoreState);

        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1730700582880L) {
            System.out.println(l + "");
        }
    }
}
