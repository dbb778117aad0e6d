/*
 * Initializes the GDT ad SDK and reports the outcome to every waiting caller. The first init call
 * wins an atomic flag, resolves the app id, sets privacy and collection switches on GlobalSetting,
 * and then starts the SDK asynchronously. Calls that arrive during that start park their callbacks
 * in a shared set, or get success at once if initialization is already marked done. The start
 * listener reaches notifyCallbacks through finishInit, which clears the flag and drains the set.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link AdConfig3} implementation that initializes the GDT ad SDK.
 */
public class AdSdkInitializer extends AdConfig3 {

    /**
     * Won by compareAndSet so only one start runs at a time; notifyCallbacks clears it after each
     * outcome.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);

    /**
     * Holds the callbacks of calls that arrived during a running start; it is guarded by its own
     * monitor.
     */
    private final Set<AdConfig3.InitCallback> pendingCallbacks = new HashSet<AdConfig3.InitCallback>();

    private String appId;

    /**
     * Requests only the permissions not yet granted, in one dialog; nothing is requested when all
     * three checks pass. The calls need Android M, which onActivityPrepared checks before calling.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(final Activity activity) {
        // 请求权限
        List<String> ps = new ArrayList<String>();
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            ps.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            ps.add(StringDecoder.decode(""));
        }
        if (activity.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED) {
            ps.add(StringDecoder.decode(""));
        }
        if (ps.size() > 0) {
            String[] ps1 = new String[ps.size()];
            ps.toArray(ps1);
            // The activity's permission result callback receives 1024 as the request code.
            activity.requestPermissions(ps1, 1024);
        }
    }

    @Override
    public boolean isRequiredType(int reqType) {
        // Type 12 is accepted as required but, unlike 6, is not a request type.
        return reqType == 6 || reqType == 12;
    }

    @Override
    public boolean isRequestType(int reqType) {
        return reqType == 6;
    }

    @Override
    public String getTag() {
        return StringDecoder.decode("");
    }

    public String getAppId() {
        AdLogger.debug(null, getTag() + StringDecoder.decode("") + appId);
        return appId;
    }

    @Override
    public void setPrivacyAgreed(boolean isAgree) {
        GlobalSetting.setAgreePrivacyStrategy(isAgree);
        AdLogger.verbose(null, getTag() + StringDecoder.decode("") + isAgree);
    }

    @Override
    public void onActivityPrepared(Activity activity) {
        super.onActivityPrepared(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity);
        }
    }

    @Override
    public void init(Context context, AdSourceConfig2 config, final InitCallback callback) {
        // 是否没初始化过
        if (!initStarted.compareAndSet(false, true)) {
            if (callback != null) {
                // 初始化尚未完成时，等待结果
                if (!isInitialized()) {
                    // Not yet initialized: the callback waits here for the running start to
                    // report.
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(callback);
                    }
                    AdLogger.info(null, StringDecoder.decode(""));
                } else {
                    callback.onComplete(true, null);
                    AdLogger.info(null, StringDecoder.decode(""));
                }
            }
            return;
        }

        String key = StringDecoder.decode("");
        // The config's app id wins; the keyed list's first element is used only when that id is
        // empty.
        appId = config.getAppId();
        if (TextUtils.isEmpty(appId)) {
            List<String> list = config.getList(key);
            if (list != null && list.size() > 0) {
                appId = list.get(0);
            }
        }
        if (TextUtils.isEmpty(appId)) {
            StringDecoder.decode("");
            AdLogger.warn(null, StringDecoder.decode(""));
            // Fails this caller and any parked callbacks and clears the flag, so a later call with
            // a usable config retries.
            notifyCallbacks(false, StringDecoder.decode(""), callback);
            return;
        }

        Map<String, Boolean> map = new HashMap<>();
        map.put(StringDecoder.decode(""), false);
        // These maps replace the SDK's global values on each full init; the second gains two
        // entries only when reporting is enabled.
        GlobalSetting.setConvOptimizeInfo(map);

        Map<String, Boolean> authController = new HashMap<String, Boolean>();
        authController.put(StringDecoder.decode(""), false);
        authController.put(StringDecoder.decode(""), false);
        if (AppCore.isReportEnabled()) {
            authController.put(StringDecoder.decode(""), false);
            authController.put(StringDecoder.decode(""), false);
        }
        if (AppCore.isTestEnvironment()) {
            AdLogger.debug(null, StringDecoder.decode("") + authController.toString());
        }
        GlobalSetting.setAgreeReadPrivacyInfo(authController);

        GlobalSetting.setEnableCollectAppInstallStatus(false);

        // 开启多进程打开支持
        MultiProcessFlag.setMultiProcess(true);

        // Registers the context and app id; start below does the actual startup and may answer on
        // another thread.
        GDTAdSdk.initWithoutStart(context, appId);

        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {

            private void notifySuccess(final InitCallback callback) {
                // Marking first lets later init calls get immediate success instead of parking.
                AdSdkInitializer.this.markInitialized();
                finishInit(AdSdkInitializer.this, true, null, callback);
            }

            private void notifyFailed(final String reason, final InitCallback callback) {
                finishInit(AdSdkInitializer.this, false, reason, callback);
            }

            @Override
            public void onStartSuccess() {
                boolean isMainThread = (Looper.getMainLooper() != null) && (Looper.getMainLooper().equals(Looper.myLooper()));
                AdLogger.debug(null, getTag() + StringDecoder.decode("") + getAppIdOf(AdSdkInitializer.this) + StringDecoder.decode("") + isMainThread);
                // Delivered inline on the main thread, otherwise via TaskExecutor, so callbacks
                // may run on either thread.
                Runnable runnable = () -> notifySuccess(callback);
                if (isMainThread) {
                    runnable.run();
                } else {
                    TaskExecutor.execute(runnable);
                }
            }

            @Override
            public void onStartFailed(Exception e) {
                boolean isMainThread = (Looper.getMainLooper() != null) && (Looper.getMainLooper().equals(Looper.myLooper()));
                // This text is both the logged warning and the callbacks' failure reason; the
                // exception itself is not included.
                String reason = getTag() + StringDecoder.decode("") + getAppIdOf(AdSdkInitializer.this) + StringDecoder.decode("") + isMainThread;
                AdLogger.warn(null, reason);
                Runnable runnable = () -> notifyFailed(reason, callback);
                if (isMainThread) {
                    runnable.run();
                } else {
                    TaskExecutor.execute(runnable);
                }
            }
        });
    }

    @Override
    public void initSdk(Context context, AdSourceConfig2 config) {
        AdLogger.info(null, StringDecoder.decode(""));
        // With a null callback, only the parked callbacks of other callers are answered.
        init(context, config, null);
    }

    @Override
    public int getSdkVersion() {
        return 30902;
    }

    @Override
    public String getChannel() {
        return StringDecoder.decode("");
    }

    private void notifyCallbacks(boolean ok, String msg, InitCallback callback) {
        if (AppCore.isTestEnvironment()) {
            boolean isMainThread = (Looper.getMainLooper() != null) && (Looper.getMainLooper().equals(Looper.myLooper()));
            AdLogger.debug(null, getTag() + StringDecoder.decode("") + appId + StringDecoder.decode("") + isMainThread);
        }
        // Cleared on success too, so a later init call runs the full setup again.
        initStarted.set(false);
        if (callback != null) {
            callback.onComplete(ok, msg);
        }
        // Every parked callback gets the same result, then the set is emptied so none is answered
        // twice.
        synchronized (pendingCallbacks) {
            // 处理额外等待的回调
            if (pendingCallbacks.size() > 0) {
                for (AdConfig3.InitCallback cb : pendingCallbacks) {
                    cb.onComplete(ok, msg);
                }
                pendingCallbacks.clear();
            }
        }
    }


    /**
     * Static bridge the anonymous start listener uses to reach the private notifyCallbacks.
     */
    public static void finishInit(AdSdkInitializer adSdkInitializer, boolean ok, String msg, InitCallback callback) {
        adSdkInitializer.notifyCallbacks(ok, msg, callback);
    }

    /**
     * Unlike getAppId, reads the field without logging.
     */
    public static String getAppIdOf(AdSdkInitializer adSdkInitializer) {
        return adSdkInitializer.appId;
    }
}
