/*
 * Turns each stage of an ad's life (status, request, load, full show, click, reward) into a JSON
 * properties object and passes it to StatReporter.report under its own event name. Load, full,
 * click and reward events start from the ad pool spec serialized to JSON, then add the network,
 * position or name and the status, then the caller's maps. The instance holds no state;
 * getInstance does not use its context and only makes sure one object exists.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reports the ads' life: requests, loads, shows, clicks and rewards, each as a statistics event.
 */
public final class StatReporter5 {

    /** Plain technical names and keys of the ad events. */
    private static final String EVENT_STATUS = "ad_status";
    private static final String EVENT_REQUEST = "ad_request";
    private static final String EVENT_LOAD = "ad_load_result";
    private static final String EVENT_FULL = "ad_full";
    private static final String EVENT_CLICK = "ad_click";
    private static final String EVENT_REWARD = "ad_reward";

    private static volatile StatReporter5 instance;

    private StatReporter5() {
    }

    public static StatReporter5 getInstance(Context context) {
        if (instance == null) {
            synchronized (StatReporter5.class) {
                if (instance == null) {
                    instance = new StatReporter5();
                }
            }
        }
        return instance;
    }

    public void reportAdStatus(int event, String adPosition, String adId, String adNetwork, String templateName) {
        JSONObject params = new JSONObject();
        put(params, "event", event);
        put(params, "ad_position", adPosition);
        put(params, "ad_id", adId);
        put(params, "ad_network", adNetwork);
        put(params, "template", templateName);
        StatReporter.report(EVENT_STATUS, params);
    }

    public void reportAdRequest(String adType, String sceneKey, String adId, int adNetwork, Map<String, Object> customData) {
        JSONObject params = new JSONObject();
        put(params, "ad_type", adType);
        put(params, "scene", sceneKey);
        put(params, "ad_id", adId);
        put(params, "ad_network", adNetwork);
        // Custom entries are added last, so a custom key such as "ad_id" replaces the value set
        // above.
        putAll(params, customData);
        StatReporter.report(EVENT_REQUEST, params);
    }

    public void reportAdLoad(AdPoolSpec adSpec, String adId, String adNetwork, int status, Map<String, Object> customData) {
        // Spec fields come first, so the ad_id, ad_network and status put below replace any spec
        // field of the same name.
        JSONObject params = spec(adSpec);
        put(params, "ad_id", adId);
        put(params, "ad_network", adNetwork);
        // Here status is stored as a number and ad_network as a string, while reportAdRequest
        // takes ad_network as an int.
        put(params, "status", status);
        putAll(params, customData);
        StatReporter.report(EVENT_LOAD, params);
    }

    public void reportAdFull(AdPoolSpec adSpec, String adNetwork, String adPosition, int status,
                             Map<String, Object> customData, Map<String, Object> extras) {
        JSONObject params = spec(adSpec);
        put(params, "ad_network", adNetwork);
        put(params, "ad_position", adPosition);
        put(params, "status", status);
        putAll(params, customData);
        // extras go in after customData, so when both have the same key the extras value is kept.
        putAll(params, extras);
        StatReporter.report(EVENT_FULL, params);
    }

    public void reportAdClick(AdPoolSpec adSpec, String adNetwork, String adName, int status, Map<String, Object> customData) {
        JSONObject params = spec(adSpec);
        put(params, "ad_network", adNetwork);
        put(params, "ad_name", adName);
        put(params, "status", status);
        putAll(params, customData);
        StatReporter.report(EVENT_CLICK, params);
    }

    public void reportAdReward(AdPoolSpec adSpec, String adNetwork, String adPosition, int status,
                               Map<String, Object> customData, Map<String, Object> extras) {
        JSONObject params = spec(adSpec);
        put(params, "ad_network", adNetwork);
        put(params, "ad_position", adPosition);
        put(params, "status", status);
        putAll(params, customData);
        putAll(params, extras);
        StatReporter.report(EVENT_REWARD, params);
    }

    private static JSONObject spec(AdPoolSpec adSpec) {
        // A null spec, or one that fails to serialize or parse, gives an empty object, so the
        // event is still reported with only the fields added afterwards.
        if (adSpec == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(JSON.toJSONString(adSpec));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static void put(JSONObject params, String key, Object value) {
        try {
            // A null value removes the key instead of storing it, and a JSONException drops only
            // this one entry.
            params.put(key, value);
        } catch (JSONException ignored) {
            // a plain key: put cannot fail
        }
    }

    private static void putAll(JSONObject params, Map<String, Object> values) {
        // A null map adds nothing; each entry replaces any field of the same key already in the
        // object.
        if (values == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            put(params, entry.getKey(), entry.getValue());
        }
    }
}
