// Stand-in for the maker SDK's ad cache monitor (com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor), written from the callers.
package com.yao.guang.adcore.ad.cacheNoty;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AdEvent;

/**
 * Keeps the listeners (the app's AdCacheListener) that want to hear about cached ads, and answers requests for a
 * cached ad of a position type. No ad is ever filled here, so the cache stays empty: a request is answered with
 * no ad, and the listeners are never called.
 */
public final class AdCacheMonitor {
    private static final List<Object> LISTENERS = new CopyOnWriteArrayList<>();

    private AdCacheMonitor() {
    }

    /** Adds a listener for good. */
    public static void register(Object listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    /** Adds a listener while {@code owner} lives (for good when there is no owner). */
    public static void observe(LifecycleOwner owner, Object listener) {
        register(listener);
        if (owner != null && listener != null) {
            owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner source) {
                    LISTENERS.remove(listener);
                    source.getLifecycle().removeObserver(this);
                }
            });
        }
    }

    /** Asks for a cached ad of the position type {@code adPositionType}: there is none. */
    public static void onEvent(int adPositionType, AdEvent<?> event) {
        if (event != null) {
            event.onResult(null);
        }
    }
}
