// Stand-in for the device-id SDK's Main (cn.shuzilm.core): no id service is reachable, so every query answers null (unavailable).
package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class Main {
    private static final Map<String, String> config = new HashMap<>();
    private static volatile String appKey;

    private Main() {
    }

    public static void init(Context context, String key) {
        appKey = key;
    }

    public static synchronized void setConfig(String key, String value) {
        config.put(key, value);
    }

    /**
     * The channel, message and mode arguments are ignored here, and the listener gets null on the
     * main thread instead of an id from the SDK's service.
     */
    public static void getQueryID(Context context, String channel, String message, int mode, final Listener listener) {
        answerUnavailable(listener);
    }

    public static void getDeviceLabel(int mode, final Listener listener) {
        answerUnavailable(listener);
    }

    private static void answerUnavailable(final Listener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(null));
    }
}
