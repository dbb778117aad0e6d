/*
 * Decides at startup whether to show the privacy-policy dialog and tracks the resulting state,
 * persisted through a PrefStore. Callers get the single lazily created instance and call
 * checkPrivacyPolicy with an activity and listener. Depending on the notice controller, the stored
 * flag, the remote config and the current user, it either finishes through listener.onDone or goes
 * through showPolicyDialogInternal, which asks NoticeController before falling back to
 * PrivacyPolicyDialog. The revoked flag is shared by the constructor, the decision methods and the
 * dialog callbacks. showRevokeDialog leads to logout, which clears stored state and ends the
 * process.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.yao.guang.pack.activity.LogoutTipActivity;
import com.yao.guang.pack.dialog.PrivacyPolicyDialog;
import com.yao.guang.pack.dialog.PrivacyPolicyVChangeDialog;
import com.yao.guang.pack.dialog.RevokePrivacyPolicyDialog;

import org.json.JSONObject;

public class PrivacyPolicyManager {
    private static volatile PrivacyPolicyManager instance;
    /**
     * Only written by getUuid, which reloads it from preferences on each call.
     */
    private String uuid;
    /**
     * Loaded from preferences in the constructor and replaced by each policy response; fetchPolicy
     * requests this URL.
     */
    private String policyUrl;
    /**
     * Loaded from preferences and set to true only by applyRevoked. While it is true,
     * checkPrivacyPolicy calls onDone at once and shouldRequestConsent returns false.
     */
    private boolean revoked;
    /**
     * Held in memory only, so it starts false in every process and changes only through setAgreed.
     */
    private boolean agreed = false;
    private PrefStore preferenceStore;
    private AccountStateManager userManager;

    /**
     * The preference file name and keys come from StringDecoder. Values written in an earlier run
     * (the flag, default false, and the policy URL) are loaded here, so they are visible as soon
     * as the instance exists.
     */
    private PrivacyPolicyManager() {
        this.userManager = AccountStateManager.getInstance();
        Application app = AppCore.getApplication();
        String prefName = StringDecoder.decode("");
        preferenceStore = new PrefStore(app, prefName);
        String agreeKey = StringDecoder.decode("");
        revoked = preferenceStore.getBoolean(agreeKey, false);
        String urlKey = StringDecoder.decode("");
        policyUrl = preferenceStore.getString(urlKey);
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance.
     * The second null check inside the lock stops two threads that both saw null from each
     * creating a manager.
     */
    public static PrivacyPolicyManager getInstance() {
        long start = System.currentTimeMillis();
        if (instance == null) {
            synchronized (PrivacyPolicyManager.class) {
                if (instance == null) {
                    instance = new PrivacyPolicyManager();
                }
            }
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
        return instance;
    }

    /**
     * Branches are tried in order, and the first match decides: a notice already showing, the
     * stored flag, config enabled, a known user id, then an asynchronous user-info lookup.
     */
    public void checkPrivacyPolicy(Activity activity, ActivityListener listener) {
        long start = System.currentTimeMillis();
        if (NoticeController.getInstance().isNoticeShown()) {
            // The listener is handed to the notice controller instead of starting a new dialog.
            NoticeController.getInstance().attach(activity, listener);
        } else if (revoked) {
            listener.onDone();
        } else if (AppCore.getConfig().isEnabled()) {
            showPolicyDialogInternal(activity, listener);
            DelayUtils.delay(2000);
        } else if (!TextUtils.isEmpty(userManager.getUserId())) {
            // Example: with config checkMode 1 and the user not in extras, needsPolicyCheck is
            // false and the dialog is shown whether or not the user is VIP. With checkMode 0, a
            // non-VIP user is marked revoked and finishes without any dialog.
            if (needsPolicyCheck()) {
                if (userManager.isVip()) {
                    showPolicyDialogInternal(activity, listener);
                } else {
                    applyRevoked();
                    listener.onDone();
                }
            } else {
                showPolicyDialogInternal(activity, listener);
            }
        } else {
            // Without a user id, the decision waits for the user-info callback. It applies the
            // same rule with info.isAllowed() in place of isVip(), using the static helpers from
            // inside the anonymous class.
            userManager.getUserInfo(new ConsentCallback() {
                @Override
                public void onResult(AdStateListener info) {
                    long st = System.currentTimeMillis();
                    if (needsPolicyCheck()) {
                        if (info.isAllowed()) {
                            showPolicyDialog(PrivacyPolicyManager.this, activity, listener);
                        } else {
                            markRevoked(PrivacyPolicyManager.this);
                            listener.onDone();
                        }
                    } else {
                        showPolicyDialog(PrivacyPolicyManager.this, activity, listener);
                    }
                    long et = System.currentTimeMillis();
                    long c = et - st;
                    if (c > 1730700582882L) {
                        System.out.println(c + "");
                    }
                }
            });
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Returns false once the flag is set. Otherwise it returns the user's isAllowed() when a
     * policy check is needed, and true when it is not.
     */
    public boolean shouldRequestConsent(AdStateListener userInfo) {
        long start = System.currentTimeMillis();
        if (revoked) {
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1730700582883L) {
                System.out.println(cost + "");
            }
            return false;
        }
        if (needsPolicyCheck()) {
            boolean ret = userInfo.isAllowed();
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1730700582883L) {
                System.out.println(cost + "");
            }
            return ret;
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
        return true;
    }

    /**
     * Returns true when there is no config. Returns false when the current user id appears in the
     * config extras. Otherwise returns true only for checkMode 0. Example: with extras ["u1"] and
     * user "u1", the result is false even though checkMode is 0.
     */
    public boolean needsPolicyCheck() {
        long start = System.currentTimeMillis();
        AdSourceConfig2 config = AppCore.getConfig();
        if (config != null) {
            if (config.getExtras() != null && !TextUtils.isEmpty(userManager.getUserId())) {
                for (String s : config.getExtras()) {
                    if (userManager.getUserId().equals(s)) {
                        long end = System.currentTimeMillis();
                        long cost = end - start;
                        if (cost > 1730700582883L) {
                            System.out.println(cost + "");
                        }
                        return false;
                    }
                }
            }
            boolean ret = config.getCheckMode() == 0;
            long end = System.currentTimeMillis();
            long cost = end - start;
            if (cost > 1730700582883L) {
                System.out.println(cost + "");
            }
            return ret;
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
        return true;
    }

    public boolean isRevoked() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
        return revoked;
    }

    public boolean isAgreed() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
        return agreed;
    }

    /**
     * Reads the stored id on every call instead of trusting the field. If the stored id is empty,
     * a new one from SessionIdProvider is saved, so later calls and later runs get the same value.
     */
    public String getUuid() {
        long start = System.currentTimeMillis();
        uuid = preferenceStore.getString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(uuid)) {
            uuid = SessionIdProvider.newSessionId();
            preferenceStore.putString(StringDecoder.decode(""), uuid);
        }
        String ret = uuid;
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
        return ret;
    }

    public void showRevokeDialog(Activity activity) {
        long start = System.currentTimeMillis();
        // The first action does nothing beyond its timing check. The second runs the configured
        // revoke handler, if any, before logout, because logout ends the process.
        RevokePrivacyPolicyDialog.show(activity, () -> {
            long st = System.currentTimeMillis();
            long et = System.currentTimeMillis();
            long c = et - st;
            if (c > 1730700582883L) {
                System.out.println(c + "");
            }
        }, new Runnable() {
            @Override
            public void run() {
                long st = System.currentTimeMillis();
                AdSourceConfig2 config = AppCore.getConfig();
                if (config != null && config.getRevokeHandler() != null) {
                    config.getRevokeHandler().onRevoke();
                }
                logout(PrivacyPolicyManager.this, activity);
                long et = System.currentTimeMillis();
                long c = et - st;
                if (c > 1730700582883L) {
                    System.out.println(c + "");
                }
            }
        });
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Always returns 0.
     */
    public int getPolicyVersion() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
        return 0;
    }

    /**
     * FeatureChecker is switched to mode 1 before the request is sent. A successful JSON reply
     * goes to handlePolicyResponse, and the error callback takes no other action.
     */
    public void fetchPolicy(Activity activity) {
        long start = System.currentTimeMillis();
        FeatureChecker.setMode(1);
        HttpClient.getInstance().request(policyUrl, object -> handlePolicyResponse(activity, object), error -> {
            long st = System.currentTimeMillis();
            long et = System.currentTimeMillis();
            long c = et - st;
            if (c > 1730700582883L) {
                System.out.println(c + "");
            }
        });
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
    }

    /**
     * The new value is always stored, but the follow-up calls run only when the value changes from
     * true to false. Because agreed starts false, a call with false on a fresh instance only
     * stores the value. needRequest additionally gates checkLogin on the account not already being
     * marked shown.
     */
    public void setAgreed(boolean agreed, boolean needRequest) {
        long start = System.currentTimeMillis();
        boolean original = this.agreed;
        this.agreed = agreed;
        if (original && !this.agreed) {
            AnalyticsTracker.getInstance().initialize(this.agreed);
            EventReporter.getInstance(AppCore.getApplication()).flushPendingEvents(this.agreed);
            if (needRequest && !AccountStateManager.getInstance().isMarkedShown()) {
                AccountStateManager.getInstance().checkLogin();
            }
        }
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
    }

    /**
     * optString returns an empty string for a missing key, so the URL field and its stored copy
     * are overwritten even when the response lacks it. The change dialog appears only when the
     * boolean field is true, and the date is passed to it.
     */
    private void handlePolicyResponse(Activity activity, JSONObject response) {
        long start = System.currentTimeMillis();
        boolean changed = response.optBoolean(StringDecoder.decode(""), false);
        String url = response.optString(StringDecoder.decode(""));
        String date = response.optString(StringDecoder.decode(""));
        this.policyUrl = url;
        if (changed) {
            PrivacyPolicyVChangeDialog.show(activity, date);
        }
        preferenceStore.putString(StringDecoder.decode(""), url);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
    }

    /**
     * NoticeController is consulted first, and a PrivacyPolicyDialog is built only when it reports
     * no notice. The listener receives state 0 as the dialog is shown. The first dialog action
     * gives state 1 and then onDone. The second gives state 2 and leaves onDone uncalled.
     */
    private void showPolicyDialogInternal(Activity activity, ActivityListener listener) {
        long start = System.currentTimeMillis();
        NoticeController.getInstance().requestNotice(new PayCallback() {
            @Override
            public void onStart() {
                long st = System.currentTimeMillis();
                long et = System.currentTimeMillis();
                long c = et - st;
                if (c > 1730700582883L) {
                    System.out.println(c + "");
                }
            }

            @Override
            public void onResult(boolean hasNotice) {
                long st = System.currentTimeMillis();
                if (hasNotice) {
                    NoticeController.getInstance().attach(activity, listener);
                    long et = System.currentTimeMillis();
                    long c = et - st;
                    if (c > 1730700582883L) {
                        System.out.println(c + "");
                    }
                    return;
                }
                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity);
                listener.onPolicyState(0);
                dialog.show(new Runnable() {
                    @Override
                    public void run() {
                        long st2 = System.currentTimeMillis();
                        // The flag is persisted before onDone, so the next checkPrivacyPolicy
                        // skips the dialog through its revoked branch.
                        markRevoked(PrivacyPolicyManager.this);
                        PrivacyPolicyManager.this.setAgreed(false, true);
                        listener.onPolicyState(1);
                        listener.onDone();
                        long et2 = System.currentTimeMillis();
                        long c2 = et2 - st2;
                        if (c2 > 1730700582883L) {
                            System.out.println(c2 + "");
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        long st2 = System.currentTimeMillis();
                        listener.onPolicyState(2);
                        long et2 = System.currentTimeMillis();
                        long c2 = et2 - st2;
                        if (c2 > 1730700582883L) {
                            System.out.println(c2 + "");
                        }
                    }
                });
                long et = System.currentTimeMillis();
                long c = et - st;
                if (c > 1730700582883L) {
                    System.out.println(c + "");
                }
            }
        });
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Static wrappers let the anonymous callbacks reach the private instance methods through an
     * explicit manager reference.
     */
    public static void showPolicyDialog(PrivacyPolicyManager manager, Activity activity, ActivityListener listener) {
        long start = System.currentTimeMillis();
        manager.showPolicyDialogInternal(activity, listener);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
    }

    /**
     * The in-memory flag is set first and then written to preferences, so this instance and future
     * runs agree.
     */
    private void applyRevoked() {
        long start = System.currentTimeMillis();
        this.revoked = true;
        String key = StringDecoder.decode("");
        preferenceStore.putBoolean(key, revoked);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
    }

    public static void markRevoked(PrivacyPolicyManager manager) {
        long start = System.currentTimeMillis();
        manager.applyRevoked();
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Clears the stored flag and URL, starts LogoutTipActivity, resets the notice controller's
     * state and finishes all activities. System.exit is posted 100 ms later instead of being
     * called directly, so these calls return before the process ends.
     */
    private void logoutInternal(Activity activity) {
        long start = System.currentTimeMillis();
        preferenceStore.putBoolean(StringDecoder.decode(""), false);
        preferenceStore.putString(StringDecoder.decode(""), null);
        LogoutTipActivity.start(activity);
        NoticeController.getInstance().setNoticeShown(false);
        NoticeController.getInstance().reset(false);
        ActivityUtils.finishAllActivities();
        TaskExecutor.postDelayed(() -> {
            long st = System.currentTimeMillis();
            System.exit(0);
            long et = System.currentTimeMillis();
            long c = et - st;
            if (c > 1730700582883L) {
                System.out.println(c + "");
            }
        }, 100L);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
    }

    /**
     * Delegates to logoutInternal. After this call the process is scheduled to exit, so callers
     * should not rely on further work running.
     */
    public static void logout(PrivacyPolicyManager manager, Activity activity) {
        long start = System.currentTimeMillis();
        manager.logoutInternal(activity);
        long end = System.currentTimeMillis();
        long cost = end - start;
        if (cost > 1730700582883L) {
            System.out.println(cost + "");
        }
    }
}
