/*
 * Singleton that asks for a runtime permission through PermissionUtils and runs a success or fail
 * callback. The constructor caches two timestamps from PrefStore, and saveTimestamp writes a new
 * time and refreshes the matching cached field. requestPermission runs success at once if the
 * permission is held. If a cached rejection is under a day old, it fails and offers the settings
 * dialog without asking. Otherwise it saves a timestamp, records the tip and launches the request,
 * clearing the records on either result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.yao.guang.standard.PermissionTipDialog;

import java.util.List;

public class PermissionHelper2 {
    /**
     * Holds messages recorded before a request; cleared by both result callbacks.
     */
    private PermissionRecordStore store;

    private static final String  defaultKey 				= StringDecoder.decode("");
    /**
     * 86,400,000 ms, well inside int range.
     */
    private static final int  	ONE_DAY_MILLIS 			=  24 * 60 * 60 * 1000;
    private long lastRequestTime = 0;
    private long lastRejectTime = 0;

    private static PermissionHelper2 instance;

    /**
     * The first call builds the instance, and with it reads the stored timestamps.
     */
    public static PermissionHelper2 getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper2.class) {
                if (instance == null) {
                    instance = new PermissionHelper2();
                }
            }
        }
        return instance;
    }

    /**
     * Confirm shows a toast and starts an activity whose intent data is a URI built from the app's
     * package name, with NEW_TASK set; cancel does nothing.
     */
    private void showSettingsTip(Activity activity, String tipMsg) {
        new PermissionTipDialog(activity).show(StringDecoder.decode(""),
                tipMsg,
                () -> {
                    ToastUtils.showLong(StringDecoder.decode(""));
                    Intent intent = new Intent(StringDecoder.decode(""));
                    intent.setData(Uri.fromParts(StringDecoder.decode(""), activity.getPackageName(), null));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                },
                () -> {

                });
    }

    private PermissionHelper2() {
        PrefStore prefStore = new PrefStore(AppCore.getApplication(), StringDecoder.decode(""));
        // Cached so requestPermission can compare times without reading preferences again.
        lastRequestTime = prefStore.getLong(StringDecoder.decode(""));
        lastRejectTime = prefStore.getLong(StringDecoder.decode(""));
        store = new PermissionRecordStore();
    }

    public void requestPermission(Activity activity, String tipMsg, Runnable success, Runnable fail) {
        // When already granted, success runs synchronously and nothing is saved or recorded.
        if (ContextCompat.checkSelfPermission(activity, StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            success.run();
        } else {
            if (TextUtils.isEmpty(tipMsg))
                tipMsg = StringDecoder.decode("");

            // Zero means no rejection cached. Example: a rejection 3 hours ago gives 10,800,000 <
            // 86,400,000, so no request is made; fail runs before the dialog appears.
            if (lastRejectTime != 0 && System.currentTimeMillis() - lastRejectTime < ONE_DAY_MILLIS) {
                AdLogger.log(defaultKey, StringDecoder.decode(""));
                fail.run();
                showSettingsTip(activity, tipMsg);
                return;
            }

            // Both are written before the system request starts, so they exist before any callback
            // runs.
            saveTimestamp(StringDecoder.decode(""));
            recordRequest(tipMsg);

            // Start time, used in onDenied to measure how fast the denial came back.
            long requestStartTime = System.currentTimeMillis();
            // tipMsg is reassigned above, so the callbacks need this effectively final copy.
            String finalTipMsg = tipMsg;
            // The rationale step always asks again, and theme makes the transient request activity
            // full screen.
            PermissionUtils.permission(PermissionConstants.getPermissions(StringDecoder.decode("")))
                    .rationale((UtilsTransActivity transActivity, PermissionUtils.OnRationaleListener.ShouldRequest request) -> request.again(true))
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            clearRecords();
                            success.run();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            clearRecords();

                            // Null lists count as empty.
                            boolean hasDeniedForever = permissionsDeniedForever != null && permissionsDeniedForever.size() > 0;
                            boolean hasDenied = permissionsDenied != null && permissionsDenied.size() > 0;
                            // 请求后很快被拒绝时，提示前往设置界面
                            if (hasDeniedForever && hasDenied && System.currentTimeMillis() - requestStartTime < 500) {
                                // The dialog is shown before fail runs; a denial after, say, 2
                                // seconds skips the dialog and only runs fail.
                                showSettingsTip(activity, finalTipMsg);
                            }
                            fail.run();
                        }
                    })
                    .theme(ScreenUtils::setFullScreen)
                    .request();
        }
    }

    public void clearRecords() {
        store.clear();
    }

    public void recordRequest(String msg) {
        store.record(msg);
    }



    /**
     * Below API 23 it logs and schedules retry with 1; otherwise it schedules retry with 2.
     */
    public void notifyPermissionState(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AdLogger.log(defaultKey, StringDecoder.decode(""));
            AccountStateManager.getInstance().scheduleRetry(1);
        } else {
            AccountStateManager.getInstance().scheduleRetry(2);
        }
    }

    /**
     * The value is always persisted, but only a key equal to one of the two compared keys
     * refreshes a cached field.
     */
    public void saveTimestamp(String key) {
        long timestamp = System.currentTimeMillis();
        new PrefStore(AppCore.getApplication(), StringDecoder.decode("")).putLong(key, timestamp);

        if (StringDecoder.decode("").equals(key)) {
            lastRequestTime = timestamp;
        } else if (StringDecoder.decode("").equals(key)) {
            lastRejectTime = timestamp;
        }
    }

    /**
     * Reads preferences directly, not the cached fields.
     */
    public long getStoredTime(String key) {
        return new PrefStore(AppCore.getApplication(), StringDecoder.decode("")).getLong(key);
    }
}
