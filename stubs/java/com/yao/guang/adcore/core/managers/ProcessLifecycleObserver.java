// Stand-in for the maker SDK's app foreground/background watcher (com.yao.guang.adcore.core.managers.ProcessLifecycleObserver), written from the callers.
package com.yao.guang.adcore.core.managers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

/** Watches the whole app going to the foreground and the background, and logs it. */
public final class ProcessLifecycleObserver implements DefaultLifecycleObserver {
    private static final String TAG = "ProcessLifecycle";
    private static boolean started;

    private ProcessLifecycleObserver() {
    }

    /** Starts watching (once); the lifecycle is observed from the main thread. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        new Handler(Looper.getMainLooper()).post(() ->
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new ProcessLifecycleObserver()));
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        Log.d(TAG, "app in foreground");
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        Log.d(TAG, "app in background");
    }
}
