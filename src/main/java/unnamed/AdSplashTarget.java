package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Where the ad SDK's events go: statistics ({@link #track}), reports and other dispatched events; statistics and reports go to {@link #dispatch} unless a target treats them apart. */
public interface AdSplashTarget {

    default void track(Context context, String event, JSONObject properties) {
        dispatch(context, event, properties);
    }

    default void report(Context context, String event, JSONObject properties) {
        dispatch(context, event, properties);
    }

    void dispatch(Context context, String event, JSONObject properties);
}
