// Stand-in for the maker SDK's statistics cache (com.yao.guang.statistics.cache.StatCacheManager), written from the callers.
package com.yao.guang.statistics.cache;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/** Takes the app's statistics events. This stand-in uploads nothing: it logs each event and drops it. */
public final class StatCacheManager {
    private static final String TAG = "StatCache";
    private static volatile StatCacheManager instance;
    private static Context context;

    private Object config;

    private StatCacheManager() {
    }

    public static StatCacheManager getInstance(Context ctx) {
        if (instance == null) {
            synchronized (StatCacheManager.class) {
                if (instance == null) {
                    context = ctx == null ? null : ctx.getApplicationContext();
                    instance = new StatCacheManager();
                }
            }
        }
        return instance;
    }

    /** The application context given to the first {@link #getInstance(Context)}. */
    public static Context getContext() {
        return context;
    }

    /** The app's statistics settings (kept; nothing is uploaded here). */
    public void setConfig(Object config) {
        this.config = config;
    }

    public void cacheEvent(String eventName, JSONObject properties) {
        Log.d(TAG, "event " + eventName + " " + properties);
    }

    /** Uploads what is cached: nothing is kept, so nothing goes. */
    public void flush() {
        Log.d(TAG, "flush");
    }
}
