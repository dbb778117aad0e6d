package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

/**
 * The ad controllers' shared record a key (ad slot or load id): its switch, last error code or
 * last status code, dropped when the load is released.
 */
public class GlobalSwitchStore {

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public void put(String key, boolean enabled) {
        if (key != null) {
            values.put(key, enabled);
        }
    }

    public void putErrorCode(String key, String errorCode) {
        if (key != null && errorCode != null) {
            values.put(key, errorCode);
        }
    }

    public void putStatusCode(String key, int statusCode) {
        if (key != null) {
            values.put(key, statusCode);
        }
    }

    public void remove(String key) {
        if (key != null) {
            values.remove(key);
        }
    }

    /** The key of the debug switch among the values. */
    private static final String KEY_DEBUG = "debug";

    /** The string values held (error codes and the strings set from JSON). */
    public Map<String, String> getStringMap() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() instanceof String) {
                map.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return map;
    }

    public boolean isDebug() {
        return Boolean.TRUE.equals(values.get(KEY_DEBUG));
    }

    /** Takes each key of the JSON: booleans as switches, numbers as status codes, the rest as strings. */
    public void applyJson(JSONObject json) {
        if (json == null) {
            return;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Boolean) {
                put(key, (Boolean) value);
            } else if (value instanceof Integer) {
                putStatusCode(key, (Integer) value);
            } else if (value != null && value != JSONObject.NULL) {
                values.put(key, String.valueOf(value));
            }
        }
    }
}
