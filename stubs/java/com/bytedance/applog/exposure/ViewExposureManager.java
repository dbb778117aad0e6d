// Stand-in for the Rangers AppLog SDK's ViewExposureManager: keeps the views the app observes for exposure.
package com.bytedance.applog.exposure;

import android.view.View;

import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewExposureManager {
    private final Map<View, JSONObject> observed = new WeakHashMap<>();

    public synchronized void observeViewExposure(View view, JSONObject params) {
        if (view != null) observed.put(view, params);
    }

    public synchronized void disposeViewExposure(View view) {
        observed.remove(view);
    }
}
