/*
 * Builds analytics and ad event payloads as JSON and passes them on through one shared instance.
 * Many report methods fill a JSONObject and call trackEvent. trackEvent either queues the event in
 * pendingEvents, when AppConfig says events are deferred, or hands it to the StatReporter built
 * from the application context. flushPendingEvents later replays that queue, and the ad lifecycle
 * methods forward their arguments unchanged to StatReporter5. Static network-phase hooks store
 * per-url timestamps in a shared concurrent map and, when a call ends or fails, report each
 * phase's offset from its start through the singleton.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报工具
 */
public class EventReporter {
    /**
     * Created lazily by getInstance. finishCall also reads it and reports nothing while it is
     * still null.
     */
    private static EventReporter instance;
    /**
     * Holds the application context rather than the one passed in, so this long-lived singleton
     * does not keep a shorter-lived context such as an Activity alive.
     */
    private Context appContext;
    /**
     * Receives every event that trackEvent does not defer, and also the URLs built by
     * reportDuration.
     */
    private StatReporter eventCache;
    /**
     * Stays null until the first deferred event, so every reader checks for null first. Events
     * keep their arrival order and duplicates are kept.
     */
    private List<PendingEvent> pendingEvents;

    /**
     * One-shot value: setPendingExtra stores it and the next reportPendingExtra adds it to its
     * payload and clears it. It is volatile so a write on one thread is seen by others.
     */
    private static volatile String pendingExtra;

