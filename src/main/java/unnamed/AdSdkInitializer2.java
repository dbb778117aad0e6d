/*
 * Sets up an advertising SDK source. init2 checks the app id carried in the source config's
 * remark, starts the Mobads SDK in the app's own processes, marks the source initialized and
 * starts the MDID helper, whose callback logs the OAID. Permission flags wait until later: init
 * arms permissionCheckPending, and the next onResume on API 23 or higher checks runtime
 * permissions and sets the matching SDK flags. That flag is then cleared, so the step runs once
 * per init. Ad types 5 and 6 are supported, and every type is allowed.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.bun.miitmdid.core.MdidSdkHelper;

public class AdSdkInitializer2 extends AdConfig3 {

    /**
     * PrefStore key whose stored boolean records that the app-list permission flag has already
     * been set once.
     */
    private static final String appListPromptKey = StringDecoder.decode("");

    private static final String SDK_NAME = StringDecoder.decode("");

    // 公有方法
    @Override
    public String getName() {
        
        long j = System.currentTimeMillis();
        String localVar = SDK_NAME;
         j = System.currentTimeMillis() - j;
        if (j > 1730700578552L) {
            System.out.println(j + "");
        }
        return localVar;
    }

    @Override
    public boolean isSupportedType(int adType) {
        
        long j = System.currentTimeMillis();
         // Only ad types 5 and 6 are handled by this source; any other value yields false.
         boolean localVar = adType == 6 || adType == 5;
         j = System.currentTimeMillis() - j;
        if (j > 1730700578552L) {
            System.out.println(j + "");
        }
        return localVar;
    }

    @Override
    public boolean isAllowed(int adType) {
        // There is no per-type restriction: the result is true for every ad type, so filtering
        // relies on isSupportedType.
        long j = System.currentTimeMillis();
         j = System.currentTimeMillis() - j;
        if (j > 1730700578552L) {
            System.out.println(j + "");
        }
        return true;
    }

    @Override
    public void init2(Context context, AdSourceConfig2 sourceConfig) {
        long j = System.currentTimeMillis();
        // The remark holds the app id passed to the SDK. Without it nothing is started, not even
        // the MDID helper, and the method returns after logging.
        if (TextUtils.isEmpty(sourceConfig.getRemark())) {
            AdLogger.logError(null, StringDecoder.decode(""));
            j = System.currentTimeMillis() - j;
            if (j > 1730700578551L) {
                System.out.println(j + "");
            }
            return;
        }
         String currentProcessName = PackageHelper.getCurrentProcessName(context);
        // From API 28, each process other than the main one (whose name equals the package name)
        // gets its own WebView data directory suffix, named after the process.
        if (Build.VERSION.SDK_INT >= 28 && !context.getPackageName().equals(currentProcessName)) {
            WebView.setDataDirectorySuffix(currentProcessName);
        }
        // The SDK starts in the main process and in sub-processes whose names begin with the
        // package name, e.g. com.example.app:remote for package com.example.app. A null name or
        // any other name skips SDK init and leaves the source unmarked.
        if (currentProcessName != null && currentProcessName.startsWith(context.getPackageName())) {
            initAdSdk(context, sourceConfig);
            initAsync();
        }
        try {
            // 获取补充标识
            int initResult = MdidSdkHelper.InitSdk(AppCore.getApplication(), true, (b, idSupplier) -> {
                long j2 = System.currentTimeMillis();
                // idSupplier是获取补充Id的服务接口类，可执行获取补充Id操作
                if (idSupplier != null) {
                     String oaid = idSupplier.getOAID();
                    // 获取oaid:
                    AdLogger.logInfo(null, StringDecoder.decode("") + oaid);
                }
                j2 = System.currentTimeMillis() - j2;
                if (j2 > 1730700578552L) {
                    System.out.println(j2 + "");
                }
            });
            // Logs the helper's numeric result code as returned; the code is not checked.
            AdLogger.logKeyValue(StringDecoder.decode(""), StringDecoder.decode("") + initResult);
        } catch (Throwable th) {
            th.printStackTrace();
        }
        j = System.currentTimeMillis() - j;
        if (j > 1730700578551L) {
            System.out.println(j + "");
        }
    }

    @Override
    public void onResume(Activity activity) {
        long j = System.currentTimeMillis();
        // Calls the base class first, then handles the one-time permission step.
        super.onResume(activity);
        if (permissionCheckPending && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity);
        }
        // The flag is cleared even below API 23, so the permission step is tried on one resume
        // only.
        permissionCheckPending = false;
        j = System.currentTimeMillis() - j;
        if (j > 1730700578552L) {
            System.out.println(j + "");
        }
    }

    // 私有方法
    private void initAdSdk(Context context, AdSourceConfig2 sourceConfig) {
        long j = System.currentTimeMillis();
        // The source name becomes the app name and the remark becomes the app id; the application
        // context is passed rather than the given context.
        new BDAdConfig.Builder().setAppName(sourceConfig.getSourceName()).setAppsid(sourceConfig.getRemark()).build(context.getApplicationContext()).init();
        // Device id reading is enabled for the SDK right after init, before any runtime check in
        // requestPermissions.
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        j = System.currentTimeMillis() - j;
        if (j > 1730700578551L) {
            System.out.println(j + "");
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        long j = System.currentTimeMillis();
        // A result other than 0 (PERMISSION_GRANTED) means the permission is not held; each such
        // check sets the matching SDK permission flag to true.
        if (activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            MobadsPermissionSettings.setPermissionStorage(true);
        }
        // The location flag needs only one of the two checks to come back not granted.
        if (activity.checkSelfPermission(StringDecoder.decode("")) != 0 || activity.checkSelfPermission(StringDecoder.decode("")) != 0) {
            MobadsPermissionSettings.setPermissionLocation(true);
        }
        PrefStore preferenceWrapper = new PrefStore(activity, StringDecoder.decode(""));
        String str = appListPromptKey;
        // The app-list flag is set on the first call only: the key is written true at the same
        // time, so later calls find true and skip it.
        if (!preferenceWrapper.getBoolean(str, false)) {
            preferenceWrapper.putBoolean(str, true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
        j = System.currentTimeMillis() - j;
        if (j > 1730700578552L) {
            System.out.println(j + "");
        }
    }

    /**
     * Finds this process's name by matching the running process list against the current pid.
     * Returns null for a null context or when no entry matches.
     */
    private String getCurrentProcessName(Context context) {
        long j = System.currentTimeMillis();
        if (context == null) {
            j = System.currentTimeMillis() - j;
            if (j > 1730700578551L) {
                System.out.println(j + "");
            }
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo next : ((ActivityManager) context.getSystemService(StringDecoder.decode(""))).getRunningAppProcesses()) 
        {
            
            if (next.pid == android.os.Process.myPid()) {
                String currentPName = next.processName;
                j = System.currentTimeMillis() - j;
                if (j > 1730700578551L) {
                    System.out.println(j + "");
                }
                return currentPName;
            }
        }
        j = System.currentTimeMillis() - j;
        if (j > 1730700578552L) {
            System.out.println(j + "");
        }
        return null;
    }

    /** Set once the SDK started: the permission flags are then set on the next resume. */
    private boolean permissionCheckPending;

    /**
     * Called only after the SDK was started in an eligible process. Marks the source initialized
     * and arms the permission step for the next onResume.
     */
    private void initAsync() {
        markInitialized();
        permissionCheckPending = true;
    }
}
