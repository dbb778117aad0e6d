package unnamed;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * Marks the user with the test group the ad configuration put them in, as a profile property
 * (the group's kind and extra data are the server's own and stay out of the profile).
 */
public final class TrackUtil {

    private TrackUtil() {
    }

    public static void track(String key, String value, String type, String extra) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            SensorsDataAPI.sharedInstance().profileSet(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
