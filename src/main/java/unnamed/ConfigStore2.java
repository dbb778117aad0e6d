package unnamed;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

/** The store of pending account values, kept under the key the server hands out. */
public final class ConfigStore2 {

    private ConfigStore2() {
    }

    /** Drops what is stored under {@code key}; nothing happens for an empty key. */
    public static void clear(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        MMKV.mmkvWithID(key).clearAll();
    }
}
