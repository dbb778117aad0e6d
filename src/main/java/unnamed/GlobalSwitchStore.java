package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
}
