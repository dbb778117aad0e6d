/*
 * Wraps one private SharedPreferences file. When a key is absent, reads return null, 0, 0L or
 * false, and getBoolean returns the caller's default. Each write is applied asynchronously. The
 * put and set aliases all end in the same typed putters.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named store of the SDK's small settings, kept in the app's SharedPreferences.
 */
public class PrefStore {

    private final SharedPreferences preferences;

    public PrefStore(Context context, String name) {
        // Android hands back the same preferences object for the same name, so stores built with
        // equal names share their values.
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean has(String key) {
        return preferences.contains(key);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public boolean getFlag(String key) {
        return preferences.getBoolean(key, false);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and disk later, so an immediate read sees the value.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void setInt(String key, int value) {
        putInt(key, value);
    }

    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }
}
