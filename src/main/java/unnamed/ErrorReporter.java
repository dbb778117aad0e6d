/*
 * Builds flat JSON payloads from alternating key and value arguments and posts them under fixed
 * event names through the shared EventReporter4. Every public report method funnels through
 * reportEvent, and json turns each value into text, so a nested object arrives as its toString
 * output rather than as nested JSON. Two methods share the ad_load_error name but use different
 * keys.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Reports the ad layer's errors and notable outcomes (failed loads, filtered loaders, cache read
 * failures ...) as events through EventReporter4. Each report is a small JSON object.
 */
public final class ErrorReporter {

    /**
     * Only static methods are offered, so no instance is ever made.
     */
    private ErrorReporter() {
    }

    /** A new id for one ad load, to tie its reports together. */
    public static String getUniqueId() {
        return UUID.randomUUID().toString();
    }

    public static void reportEvent(String eventName, JSONObject payload) {
        // EventReporter4.getInstance never reads its context, so passing null still returns the
        // shared reporter.
        EventReporter4.getInstance(null).report(eventName, payload);
    }

    public static void report(ErrorEvent event) {
        // A null event sends nothing.
        if (event == null) {
            return;
        }
        reportEvent("ad_error", json("errorType", event.errorType, "message", event.message));
    }

    public static void reportBeanData(ErrorInfo info) {
        if (info == null) {
            return;
        }
        reportEvent("ad_cache_error", json("tag", info.tag, "key", info.key, "message", info.message, "data", info.data));
    }

    public static void reportIssue(int code, String detail) {
        reportEvent("ad_issue", json("code", code, "detail", detail));
    }

    public static void reportError(Object positionConfig, Object tag, int code, String message) {
        reportEvent("ad_load_error", json("position", positionConfig, "tag", tag, "code", code, "message", message));
    }

    public static void reportAdErrorEvent(Object stats, int code, String message) {
        reportEvent("ad_load_error", json("stats", stats, "code", code, "message", message));
    }

    public static void reportAdResult(Object adInfo, int result) {
        reportEvent("ad_result", json("ad", adInfo, "result", result));
    }

    public static void reportFiltered(Object reportEvent, int reason) {
        reportEvent("ad_filtered", json("event", reportEvent, "reason", reason));
    }

    public static void reportAdDetail(Object event, String key, int record, Object loaderId, String picker) {
        reportEvent("ad_detail", json("event", event, "key", key, "record", record, "loaderId", loaderId, "picker", picker));
    }

    /**
     * The caller picks both keys; if they are equal, the second value overwrites the first in the
     * payload.
     */
    public static void reportStrings(String firstKey, String firstValue, String secondKey, String secondValue) {
        reportEvent("ad_strings", json(firstKey, firstValue, secondKey, secondValue));
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        // The loop stops when fewer than two arguments remain, so an odd trailing key is dropped:
        // with five arguments, pairs (0,1) and (2,3) are put and argument 4 is ignored.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            try {
                Object value = keysAndValues[i + 1];
                // A null value is stored as an empty string, and other values go through
                // String.valueOf, so the int 3 is stored as "3".
                json.put(String.valueOf(keysAndValues[i]), value == null ? "" : String.valueOf(value));
            } catch (JSONException ignored) {
                // keys are plain strings
            }
        }
        return json;
    }
}
