package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.yao.guang.base.log.LogConfigE;

/**
 * The test environment's developer navigator: the channel it overrides, the default log configs,
 * and its entry point. Only the test environment calls it.
 */
public final class PageNavigator {

    private static final String PREFS = "test_navigator";
    private static final String KEY_CHANNEL = "channel_override";

    private static Application application;

    private PageNavigator() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** The entry point: this build bundles no navigator page, so it says which channel is in use. */
    public static void open(Activity activity) {
        String channel = getOverride();
        Toast.makeText(activity, channel == null ? "" : channel, Toast.LENGTH_SHORT).show();
    }

    public static LogConfigE[] getLogConfigs() {
        return new LogConfigE[0];
    }

    /** The channel set in the test environment, or null when none is set. */
    public static String getOverride() {
        if (application == null) {
            return null;
        }
        SharedPreferences prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getString(KEY_CHANNEL, null);
    }
}
