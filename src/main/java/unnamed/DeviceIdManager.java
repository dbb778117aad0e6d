/*
 * Gets a device identifier from the cn.shuzilm SDK and tells waiting code when it is ready. init
 * checks the app key, restores a stored value into the app params, starts the SDK and sends a
 * query, whose result goes to handQueryIdResult. That handler retries one failed query, saves and
 * uploads a good ID, then marks the manager initialized and flushes runWhenReady callbacks.
 * Separately, getDeviceId queues callbacks and asks the SDK for a device label, which
 * handLabelResult caches and hands to those callbacks. An upload made before user info exists is
 * held in faildId until reportPendingId sends it.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

public class DeviceIdManager {
    /**
     * 尝试初始化deviceId的次数
     */
    private int initialCount = 0;

    /**
     * 已经初始化标识
     */
    private AtomicBoolean hasInitialized = new AtomicBoolean(false);

    /**
     * 设备ID
     */
    private volatile String deviceId = null;


    /**
     * 等待重新提交的id
     */
    private String faildId;

    /**
     * 设备ID组装完成后的回调,如果已经有值,会直接回调,如果没有值会在方法中获取
     */
    private List<BiddingCallback<String>> deviceIdCallbacks = new CopyOnWriteArrayList<>();

    /**
     * deviceId已经初始化完后的回调
     */
    private List<Runnable> readyCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Volatile so that the double-checked locking in getInstance shows other threads a fully built
     * instance.
     */
    private volatile static DeviceIdManager instance;

    /**
     * Set only by init when the app key is non-empty; the query path and handleUploadResponse read
     * it, so they need init to have run first.
     */
    private Context context;

    /**
     * 获取单例对象
     *
     * @return
     */
    public static DeviceIdManager getInstance() {

        long timetemp = System.currentTimeMillis();

        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }

        return instance;
    }

    /**
     * 生成设备编号
     *
     * @return
     */
    private String generateDeviceId() {

        long timetemp = System.currentTimeMillis();

        try {
            // The seed joins the configured URL and the device identifier; its CRC32 value is
            // formatted with a decoded pattern, lowercased and put in front, with a decoded suffix
            // added at the end.
            String str = AppCore.getConfigUrl() + AppCore.getDeviceIdentifier(context);
            CRC32 crc32 = new CRC32();
            crc32.update(str.getBytes());

            str = String.format(StringDecoder.decode(""), crc32.getValue()).toLowerCase() + str + StringDecoder.decode("");

            long newtimetemp = System.currentTimeMillis();
            long ttemp = (newtimetemp - timetemp);
            if (ttemp > 1730700582945L){
                System.out.println(ttemp + "");
            }

            return str;
        } catch (Exception e) {

        }


        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }

        return null;
    }

    /**
     * 获取设备ID返回的结果
     *
     * @param str
     */
    private void handQueryIdResult(final long start, String str) {

        long timetemp = System.currentTimeMillis();

        boolean succ = false;
        // Success needs a non-empty result that, after trimming, has at least one character other
        // than '0', e.g. "000" fails while "00a1" succeeds.
        if (!TextUtils.isEmpty(str)) {
            for (char a : str.trim().toCharArray()) {
                if (a != '0') {
                    succ = true;
                    break;
                }
            }
        }

        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + str);
        if (!succ) {
            String msg = StringDecoder.decode("");
            AdLogger.logKey(StringDecoder.decode(""), msg);

            // The failure is reported only in a test environment with a network connection.
            if (AppCore.isTestEnvironment() && DeviceInfo2.isNetworkConnected(context)) {

                ReportHelper2.reportConditional(msg, true);
            }
            // initialCount allows one retry: the first failure raises it to 1, sends a new query
            // and returns early; a second failure raises it to 2 and falls through to finish
            // without a new ID.
            if (++initialCount <= 1) {
                requestQueryId();

                long newtimetemp = System.currentTimeMillis();
                long ttemp = (newtimetemp - timetemp);
                if (ttemp > 1730700582945L){
                    System.out.println(ttemp + "");
                }

                return;
            }
        } else {

            AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));

            saveDeviceId(str);
        }


        // start comes from the latest requestQueryId call, so after a retry the time covers only
        // the second query.
        long timeTake = SystemClock.elapsedRealtime() - start;
        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + timeTake + StringDecoder.decode(""));

        // On success this is the ID just saved; on final failure it is whatever the params already
        // held, such as the value restored in init.
        Uploader.upload(StringDecoder.decode(""), AppCore.getParams().getDeviceId(), timeTake);

        // Set before the queued callbacks run, so runWhenReady calls from here on run their task
        // directly instead of queueing it.
        hasInitialized.set(true);

        AdPlacement placement = AppCore.getConfig().getAdPlacement();
        if (placement != null) {
            placement.onResult(succ, AppCore.getParams().getDeviceId());
        }

        // 通知任务队列中的任务
        if (readyCallbacks.size() > 0) {
            for (Runnable r : readyCallbacks) {
                r.run();
            }
            readyCallbacks.clear();
        }

        StateReporter.logEnabledState(succ);


        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }

    }

    /**
     * 存储设备ID
     *
     * @param str
     */
    private void saveDeviceId(final String str) {

        long timetemp = System.currentTimeMillis();

        // Only an ID that differs from the current param is stored and reported; an unchanged ID
        // is just logged.
        if (!str.equals(AppCore.getParams().getDeviceId())) {
            AppCore.putParam(str);
            // Without user info the upload is deferred: the ID waits in faildId until
            // reportPendingId sends it.
            if(ServiceLocator.get(UserService.class).getUserInfo() == null){
                faildId = str;
                AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));

                long newtimetemp = System.currentTimeMillis();
                long ttemp = (newtimetemp - timetemp);
                if (ttemp > 1730700582945L){
                    System.out.println(ttemp + "");
                }

                return ;
            }
            reportDeviceId(str);
        } else {
            AdLogger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }
    }

    /**
     * 上报 deviceId
     *
     * @param deviceNum
     */
    private void reportDeviceId(final String deviceNum) {

        long timetemp = System.currentTimeMillis();

        // A response stores the ID in preferences through handleUploadResponse; an error is only
        // logged, and nothing here retries the upload.
        ServiceLocator.get(UserService.class).uploadDeviceId(deviceNum, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleUploadResponse(deviceNum, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                long timetemp = System.currentTimeMillis();
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + error.networkResponse);

                long newtimetemp = System.currentTimeMillis();
                long ttemp = (newtimetemp - timetemp);
                if (ttemp > 1730700582945L) {
                    System.out.println(ttemp + "");
                }
            }
        });


        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }

    }

    /**
     * 处理上报的返回结果
     *
     * 存储deviceId
     *
     * @param deviceId
     * @param jsonObject
     */
    private void handleUploadResponse(String deviceId, JSONObject jsonObject) {

        long timetemp = System.currentTimeMillis();

        // The response body is not read; any successful response stores the reported ID in this
        // preference file.
        PrefStore spUtil = new PrefStore(context, StringDecoder.decode(""));
        spUtil.put(StringDecoder.decode(""), deviceId);
        AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode(""));


        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }
    }

    private void requestQueryId(){

        long timetemp = System.currentTimeMillis();

        // elapsedRealtime is monotonic, so the measured duration is not changed by wall-clock
        // adjustments.
        final long start = SystemClock.elapsedRealtime();
        // The callback carries the captured start so handQueryIdResult can compute how long this
        // query took.
        Main.getQueryID(context, AppCore.getAppChannelName(), generateDeviceId(), 1,
                str -> handQueryIdResult(start, str));


        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }

    }

    private void requestDeviceLabel(){

        long timetemp = System.currentTimeMillis();

        final long begin = SystemClock.elapsedRealtime();
        // As with the query, begin travels in the callback so handLabelResult can time the label
        // request.
        Main.getDeviceLabel(1, deviceLabel -> handLabelResult(begin, deviceLabel));


        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }

    }

    /**
     * 处理获取设备标签的结果
     * @param begin
     * @param deviceLabel
     */
    private void handLabelResult(long begin,String deviceLabel){

        long timetemp = System.currentTimeMillis();

        // Any label is cached here, even one isDefaultId flags as empty or default, so a non-null
        // label is returned directly by later getDeviceId calls.
        deviceId = deviceLabel;
        long timeTake = SystemClock.elapsedRealtime() - begin;
        boolean defaultId = isDefaultId(deviceLabel);
        AdLogger.logValue(StringDecoder.decode(""),
                new StringBuilder().append(StringDecoder.decode("")).append(StringDecoder.decode(defaultId ? "" : "")).append(StringDecoder.decode("")).append(deviceLabel).append(StringDecoder.decode("")).append(timeTake).append(StringDecoder.decode("")).toString());

        Uploader.upload(StringDecoder.decode(""), deviceLabel, timeTake);

        // Every callback queued by getDeviceId receives the same label, then the queue is emptied
        // so none is called twice.
        if (deviceIdCallbacks.size() > 0) {
            for (BiddingCallback<String> callback : deviceIdCallbacks) {
                callback.onSuccess(deviceLabel);
            }
            deviceIdCallbacks.clear();
        }


        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }

    }

    /**
     * 是否是默认ID
     *
     * @return
     */
    private boolean isDefaultId(String id){

        long timetemp = System.currentTimeMillis();

        // An ID counts as default when it is null, empty, or equal to a decoded fixed value.
        boolean ret = TextUtils.isEmpty(id) || StringDecoder.decode("").equals(id);


        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }

        return ret;
    }

    /**
     * 初始化
     * @param application 应用级上下文
     * @param item 广告信息
     */
    public void init(Application application, AdSourceConfig2 item) {

        long timetemp = System.currentTimeMillis();

        String appKey = item.getAppKey();

        // Without an app key nothing is started: the placement gets a failure with a null ID, and
        // context and hasInitialized stay unset.
        if (TextUtils.isEmpty(appKey)) {
            AdPlacement placement = item.getAdPlacement();
            if (placement != null) {
                placement.onResult(false, null);
            }

            AdLogger.logDebug(null, StringDecoder.decode(""));

            long newtimetemp = System.currentTimeMillis();
            long ttemp = (newtimetemp - timetemp);
            if (ttemp > 1730700582945L){
                System.out.println(ttemp + "");
            }

            return ;
        }

        this.context = application;
        PrefStore spUtil = new PrefStore(application, StringDecoder.decode(""));
        String value = spUtil.getString(StringDecoder.decode(""));
        // Putting the stored value into the params first lets the ID be read before the new query
        // result arrives.
        if (!TextUtils.isEmpty(value)) {
            AppCore.putParam(value);
        }

        // 初始化 SDK
        Main.init(application, appKey);

        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));
        Main.setConfig(StringDecoder.decode(""), StringDecoder.decode(""));

        // The query is sent only after the SDK has been started and configured above.
        requestQueryId();


        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }

    }

    /**
     * 获取设备ID
     * @param callback
     */
    public void getDeviceId(BiddingCallback<String> callback) {

        long timetemp = System.currentTimeMillis();

        // A cached label is returned at once; otherwise the callback is queued and a new label
        // request is sent for each such call.
        if (deviceId != null) {
            if (callback != null) {
                callback.onSuccess(deviceId);
            }
        } else if (callback != null) {
            deviceIdCallbacks.add(callback);
            requestDeviceLabel();
        }

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }
    }

    /**
     * 重试
     */
    public void reportPendingId(){
        long timetemp = System.currentTimeMillis();
        // Sends the ID deferred by saveDeviceId, then clears it so a repeat call does nothing
        // until another ID is deferred.
        if(!TextUtils.isEmpty(faildId)){
            reportDeviceId(faildId);
            faildId = null;
        }

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }

    }

    /**
     * 当设备ID已经获取完成，调用此方法
     *
     * @param run
     */
    public void runWhenReady(Runnable run) {

        long timetemp = System.currentTimeMillis();

        // hasInitialized turns true after the first query result that is not retried, success or
        // failure.
        if (hasInitialized.get()) {
            if (run != null) {
                run.run();
            }
        } else if (run != null) {
            readyCallbacks.add(run);
        }

        long newtimetemp = System.currentTimeMillis();
        long ttemp = (newtimetemp - timetemp);
        if (ttemp > 1730700582945L){
            System.out.println(ttemp + "");
        }
    }
}
