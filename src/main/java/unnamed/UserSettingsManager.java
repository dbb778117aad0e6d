/*
 * Tracks whether the user has agreed to the privacy terms, through one lazily created instance.
 * Agreement flags and a timestamp live in a PrefStore. requestPrivacyStatus answers from that
 * store when agreement is saved, and otherwise asks PrivacyStore remotely, saves the remote answer
 * and passes it on. showLogoutTip chains a notice check into that status request and opens
 * LogoutTipActivity when the status is true.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.pack.activity.LogoutTipActivity;

import org.json.JSONObject;

/**
 * 用户协议的相关控制类
 */
public class UserSettingsManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile UserSettingsManager sInstance;

    private static final String prefKey = StringDecoder.decode("");

    private final PrivacyStore store;

    public static UserSettingsManager getInstance(Context context) {
        // Only the context from the first call is used; later contexts are ignored once the
        // instance exists.
        if (sInstance == null) {
            synchronized (UserSettingsManager.class) {
                if (sInstance == null) {
                    sInstance = new UserSettingsManager(context);
                }
            }
        }
        
        return sInstance;
    }

    private UserSettingsManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to the Activity it was
        // created from.
        store = new PrivacyStore(context.getApplicationContext());
    }

    public interface ResultCallback {
        void onResult(boolean hasAgreed);
    }

    public void requestPrivacyStatus(final ResultCallback callback) {
        PrefStore prefStore = new PrefStore(AppCore.getApplication(), StringDecoder.decode(""));
        boolean hasAgreed = prefStore.getBoolean(StringDecoder.decode(""), false);
        // A stored true answers at once; false or a missing key falls through to the remote
        // request.
        if (hasAgreed) {
            callback.onResult(true);
        } else {
            // 尝试从远端获取
            store.requestConfig(
                    jsonObject -> handleConfig(callback, jsonObject),
                    null
            );
        }
    }

    private void handleConfig(ResultCallback callback, JSONObject jsonObject) {
        // 远端隐私政策状态
        boolean remoteHasConfirmed = jsonObject.optBoolean(StringDecoder.decode(""), false);
        boolean remoteGeTuiClosed = jsonObject.optBoolean(StringDecoder.decode(""), false);
        // The timestamp is read only when the remote side reports confirmation; otherwise 0 is
        // saved, so an unconfirmed answer clears the stored time.
        long datetime = remoteHasConfirmed ? jsonObject.optLong(StringDecoder.decode(""), 0L) : 0L;
        // 存储
        savePrivacyState(remoteHasConfirmed, remoteGeTuiClosed, datetime);

        // The callback runs only after the remote values have been written to preferences.
        callback.onResult(remoteHasConfirmed);
    }

    public void savePrivacyState(boolean hasConfirmed, boolean geTuiClosed, long operateTimestamp) {
        PrefStore prefStore = new PrefStore(AppCore.getApplication(), StringDecoder.decode(""));
        prefStore.putBoolean(StringDecoder.decode(""), hasConfirmed);
        prefStore.putBoolean(StringDecoder.decode(""), geTuiClosed);
        prefStore.putLong(StringDecoder.decode(""), operateTimestamp);
    }

    public boolean isPrivacyAccepted() {
        PrefStore prefStore = new PrefStore(AppCore.getApplication(), StringDecoder.decode(""));
        boolean hasAgreed = prefStore.getBoolean(StringDecoder.decode(""), false);
        return hasAgreed;
    }

    public void loadConfig(Callbacks.BeanConsumer<JSONObject> successCallback, Callbacks.ErrorCallback errorCallback) {
        // Unlike requestPrivacyStatus, this hands the raw remote JSON to the caller and saves
        // nothing.
        this.store.fetch(successCallback, errorCallback);
    }

    public void showLogoutTip(Activity activity) {
        NoticeController.getInstance().requestNotice(new PayCallback() {
            @Override
            public void onChecked(boolean hasConfirmed) {
                // A confirmed notice ends here; only an unconfirmed one leads to the privacy
                // status check.
                if (hasConfirmed) {
                    return;
                }
                // 查看注销状态
                UserSettingsManager.this.requestPrivacyStatus(needLogout -> {
                    if (needLogout) {
                        // 跳转注销界面
                        LogoutTipActivity.start(activity);
                    }
                });
            }

            @Override
            public void onDismiss() {
                // ignore
            }
        });
    }
}
