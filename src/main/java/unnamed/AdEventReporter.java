package unnamed;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the play events of a full-screen video ad to the app's analytics: the ad shown (with its position)
 * and the video played to its end.
 */
public final class AdEventReporter {

    private static volatile AdEventReporter instance;

    private final Application application;

    private AdEventReporter(Application application) {
        this.application = application;
    }

    public static AdEventReporter getInstance(Application application) {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                if (instance == null) {
                    instance = new AdEventReporter(application);
                }
            }
        }
        return instance;
    }

    public static AdEventReporter get(Application application) {
        return getInstance(application);
    }

    public void reportShow(String positionId) {
        JSONObject params = new JSONObject();
        try {
            params.put("position", positionId);
        } catch (JSONException e) {
            return;
        }
        AppLog.onEventV3("ad_video_show", params);
    }

    public void reportComplete() {
        AdEventReporter2.report(application, "ad_video_complete");
    }
}