    /**
     * Parses the JSON, finds or creates one nested object under a fixed key, and stores key1 and
     * key2 in it as values, not as keys. It returns the re-serialized root. For input "{}" the
     * result holds one nested object with two entries. Any exception, such as malformed or null
     * JSON, returns the input string unchanged.
     */
    public static String appendFields(String json, String key1, String key2) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject root = new JSONObject(json);
            JSONObject extra = root.optJSONObject(StringDecoder.decode(""));
            // An existing nested object is reused, so fields already in it survive and only the
            // two written entries are replaced.
            if (extra == null) {
                extra = new JSONObject();
                root.put(StringDecoder.decode(""), extra);
            }
            extra.put(StringDecoder.decode(""), key1);
            extra.put(StringDecoder.decode(""), key2);
            long time = System.currentTimeMillis() - startTime;
            if (time > 1730700582532L) {
                System.out.println(time + "");
            }
            return root.toString();
        } catch (Exception e) {
            e.printStackTrace();
            long time = System.currentTimeMillis() - startTime;
            if (time > 1730700582532L) {
                System.out.println(time + "");
            }
            // Falling back to the original text lets the caller still send something when parsing
            // fails.
            return json;
        }
    }

    /**
     * Overwrites any earlier value that has not been consumed yet. Only the last value set before
     * reportPendingExtra is sent.
     */
    public static void setPendingExtra(String extra) {
        long startTime = System.currentTimeMillis();
        EventReporter.pendingExtra = extra;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Private, so getInstance is the only way to build the reporter. The passed context must be
     * non-null because getApplicationContext is called on it.
     */
    private EventReporter(Context context) {
        this.appContext = context.getApplicationContext();
        eventCache = new StatReporter(appContext);
    }

    /**
     * Called only from trackEvent when deferral is on. The payload is stored by reference, so
     * later changes to that JSONObject show up when it is replayed.
     */
    private void addPendingEvent(String eventName, JSONObject payload) {
        long startTime = System.currentTimeMillis();
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        pendingEvents.add(new PendingEvent(eventName, payload));
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Builds calendars in the default time zone for the given millisecond time and for now, and
     * compares their DAY_OF_YEAR fields.
     */
    private boolean isSameDay(long timeMillis) {
        long startTime = System.currentTimeMillis();
        Calendar targetTime = Calendar.getInstance();
        targetTime.setTimeInMillis(timeMillis);
        Calendar now = Calendar.getInstance();
        boolean sameDay = targetTime.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
        return sameDay;
    }

    /**
     * Double-checked locking: the class lock is taken only while no instance exists. The first
     * caller's context creates the instance, and contexts passed on later calls are ignored.
     */
    public static EventReporter getInstance(Context context) {
        long startTime = System.currentTimeMillis();
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter(context);
                }
            }
        }
        EventReporter eventReporter = instance;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
        return eventReporter;
    }

    private UROIAdEnum.ADN parseAdNetwork(String adNetwork) {
        long startTime = System.currentTimeMillis();
        if (StringDecoder.decode("").equals(adNetwork)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.bytedance_pangle;
            long time = System.currentTimeMillis() - startTime;
            if (time > 1730700582532L) {
                System.out.println(time + "");
            }
            return adn;
        } else if (StringDecoder.decode("").equals(adNetwork)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.gdt;
            long time = System.currentTimeMillis() - startTime;
            if (time > 1730700582532L) {
                System.out.println(time + "");
            }
            return adn;
        } else if (StringDecoder.decode("").equals(adNetwork)) {
            UROIAdEnum.ADN adn = UROIAdEnum.ADN.baidu;
            long time = System.currentTimeMillis() - startTime;
            if (time > 1730700582532L) {
                System.out.println(time + "");
            }
            return adn;
        }
        UROIAdEnum.ADN adn = UROIAdEnum.ADN.other;
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
        return adn;
    }

    /**
     * The deferral flag is read on every call, so routing can change between calls. A deferred
     * event waits in pendingEvents until flushPendingEvents replays it. The payload may be null,
     * as reportLaunch and reportMap can pass.
     */
    public void trackEvent(String eventName, JSONObject payload) {
        long startTime = System.currentTimeMillis();
        AppConfig appConfig = ServiceLocator.get(AppConfig.class);
        if (appConfig.isEventDeferred()) {
            addPendingEvent(eventName, payload);
        } else {
            // Only this branch reaches StatReporter immediately. Deferred events reach it later
            // through the flush.
            eventCache.report(eventName, payload);
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * The action target is added only when non-empty. The same JSONObject is then given both to
     * trackEvent and to ProviderHolder's tracker, so a deferred copy and the second tracker share
     * one object.
     */
    public void reportUserAction(String actionType, String actionTarget) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(""), actionType);
            if (!TextUtils.isEmpty(actionTarget)) {
                payload.put(StringDecoder.decode(""), actionTarget);
            }
            trackEvent(StringDecoder.decode(""), payload);
            ProviderHolder.getInstance()
                    .track(appContext, StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    public void onIdle() {
        long startTime = System.currentTimeMillis();
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Pure pass-through to the StatReporter5 singleton for the application context. No deferral
     * applies here.
     */
    public void reportAdStatus(int event, String adPosition, String adId, String adNetwork, String templateName) {
        long startTime = System.currentTimeMillis();
        StatReporter5 statReporter = StatReporter5.getInstance(appContext);
        statReporter.reportAdStatus(event, adPosition, adId, adNetwork, templateName);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Also used by finishCall, where eventName is "url phase" and durationMs is the phase's offset
     * from callStart.
     */
    public void reportTimedEvent(String eventName, long durationMs) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(""), eventName);
            payload.put(StringDecoder.decode(""), durationMs);
            trackEvent(StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Acts only when the flag is false. It replays queued events in arrival order, empties the
     * queue, and then asks StatCacheManager to flush, which happens even when nothing was queued.
     */
    public void flushPendingEvents(boolean isConfigReady) {
        long startTime = System.currentTimeMillis();
        if (!isConfigReady) {
            if (pendingEvents != null) {
                for (PendingEvent event : pendingEvents) {
                    // Replay goes back through trackEvent, so each event is routed again by the
                    // deferral flag as it stands at flush time.
                    trackEvent(event.eventName, event.payload);
                }
                pendingEvents.clear();
            }
            // 同时触发缓存上报
            StatCacheManager cacheManager = StatCacheManager.getInstance(appContext);
            // Runs after the queue is handed on, so the cache flush also covers events just passed
            // to StatReporter.
            cacheManager.flush();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Forwards unchanged to StatReporter5. customData may be null, as the annotation allows.
     */
    public void reportAdRequest(String adType, String sceneKey, String adId, int adNetwork, @Nullable Map<String, Object> customData) {
        long startTime = System.currentTimeMillis();
        StatReporter5 statReporter = StatReporter5.getInstance(appContext);
        statReporter.reportAdRequest(adType, sceneKey, adId, adNetwork, customData);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Forwards unchanged to StatReporter5. adSpec is passed through as given.
     */
    public void reportAdLoad(AdPoolSpec adSpec, String adId, String adNetwork, int status, @Nullable Map<String, Object> customData) {
        long startTime = System.currentTimeMillis();
        StatReporter5 statReporter = StatReporter5.getInstance(appContext);
        statReporter.reportAdLoad(adSpec, adId, adNetwork, status, customData);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * A null or empty url returns early and reports nothing. Category and source are added only
     * when non-empty, so an event may carry the url alone.
     */
    public void reportInstall(String source, String url, String category) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(url)) {
            long time = System.currentTimeMillis() - startTime;
            if (time > 1730700582532L) {
                System.out.println(time + "");
            }
            return;
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(""), url);
            if (!TextUtils.isEmpty(category)) {
                payload.put(StringDecoder.decode(""), category);
            }
            if (!TextUtils.isEmpty(source)) {
                payload.put(StringDecoder.decode(""), source);
            }
            trackEvent(StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * adSpec must be non-null: getName is called on it and only JSONException is caught. The city
     * key is dropped when there is no user info, because org.json's put with a null value removes
     * the key. The duration is added only when positive.
     */
    public void reportAdEvent(int eventCode, AdPoolSpec adSpec, String adPosition, String source, long durationSec, Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(""), eventCode);
            payload.put(StringDecoder.decode(""), adSpec.getName());
            payload.put(StringDecoder.decode(""), adPosition);
            payload.put(StringDecoder.decode(""), source);
            UserService userService = ServiceLocator.get(UserService.class);
            UserInfo userInfo = userService.getUserInfo();
            String city = null;
            if (userInfo != null) {
                city = userInfo.getCurrentCity();
            }
            payload.put(StringDecoder.decode(""), city);
            if (durationSec > 0) {
                payload.put(StringDecoder.decode(""), durationSec);
            }
            if (extras != null) {
                // Extras are written last, so an extra whose key matches a field set above
                // overwrites it. A null value removes that key instead.
                for (Map.Entry<String, Object> entry : extras.entrySet()) {
                    payload.put(entry.getKey(), entry.getValue());
                }
            }
            trackEvent(StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * The pending extra is cleared only after it has been put, so a JSONException before that
     * point leaves it for the next call. The payload goes to both trackEvent and ProviderHolder's
     * tracker.
     */
    public void reportPendingExtra(String eventName) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(""), eventName);
            if (!TextUtils.isEmpty(EventReporter.pendingExtra)) {
                payload.put(StringDecoder.decode(""), EventReporter.pendingExtra);
                // Clearing here makes the value one-shot: a second call right after sends the
                // event without it.
                EventReporter.pendingExtra = null;
            }
            trackEvent(StringDecoder.decode(""), payload);
            ProviderHolder.getInstance()
                    .track(appContext, StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Skips trackEvent and its deferral queue, sending straight through AppConfig.sendEvent. If a
     * put throws, the payload is still sent with whatever fields were set.
     */
    public void reportAppStart() {
        long startTime = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
            payload.put(StringDecoder.decode(""), StringDecoder.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(AppConfig.class).sendEvent(StringDecoder.decode(""), payload);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * A null map becomes a null payload rather than an empty object. The broad catch also covers
     * failures while converting the map.
     */
    public void reportMap(String eventName, Map<?, ?> params) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = params == null ? null : new JSONObject(params);
            trackEvent(eventName, payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Adds the event name into the caller's own JSONObject, which changes it for the caller. A
     * fresh object is used only when extra is null.
     */
    public void reportWithPayload(String eventName, JSONObject extra) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = extra != null ? extra : new JSONObject();
            payload.put(StringDecoder.decode(""), eventName);
            trackEvent(StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Sends the event with a null payload, so StatReporter or the pending queue must accept null.
     */
    public void reportLaunch() {
        long startTime = System.currentTimeMillis();
        trackEvent(StringDecoder.decode(""), null);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Forwards unchanged to StatReporter5, with both the nullable customData and the extras map.
     */
    public void reportAdFull(AdPoolSpec adSpec, String adNetwork, String adPosition, int status, @Nullable Map<String, Object> customData, Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        StatReporter5 statReporter = StatReporter5.getInstance(appContext);
        statReporter.reportAdFull(adSpec, adNetwork, adPosition, status, customData, extras);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Replaces the StatCacheManager configuration with a newly built one on every call, discarding
     * any earlier setting.
     */
    public void syncStatConfig() {
        long startTime = System.currentTimeMillis();
        StatCacheManager cacheManager = StatCacheManager.getInstance(appContext);
        cacheManager.setConfig(new StatConfigBuilder().build());
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * trackEvent sits outside the try, so the event is sent even if a put failed, possibly with
     * only the first field. A null type or value leaves its key out.
     */
    public void reportPair(String type, String value) {
        long startTime = System.currentTimeMillis();
        JSONObject payload = new JSONObject();
        try {
            payload.put(StringDecoder.decode(""), type);
            payload.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        trackEvent(StringDecoder.decode(""), payload);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * time is a millisecond timestamp, not a length. Zero or negative values, or an empty channel,
     * log a warning and return. A timestamp whose day of year differs from today's also returns,
     * for example one taken just before midnight and checked just after.
     */
    public void reportDuration(String channel, long time) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(channel) || time <= 0) {
            AdLogger.warn(null, StringDecoder.decode(""));
            long time2 = System.currentTimeMillis() - startTime;
            if (time2 > 1730700582532L) {
                System.out.println(time2 + "");
            }
            return;
        }
        if (!isSameDay(time)) {
            AdLogger.warn(null, StringDecoder.decode(""));
            long time2 = System.currentTimeMillis() - startTime;
            if (time2 > 1730700582532L) {
                System.out.println(time2 + "");
            }
            return;
        }
        // buildUpon keeps the channel's existing query. appendQueryParameter encodes the value and
        // adds a new pair, so a name already present appears twice.
        Uri uri = Uri.parse(channel);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(StringDecoder.decode(""), StringDecoder.decode(""));
        // The second parameter is the send time, not the time argument that was checked above.
        builder.appendQueryParameter(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis()));
        Uri newUri = builder.build();
        String url = newUri.toString();
        AdLogger.info(null, StringDecoder.decode("") + url);
        // Goes through reportUrl, not trackEvent, so deferral does not apply to this URL.
        eventCache.reportUrl(url);
        long time2 = System.currentTimeMillis() - startTime;
        if (time2 > 1730700582532L) {
            System.out.println(time2 + "");
        }
    }

    /**
     * Forwards unchanged to StatReporter5. customData may be null.
     */
    public void reportAdClick(AdPoolSpec adSpec, String adNetwork, String adName, int status, @Nullable Map<String, Object> customData) {
        long startTime = System.currentTimeMillis();
        StatReporter5 statReporter = StatReporter5.getInstance(appContext);
        statReporter.reportAdClick(adSpec, adNetwork, adName, status, customData);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Forwards unchanged to StatReporter5 with both maps, mirroring reportAdFull's argument order.
     */
    public void reportAdReward(AdPoolSpec adSpec, String adNetwork, String adPosition, int status, @Nullable Map<String, Object> customData, Map<String, Object> extras) {
        long startTime = System.currentTimeMillis();
        StatReporter5 statReporter = StatReporter5.getInstance(appContext);
        statReporter.reportAdReward(adSpec, adNetwork, adPosition, status, customData, extras);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Wraps the single name in a payload under a fixed event. A null name leaves the payload
     * empty, since put with null removes the key.
     */
    public void reportSimple(String eventName) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(""), eventName);
            trackEvent(StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Same shape as reportSimple, with the key stored under its own field.
     */
    public void reportKeyed(String key) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(""), key);
            trackEvent(StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * extra is added only when non-empty. A null typeName or state removes that key instead of
     * storing null.
     */
    public void reportCode(int code, String typeName, String state, String extra) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringDecoder.decode(""), code);
            payload.put(StringDecoder.decode(""), typeName);
            payload.put(StringDecoder.decode(""), state);
            if (!TextUtils.isEmpty(extra)) {
                payload.put(StringDecoder.decode(""), extra);
            }
            trackEvent(StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }

    /**
     * Like reportWithPayload, this adds the event name into the caller's JSONObject rather than a
     * copy, and uses a new object only when extra is null.
     */
    public void reportObject(String eventName, JSONObject extra) {
        long startTime = System.currentTimeMillis();
        try {
            JSONObject payload = extra != null ? extra : new JSONObject();
            payload.put(StringDecoder.decode(""), eventName);
            trackEvent(StringDecoder.decode(""), payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long time = System.currentTimeMillis() - startTime;
        if (time > 1730700582532L) {
            System.out.println(time + "");
        }
    }


    /**
     * A non-static inner class, so each queued event also keeps a reference to the owning
     * reporter. Its public fields can be changed after queuing.
     */
    public class PendingEvent {
        public String eventName;
        public JSONObject payload;


        public PendingEvent(String eventName, JSONObject payload) {
            this.eventName = eventName;
            this.payload = payload;
        }
    }

    /**
     * Private-mode preferences file shared by cacheStore and clearCache. It is fetched by name on
     * each call.
     */
    private android.content.SharedPreferences sessionStore() {
        return appContext.getSharedPreferences("event_session", Context.MODE_PRIVATE);
    }

    /** Keeps the current session and when it was last active. */
    public void cacheStore(String sessionId, long lastActiveTime) {
        // Both values go in one editor, so they are stored together. apply writes to disk
        // asynchronously and does not report failure.
        sessionStore().edit()
                .putString("session_id", sessionId)
                .putLong("last_active", lastActiveTime)
                .apply();
    }

    /** Forgets the kept session and the events still waiting. */
    public void clearCache() {
        // Wipes every key in the session file, not only the two cacheStore writes. It also empties
        // the queue, which drops deferred events unsent, but it leaves pendingExtra and the call
        // phases as they are.
        sessionStore().edit().clear().apply();
        if (pendingEvents != null) {
            pendingEvents.clear();
        }
    }

    // ---- network call phases (MonitoringEventListener): each phase's time, reported per url when the call ends ----

    private static final Map<String, Map<String, Long>> CALL_PHASES = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * A null url is ignored. Entries are keyed by url alone, so calls to the same url share one
     * phase map. Marking a phase again overwrites its earlier timestamp.
     */
    private static void markPhase(String url, String phase) {
        if (url == null) {
            return;
        }
        Map<String, Long> phases = CALL_PHASES.get(url);
        if (phases == null) {
            phases = new java.util.concurrent.ConcurrentHashMap<>();
            CALL_PHASES.put(url, phases);
        }
        phases.put(phase, System.currentTimeMillis());
    }

    /** Ends the call of the url: reports how long it took, and, for each phase that ended, how long after the start. */
    private static void finishCall(String url, String phase) {
        // Records the end phase, then removes the url's entry so the next call starts empty.
        // Nothing is reported without a callStart or before the singleton exists. With callStart
        // at 1000, dnsEnd at 1040 and callEnd at 1250, the events are callStart 0, dnsEnd 40 and
        // callEnd 250, in map iteration order.
        if (url == null) {
            return;
        }
        markPhase(url, phase);
        Map<String, Long> phases = CALL_PHASES.remove(url);
        Long start = phases != null ? phases.get("callStart") : null;
        if (start == null || instance == null) {
            return;
        }
        for (Map.Entry<String, Long> entry : phases.entrySet()) {
            instance.reportTimedEvent(url + " " + entry.getKey(), entry.getValue() - start);
        }
    }

    /**
     * callStart must come first for anything to be reported when the call finishes. A second
     * callStart before the end resets the start and keeps phases already marked.
     */
    public static void callStart(String url) { markPhase(url, "callStart"); }
    public static void callEnd(String url) { finishCall(url, "callEnd"); }
    public static void callFailed(String url) { finishCall(url, "callFailed"); }
    public static void dnsStart(String url) { markPhase(url, "dnsStart"); }
    public static void dnsEnd(String url) { markPhase(url, "dnsEnd"); }
    public static void connectStart(String url) { markPhase(url, "connectStart"); }
    public static void connectEnd(String url) { markPhase(url, "connectEnd"); }
    public static void secureConnectStart(String url) { markPhase(url, "secureConnectStart"); }
    public static void secureConnectEnd(String url) { markPhase(url, "secureConnectEnd"); }
    public static void requestHeadersStart(String url) { markPhase(url, "requestHeadersStart"); }
    public static void requestHeadersEnd(String url) { markPhase(url, "requestHeadersEnd"); }
    public static void requestBodyStart(String url) { markPhase(url, "requestBodyStart"); }
    public static void requestBodyEnd(String url) { markPhase(url, "requestBodyEnd"); }
    public static void responseHeadersStart(String url) { markPhase(url, "responseHeadersStart"); }
    public static void responseHeadersEnd(String url) { markPhase(url, "responseHeadersEnd"); }
    public static void responseBodyStart(String url) { markPhase(url, "responseBodyStart"); }
    public static void responseBodyEnd(String url) { markPhase(url, "responseBodyEnd"); }
}
