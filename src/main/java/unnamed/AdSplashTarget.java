package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Where the ad SDK's events go: statistics ({@link #track}), reports and other dispatched events. */
public interface AdSplashTarget {

    void track(Context context, String event, JSONObject properties);

    void report(Context context, String event, JSONObject properties);

    void dispatch(Context context, String event, JSONObject properties);
}
