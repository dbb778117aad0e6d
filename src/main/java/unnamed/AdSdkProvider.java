/*
 * Wires the TTAdSdk into the app's ad-source framework. start builds a TTAdConfig from an
 * AdSourceConfig2, then initializes and starts the SDK, and reports the outcome both to the
 * caller's InitCallback and to any callbacks queued while a start was already in flight. The
 * initializing flag and the synchronized callbacks set are the shared state: compareAndSet lets
 * only one start proceed at a time, and dispatchResult clears the flag and drains the set.
 * updateConfig pushes a JSON data payload to the running SDK, onResume may request runtime
 * permissions, and AdCustomController answers the SDK's device-information queries.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pangle SDK提供商实现
 */
public class AdSdkProvider extends AdConfig3 {

    /**
     * True from the moment a start call wins the compareAndSet until dispatchResult resets it, so
     * overlapping start calls never run TTAdSdk.init concurrently.
     */
    private final AtomicBoolean initializing = new AtomicBoolean(false);
    /**
     * Callbacks from start calls that arrived while initialization was in flight. Access is
     * guarded by synchronizing on the set itself, and the set is emptied after each dispatch; as a
     * HashSet, the same callback added twice is notified once.
     */
    private final Set<InitCallback> callbacks = new HashSet<>();
    /**
     * Read and then cleared by onResume; when it is true there on API 23 or higher, missing
     * runtime permissions are requested.
     */
    private boolean needsPermissionCheck;

