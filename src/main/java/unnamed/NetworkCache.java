/*
 * Keeps one process-wide holder of an OkHttp disk cache in the app's cache directory, capped at 10
 * MiB. getInstance must be called first. initRuntime then builds the cache on a new thread and
 * posts the runnable to the main looper. getCache returns null until that thread has run.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import okhttp3.Cache;

/**
 * The HTTP disk cache of the SDK core's runtime services: made once, off the main thread, then the
 * caller's runnable runs on the main thread.
 */
public final class NetworkCache {

    private static final long MAX_SIZE = 10L * 1024 * 1024;
    private static volatile NetworkCache instance;

    private final File directory;
    private volatile Cache cache;

    private NetworkCache(Application application) {
        this.directory = new File(application.getCacheDir(), "sdk_http_cache");
    }

    /**
     * Uses double-checked locking on the class with a volatile field. Only the first caller's
     * application decides the cache directory.
     */
    public static NetworkCache getInstance(Application application) {
        if (instance == null) {
            synchronized (NetworkCache.class) {
                if (instance == null) {
                    instance = new NetworkCache(application);
                }
            }
        }
        return instance;
    }

    public void initRuntime(Application application, Runnable onReady) {
        new Thread(() -> {
            if (cache == null) {
                cache = new Cache(directory, MAX_SIZE);
            }
            // A null runnable is allowed; the cache is still built.
            if (onReady != null) {
                new Handler(Looper.getMainLooper()).post(onReady);
            }
        }, "network-cache-init").start();
    }

    public Cache getCache() {
        return cache;
    }
}
