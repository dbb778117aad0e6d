/*
 * Collects device and app attributes, merges them with a persisted JSON cache and per-call data,
 * and hands finished events to EventDispatcher through one lazily created instance. Every public
 * track and send method funnels into sendEventInternal. While PrivacyPolicyManager reports
 * agreement, that method queues the event in pendingEvents; otherwise it builds and dispatches the
 * event at once. initialize(false) fills deviceId and deviceInfo and replays the queue in order,
 * and the constructor does the same filling when agreement is not reported at creation. The cache
 * methods read, merge, remove or clear keys in JsonStorage, each under the cacheStore lock that
 * event building also takes.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsTracker {

    private static final String TAG = StringDecoder.decode("");
    
    /**
     * Persisted key/value JSON that is folded into every dispatched event. It is also the monitor
     * for every load/save sequence, so read-modify-write updates from different threads do not
     * interleave.
     */
    private final JsonStorage cacheStore;
    /**
     * Supplies the last recorded date string that isSameDay compares against.
     */
    private final EventBuffer eventBuffer;
    private String deviceId = null; // 缓存的设备ID
    /**
     * Unmodifiable map built by collectDeviceInfo; it stays null until the constructor or
     * initialize(false) fills it. It is the base layer of each dispatched event.
     */
    private Map<String, Object> deviceInfo; // 缓存的设备基础信息
    private SimpleDateFormat dateFormat; // 复用日期格式化器

    public interface ParamKeys {
        String KEY_ONE = StringDecoder.decode("");
        String KEY_TWO = StringDecoder.decode("");
        String KEY_THREE = StringDecoder.decode("");
    }


    // 待发送事件
    public class PendingEvent {
        /**
         * Holds the caller's JSONObject reference as given, so later changes by the caller show up
         * when the queue is replayed.
         */
        public String type;
        public String page;
        public JSONObject data;

        public PendingEvent(String type, String page, JSONObject data) {
            this.type = type;
            this.page = page;
            this.data = data;
        }
    }

    // 待发送事件列表
    private List<PendingEvent> pendingEvents;

    /**
     * Queues one event for replay by initialize(false). The list is created on first use, and adds
     * are serialized on the list's own monitor, the same lock initialize holds while replaying.
     */
    private void addEvent(String event, String page, JSONObject data) {
        long current = System.currentTimeMillis();
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        synchronized (pendingEvents){
            pendingEvents.add(new PendingEvent(event, page, data));
        }
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns true when the timestamp, formatted with the lazily built dateFormat, equals
     * EventBuffer's last recorded date string.
     */
    private boolean isSameDay(long timestampMs) {
        long current = System.currentTimeMillis();
        String lastDate = eventBuffer.getLastDate();
        // A null or empty stored date counts as the same day, so the very first event reports
        // true.
        if (TextUtils.isEmpty(lastDate)) {
            long elapsed = System.currentTimeMillis() - current;
            if (elapsed > 1730700582948l){
                System.out.println(elapsed + "");
            }
            return true; // 未记录日期时按同一天处理
        }
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
        }
        String currentDate = dateFormat.format(timestampMs);
        boolean ret = lastDate.equals(currentDate);
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * 单例持有者实现，确保线程安全的单例模式
     */
    public static class InstanceHolder {
        /**
         * Holder idiom: the JVM runs this initializer once, on the first call to
         * InstanceHolder.getInstance(), so the constructor runs exactly once without explicit
         * locking.
         */
        private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

        private InstanceHolder() {}

        public static AnalyticsTracker getInstance() {
            long current = System.currentTimeMillis();
            
            AnalyticsTracker ret = INSTANCE;
            long elapsed = System.currentTimeMillis() - current;
            if (elapsed > 1730700582948l){
                System.out.println(elapsed + "");
            }
            return ret;
        }
    }

    /**
     * 获取AnalyticsTracker的单例实例
     */
    public static AnalyticsTracker getInstance() {
        long current = System.currentTimeMillis();
        
        AnalyticsTracker ret = InstanceHolder.getInstance();
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * Plain events carry no consumer or callback; both are passed as null.
     */
    private void sendEvent(String eventType, String eventName, JSONObject eventData) {
        long current = System.currentTimeMillis();
        
        sendEventInternal(eventType, eventName, eventData, null, null);
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
    }

    /**
     * Routes an event by its type. Either it is queued, or it is built from deviceInfo, the cache
     * and data and sent through dispatchEvent, or data alone goes to sendConsumer or sendCallback.
     * In the last case a type matching neither of those two constants is dropped without output.
     */
    private void sendEventInternal(
            String eventType,
            String component,
            JSONObject data,
            Callbacks.BeanConsumer<JSONObject> consumer,
            Callbacks.Callback2 callback
    ) {
        long current = System.currentTimeMillis();
        
        // isAgreed() 为 true 时先缓存事件，由 initialize(false) 补发
        if (PrivacyPolicyManager.getInstance().isAgreed()) {
            addEvent(eventType, component, data);
            long elapsed = System.currentTimeMillis() - current;
            if (elapsed > 1730700582948l){
                System.out.println(elapsed + "");
            }
            return;
        }
        try {
            // Full-event branch: the layers are added in a fixed order, deviceInfo first, then
            // cache entries, then the caller's data, then the computed flags below.
            if (StringDecoder.decode("").equals(eventType)) {
                JSONObject eventJson = new JSONObject(deviceInfo);
                synchronized (cacheStore) {
                    // Cache is loaded under its lock so a concurrent mergeIntoCache or
                    // removeCacheKey cannot save mid-read.
                    DeviceJsonUtils.copyJsonEntries(cacheStore.load(), eventJson);
                }
                DeviceJsonUtils.copyJsonEntries(data, eventJson);
                String currentDeviceId = DeviceInfo2.getDeviceId(AppCore.getApplication());
                // Stores whether the current device id equals a fixed constant, then the id
                // itself, fetched fresh on each event rather than taken from the cached deviceId
                // field.
                eventJson.put(StringDecoder.decode(""), currentDeviceId.equals(StringDecoder.decode("")));
                eventJson.put(StringDecoder.decode(""), currentDeviceId);
                long now = System.currentTimeMillis();
                // Same-day flag for the moment of dispatch, computed through isSameDay against
                // EventBuffer's stored date.
                eventJson.put(StringDecoder.decode(""), isSameDay(now));
                
                // When the merged event contains the checked key, its value is replaced by
                // deviceInfo's value, but only if deviceInfo has that key; this overrides what the
                // cache or data layers wrote.
                if (eventJson.has(StringDecoder.decode(""))) {
                    if (deviceInfo.containsKey(StringDecoder.decode(""))) {
                        eventJson.put(StringDecoder.decode(""), deviceInfo.get(StringDecoder.decode("")));
                    }
                }
                
                // In test environments the full event is pretty-printed, wrapped under the
                // component name, before dispatch.
                if (AppCore.isTestEnvironment()) {
                    JSONObject logJson = new JSONObject();
                    logJson.put(component, eventJson);
                    AdLogger.debug(
                            StringDecoder.decode(""),
                            JsonUtils.formatJson(logJson.toString())
                    );
                }
                EventDispatcher.getInstance().dispatchEvent(component, eventJson);
            } else {
                // Non-dispatch branch: only a copy of the caller's data is sent, with no device or
                // cache fields, and the consumer and callback are forwarded.
                JSONObject eventJson = new JSONObject();
                DeviceJsonUtils.copyJsonEntries(data, eventJson);
                
                if (StringDecoder.decode("").equals(eventType)) {
                    EventDispatcher.getInstance().sendConsumer(eventJson, consumer, callback);
                } else if (StringDecoder.decode("").equals(eventType)) {
                    EventDispatcher.getInstance().sendCallback(eventJson, consumer, callback);
                }
            }
        } catch (JSONException e) {
            // A JSONException from any put aborts the event; it is printed, not rethrown, and the
            // event is not retried.
            e.printStackTrace();
        }
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
    }

    /**
     * 收集设备基础类型数据信息
     */
    private Map<String, Object> collectDeviceInfo() {
        long current = System.currentTimeMillis();
        
        // Collected into a local HashMap and returned wrapped as unmodifiable, so callers cannot
        // alter the shared deviceInfo.
        Map<String, Object> deviceInfo = new HashMap<>();
        
        // ========== 基础标识信息 ==========
        deviceInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
        
        // ========== 应用相关信息 ==========
        try {
            // Any failure resolving AppConfig or reading its values skips the app fields silently;
            // the map is still built.
            AppConfig appConfig = ServiceLocator.get(AppConfig.class);
            deviceInfo.put(StringDecoder.decode(""), appConfig.getAppKey());
            deviceInfo.put(StringDecoder.decode(""), appConfig.getSDKVersionCode());
            deviceInfo.put(StringDecoder.decode(""), appConfig.getSDKVersionCode());
        } catch (Exception e) {
            // 获取失败时忽略
        }
        
        // ========== 系统相关信息 ==========
        // 操作系统版本号
        String osVersion = android.os.Build.VERSION.RELEASE;
        // A null OS release string is replaced by a fixed fallback rather than stored as null.
        deviceInfo.put(StringDecoder.decode(""), osVersion != null ? osVersion : StringDecoder.decode(""));
        
        // 设备制造商
        deviceInfo.put(StringDecoder.decode(""), DeviceJsonUtils.getManufacturer());
        
        // 设备型号
        String deviceModel = android.os.Build.MODEL;
        // Null or empty model gets a fallback value; otherwise surrounding whitespace is trimmed.
        if (TextUtils.isEmpty(deviceModel)) {
            deviceInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } else {
            deviceInfo.put(StringDecoder.decode(""), deviceModel.trim());
        }

        // A lookup failure here only logs a warning and the exception; the version entry is then
        // absent.
        try {
            PackageManager pm = AppCore.getApplication().getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(AppCore.getApplication().getPackageName(), 0);
            deviceInfo.put(StringDecoder.decode(""), pInfo.versionName);
        } catch (Exception e) {
            // 获取失败时记录日志
            AdLogger.warn(TAG, StringDecoder.decode(""));
            AdLogger.error(TAG, e);
        }
        
        // ========== 屏幕信息 ==========
        DisplayMetrics dm = AppCore.getApplication().getResources().getDisplayMetrics();
        // DisplayMetrics size is the fallback, used below API 17 and when the WindowManager path
        // throws.
        int wDefault = dm.widthPixels;
        int hDefault = dm.heightPixels;
        try {
            WindowManager wm = (WindowManager) AppCore.getApplication().getSystemService(StringDecoder.decode(""));
            Display d = wm.getDefaultDisplay();
            int rotation = d.getRotation();
            // From API 17 on, getRealSize replaces the DisplayMetrics values with the full display
            // size.
            if (Build.VERSION.SDK_INT >= 17) {
                Point p = new Point();
                d.getRealSize(p);
                wDefault = p.x;
                hDefault = p.y;
            }
            // Rotation and both sizes go to the DeviceJsonUtils helpers, which choose which value
            // fills each key.
            deviceInfo.put(StringDecoder.decode(""), DeviceJsonUtils.selectIfNotZeroOrTwo(rotation, wDefault, hDefault)); // 设备宽度
            deviceInfo.put(StringDecoder.decode(""), DeviceJsonUtils.selectIfZeroOrTwo(rotation, wDefault, hDefault)); // 设备高度
        } catch (Exception e) {
            // Fallback stores the sizes as measured, with no rotation adjustment.
            deviceInfo.put(StringDecoder.decode(""), wDefault); // 设备宽度
            deviceInfo.put(StringDecoder.decode(""), hDefault); // 设备高度
        }

        
        // ========== 设备ID ==========
        if (!TextUtils.isEmpty(deviceId)) {
            // deviceId must already be set before this method runs; the constructor and initialize
            // both assign it first.
            deviceInfo.put(StringDecoder.decode(""), deviceId); // 设备ID
        }
        Map<String, Object> ret = Collections.unmodifiableMap(deviceInfo);
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
        return ret;
    }

    

    /**
     * 参数为 false 时采集设备信息并补发缓存的事件
     */
    public void initialize(boolean isPrivacyAgreed) {
        long current = System.currentTimeMillis();
        
        // Only false does work; with true the call does nothing, and queued events stay queued.
        if (!isPrivacyAgreed) {
            deviceId = DeviceInfo2.getDeviceIdCached(AppCore.getApplication());
            // 收集设备基础类型数据信息
            deviceInfo = collectDeviceInfo();
            // Replays queued events in insertion order under the list lock, then empties the list
            // so none is sent twice by a later call.
            if (pendingEvents != null) {
                synchronized (pendingEvents) {
                    for (PendingEvent pendingEvent : pendingEvents) {
                        sendEvent(pendingEvent.type, pendingEvent.page, pendingEvent.data);
                    }
                    pendingEvents.clear();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
    }

    /**
     * 发送事件（不带扩展数据）
     */
    public void trackEvent(String action) {
        long current = System.currentTimeMillis();
        
        // An empty JSONObject is passed so the data layer is never null for this entry.
        sendEvent(StringDecoder.decode(""), action, new JSONObject());
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
    }

    /**
     * 清空缓存数据
     */
    public void clearCache() {
        long current = System.currentTimeMillis();
        
        synchronized (this.cacheStore) {
            this.cacheStore.save(new JSONObject());
        }
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
    }

    /**
     * 发送数据
     *
     * @param data     要发送的数据
     * @param consumer BeanConsumer回调处理
     * @param callback Callback回调处理
     */
    public void sendData(JSONObject data, Callbacks.BeanConsumer<JSONObject> consumer, Callbacks.Callback2 callback) {
        long current = System.currentTimeMillis();
        
        // The only public entry that supplies a consumer and callback; component is null.
        sendEventInternal(StringDecoder.decode(""), null, data, consumer, callback);
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
    }

    /**
     * 发送事件（带扩展数据）
     */
    public void trackEventWithData(String action, JSONObject extraData) {
        long current = System.currentTimeMillis();
        
        sendEvent(StringDecoder.decode(""), action, extraData);
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
    }

    

    /**
     * 将数据合并到缓存中
     */
    public void mergeIntoCache(JSONObject data) {
        long current = System.currentTimeMillis();
        
        // Null input returns early, leaving the stored cache unchanged.
        if (data == null) {
            long elapsed = System.currentTimeMillis() - current;
            if (elapsed > 1730700582948l){
                System.out.println(elapsed + "");
            }
            return;
        }
        
        // Load, merge and save stay in one block on cacheStore so concurrent updates are not lost.
        synchronized (this.cacheStore) {
            JSONObject cacheData = this.cacheStore.load();
            // DeviceJsonUtils.mergeJsonIgnoreCase merges the entries of data into cacheData;
            // cacheData is then saved back.
            DeviceJsonUtils.mergeJsonIgnoreCase(data, cacheData);
            this.cacheStore.save(cacheData);
        }
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
    }

    /**
     * 获取缓存数据
     */
    public JSONObject getCache() {
        long current = System.currentTimeMillis();
        
        JSONObject ret;
        synchronized (this.cacheStore) {
            ret = this.cacheStore.load();
        }
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
        return ret;
    }

    /**
     * 发送不指定名称的数据事件
     */
    public void trackData(JSONObject data) {
        long current = System.currentTimeMillis();
        
        // Same path as trackEventWithData but with a null component.
        sendEvent(StringDecoder.decode(""), null, data);
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
    }

    /**
     * 移除缓存数据
     */
    public void removeCacheKey(String key) {
        long current = System.currentTimeMillis();
        
        synchronized (this.cacheStore) {
            JSONObject cacheData = this.cacheStore.load();
            // JSONObject.remove on an absent key does nothing, so the save just rewrites the
            // unchanged cache.
            cacheData.remove(key);
            this.cacheStore.save(cacheData);
        }
        long elapsed = System.currentTimeMillis() - current;
        if (elapsed > 1730700582948l){
            System.out.println(elapsed + "");
        }
    }

    /**
     * 私有构造函数，控制单例实例化
     */
    private AnalyticsTracker() {
        // Device fields are collected here only when agreement is not reported at creation;
        // otherwise they wait for initialize(false).
        if (!PrivacyPolicyManager.getInstance().isAgreed()){
            deviceId = DeviceInfo2.getDeviceIdCached(AppCore.getApplication());
            // 收集设备基础类型数据信息
            deviceInfo = collectDeviceInfo();
        }
        // cacheStore and eventBuffer are assigned after collectDeviceInfo, which reads neither of
        // them.
        this.cacheStore = new JsonStorage();
        this.eventBuffer = new EventBuffer();
    }
}