    /**
     * Accepts only the type codes 2, 4, 6, 8 and 12; any other value, e.g. 3, yields false.
     */
    @Override
    public boolean isSupportedType(int type) {
        long startTime=System.currentTimeMillis();
        boolean result=type == 2 || type == 4 || type == 6 || type==8 || type == 12;long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};return result;
    }

    @Override
    public String getSdkName() {
        long startTime=System.currentTimeMillis();
        String result=StringDecoder.decode("");long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};return result;
    }

    /**
     * Accepts only the status codes 2 and 5.
     */
    @Override
    public boolean isSupportedStatus(int status) {
        long startTime=System.currentTimeMillis();
        boolean result=status == 2 || status == 5;long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};return result;
    }

    @Override
    public boolean isSupported() {
        long startTime=System.currentTimeMillis();
        boolean result=true;long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};return result;
    }

    /**
     * Starts the SDK with no direct callback, so the result reaches only those callbacks already
     * queued by concurrent start calls.
     */
    @Override
    public void init(Context context, AdSourceConfig2 config) {
        long startTime=System.currentTimeMillis();
        AdLogger.logDebug(null, StringDecoder.decode(""));
        start(context, config, null);long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};
    }

    @Override
    public void updateConfig(boolean show) {
        long startTime=System.currentTimeMillis();
        // The show flag selects which of two values goes into the JSON payload; see
        // buildConfigData.
        String data = buildConfigData(show);
        // Sends the payload to the already running SDK through updateAdConfig, with only the data
        // field set on this builder.
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder()
                .data(data)
                .build());
        AdLogger.logInfo(null, getSdkName() + StringDecoder.decode("") + show);long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};
    }

    @Override
    public void onResume(Activity activity) {
        long startTime=System.currentTimeMillis();
        // Base-class resume handling runs before the permission check.
        super.onResume(activity);
        if (needsPermissionCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(activity);
        }
        // Cleared regardless of API level, so each time the flag is set, the check happens at most
        // once.
        needsPermissionCheck = false;long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};
    }

    @Override
    public void start(Context context, AdSourceConfig2 config, InitCallback callback) {
        long startTime=System.currentTimeMillis();
        // Only the caller that flips the flag from false to true performs initialization. Other
        // callers get an immediate success if the SDK is already marked initialized, or are queued
        // in callbacks to be answered later by dispatchResult. A null callback in this branch is
        // simply dropped.
        if (!initializing.compareAndSet(false, true)) {
            if (callback != null) {
                if (isInitialized()) {
                    callback.onResult(true, null);
                    AdLogger.logDebug(null, StringDecoder.decode(""));
                } else {
                    synchronized (callbacks) {
                        callbacks.add(callback);
                    }
                    AdLogger.logDebug(null, StringDecoder.decode(""));
                }
            }
            long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};
            return;
        }

        AdLogger.logDebug(null, StringDecoder.decode(""));

        // 解析AppID：优先使用config.region()，其次从splitValues中获取
        String key = StringDecoder.decode("");
        // A null or empty region falls through to the first entry of splitValues; if that list is
        // null or empty, appId stays empty.
        String appId = config.region();
        if (TextUtils.isEmpty(appId)) {
            List<String> values = config.splitValues(key);
            if (values != null && values.size() > 0) {
                appId = values.get(0);
            }
        }

        // Without an app ID the SDK is never initialized. dispatchResult reports failure and also
        // resets initializing, so a later start can try again.
        if (TextUtils.isEmpty(appId)) {
            StringDecoder.decode("");
            AdLogger.logError(null, StringDecoder.decode(""));
            dispatchResult(false, StringDecoder.decode(""), callback);
            long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};
            return;
        }

        // The builder sets title bar theme 1, allows notifications, takes debug from
        // config.isEnabled() and turns on multi-process support; the four
        // directDownloadNetworkType values are passed through as given.
        TTAdConfig.Builder builder = new TTAdConfig.Builder()
                .appId(appId)
                .appName(config.sourceName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(config.isEnabled())
                .directDownloadNetworkType(4, 3, 5, 2)
                .supportMultiProcess(true);

        // 设置自定义控制器，限制设备信息采集
        builder.customController(new AdCustomController(context));

        // init must come before start. start reports through the callback below, whose fail or
        // success method is what finally calls dispatchResult.
        TTAdSdk.init(context, builder.build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void fail(int code, String msg) {
                long startTime=System.currentTimeMillis();
                // Combines the SDK's numeric code and message into one error string through a
                // format pattern under Locale.CHINA.
                String error = String.format(Locale.CHINA, StringDecoder.decode(""), code, msg);
                AdLogger.logError(null, error);
                notifyCallback(AdSdkProvider.this, false, error, callback);long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580004l){System.out.println((endTime-startTime)+"");};
            }

            @Override
            public void success() {
                long startTime=System.currentTimeMillis();
                // Marked initialized before the callbacks run, so a start call arriving while
                // dispatch is pending gets an immediate success instead of being queued.
                markInitialized();
                AdLogger.logDebug(null, StringDecoder.decode(""));
                notifyCallback(AdSdkProvider.this, true, null, callback);long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580004l){System.out.println((endTime-startTime)+"");};
            }
        });long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};
    }

    /**
     * 构建配置数据
     */
    private String buildConfigData(boolean openPermissionDevice) {
        // Produces a JSON array holding one object with two key/value pairs, the second value
        // chosen by openPermissionDevice. The object is added only after both puts succeed, so if
        // one throws, the exception is printed and the empty array "[]" is returned.
        long startTime=System.currentTimeMillis();
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put(StringDecoder.decode(""), StringDecoder.decode(""));
            String value = openPermissionDevice ? StringDecoder.decode("") : StringDecoder.decode("");
            jsonObject1.put(StringDecoder.decode(""), value);
            jsonArray.put(jsonObject1);
        } catch (Exception e) {
            e.printStackTrace();
        }long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};return jsonArray.toString();
    }

    /**
     * 请求必要的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions(Activity activity) {
        long startTime=System.currentTimeMillis();
        // Collects only the permissions not yet granted; each of the four checks adds the string
        // it tested.
        List<String> permissions = new ArrayList<>();

        if (activity.checkSelfPermission(StringDecoder.decode("")) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }

        if (activity.checkSelfPermission(StringDecoder.decode("")) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }

        if (activity.checkSelfPermission(StringDecoder.decode("")) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }

        if (activity.checkSelfPermission(StringDecoder.decode("")) !=
                PackageManager.PERMISSION_GRANTED) {
            permissions.add(StringDecoder.decode(""));
        }

        // Nothing is requested when all four are already granted; otherwise a single request
        // carries every missing one. Its results come back to the activity's
        // onRequestPermissionsResult with request code 1025.
        if (permissions.size() > 0) {
            String[] permArray = new String[permissions.size()];
            permissions.toArray(permArray);
            activity.requestPermissions(permArray, 1025);
        }
        long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};
    }

    /**
     * 分发初始化结果
     */
    private void dispatchResult(boolean success, String message, InitCallback single) {
        long startTime=System.currentTimeMillis();
        // Reset before any callback runs, so a callback that calls start again begins a fresh
        // initialization instead of being queued.
        initializing.set(false);
        // The direct caller is notified before the queued callbacks. Each queued callback is
        // called once and the set is then cleared, all while holding the set's lock, so no other
        // thread can add to it mid-iteration.
        if (single != null) {
            single.onResult(success, message);
        }
        synchronized (callbacks) {
            if (callbacks.size() > 0) {
                for (InitCallback cb : callbacks) {
                    cb.onResult(success, message);
                }
                callbacks.clear();
            }
        }long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};
    }

    /**
     * 通知回调
     */
    public static void notifyCallback(AdSdkProvider provider, boolean success, String error,
                                      InitCallback callback) {
        // Static route used by the anonymous TTAdSdk.Callback in start to hand the result to the
        // owning provider's dispatchResult.
        long startTime=System.currentTimeMillis();
        provider.dispatchResult(success, error, callback);long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};
    }

    /**
     * 自定义控制器 - 限制设备信息采集
     */
    public static final class AdCustomController extends TTCustomController {

        /**
         * Holds the application context rather than the one passed in, so the controller does not
         * keep an Activity alive.
         */
        private Context context;

        private AdCustomController(Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * Each isCanUse... override and alist return false, denying the SDK that access itself;
         * the get... overrides instead hand the SDK values produced by the app's own helpers.
         */
        @Override
        public boolean alist() {
            long startTime=System.currentTimeMillis();
            long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580004l){System.out.println((endTime-startTime)+"");};return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            long startTime=System.currentTimeMillis();
            long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580004l){System.out.println((endTime-startTime)+"");};return false;
        }

        @Override
        public String getDevImei() {
            long startTime=System.currentTimeMillis();
            // The IMEI is obtained from DeviceInfo2 using the stored application context.
            String result=DeviceInfo2.getImei(context);long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580004l){System.out.println((endTime-startTime)+"");};return result;
        }

        @Override
        public boolean isCanUseLocation() {
            long startTime=System.currentTimeMillis();
            long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};return false;
        }

        @Override
        public boolean isCanUseAndroidId() {
            long startTime=System.currentTimeMillis();
            long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580004l){System.out.println((endTime-startTime)+"");};return false;
        }

        @Override
        public String getAndroidId() {
            long startTime=System.currentTimeMillis();
            // Uses AppCore's application rather than the stored context.
            String result=AppCore.getDeviceIdentifier(AppCore.getApplication());long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580005l){System.out.println((endTime-startTime)+"");};return result;
        }

        @Override
        public String getDevOaid() {
            long startTime=System.currentTimeMillis();
            // The OAID reported to the SDK is whatever AppCore.getParams().adType() returns.
            String result=AppCore.getParams().adType();long endTime=System.currentTimeMillis();if((endTime-startTime)>1730700580004l){System.out.println((endTime-startTime)+"");};return result;
        }
    }
}
