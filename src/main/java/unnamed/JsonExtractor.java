package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Finds the JSON an ad network's ad object keeps inside it (its material and price details): a search
 * through the object's fields and those of the objects they hold, a few levels deep.
 */
public final class JsonExtractor {

    private static final String TAG = "JsonExtractor";
    private static final int MAX_DEPTH = 6;

    private JsonExtractor() {
    }

    /**
     * The first {@link JSONObject} held by {@code source} (or by an object it holds) that has {@code key}; any
     * one when {@code key} is empty. {@code null} when there is none.
     */
    public static Object extract(String key, Object source) {
        if (source == null) {
            return null;
        }
        return find(key, source, 0, new IdentityHashMap<>());
    }

    public static void log(String message) {
        AdLogger.log(TAG, message);
    }

    private static JSONObject find(String key, Object value, int depth, Map<Object, Boolean> seen) {
        if (value == null || depth > MAX_DEPTH || seen.put(value, Boolean.TRUE) != null) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            return TextUtils.isEmpty(key) || json.has(key) ? json : null;
        }
        Class<?> type = value.getClass();
        if (type.isPrimitive() || type.isArray() || value instanceof CharSequence || value instanceof Number
                || value instanceof Boolean || type.getName().startsWith("java.") || type.getName().startsWith("android.")) {
            return null;
        }
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    JSONObject found = find(key, field.get(value), depth + 1, seen);
                    if (found != null) {
                        return found;
                    }
                } catch (Exception | LinkageError e) {
                    log("cannot read " + c.getName() + "." + field.getName());
                }
            }
        }
        return null;
    }
}
