package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Finds the JSON an ad network's ad object keeps in its fields (its own extra data), by walking the object with a
 * {@link ReflectiveDeepCopier}; the path found for a class is remembered for the next object of that class.
 */
public final class JsonExtractor {
    private static final String TAG = "JsonExtractor";
    private static final int MAX_DEPTH = 6;
    private static final ReflectiveDeepCopier COPIER = new ReflectiveDeepCopier(MAX_DEPTH);

    private JsonExtractor() {
    }

    /** The first JSONObject held by {@code source} that has {@code key} (any, when the key is empty); or null. */
    public static Object extract(final String key, Object source) {
        if (source == null) {
            return null;
        }
        synchronized (COPIER) {
            return COPIER.copy(source, new CopyCallback<Object>() {
                @Override
                public Object copy(Object value, Class<?> type) {
                    if (value instanceof JSONObject) {
                        JSONObject json = (JSONObject) value;
                        return TextUtils.isEmpty(key) || json.has(key) ? json : null;
                    }
                    return null;
                }

                @Override
                public boolean isExcluded(Class<?> type) {
                    String name = type.getName();
                    return type.isPrimitive() || type.isArray() || type.isEnum()
                            || name.startsWith("java.") || name.startsWith("javax.")
                            || name.startsWith("android.") || name.startsWith("kotlin.");
                }
            });
        }
    }

    public static void log(String msg) {
        AdLogger.logDebug(TAG, msg);
    }
}
