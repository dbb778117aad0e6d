package unnamed;

import com.tencent.mmkv.MMKV;

/** Hands out the app's named key-value stores. */
public final class MMKVProvider {

    private MMKVProvider() {
    }

    public static MMKV getStore(String name) {
        return MMKV.mmkvWithID(name);
    }
}
