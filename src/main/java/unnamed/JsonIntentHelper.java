package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Opens what a launch description names: a JSON launch node goes to the web-page launcher, a plain
 * http(s) address to the browser. Also copies a node's params into an intent's extras. The callers
 * use several names for "open".
 */
public final class JsonIntentHelper {

    private JsonIntentHelper() {
    }

    public static boolean start(Context context, String launch) {
        if (context == null || TextUtils.isEmpty(launch)) {
            return false;
        }
        String trimmed = launch.trim();
        if (trimmed.startsWith("{")) {
            return new WebPageLauncher().openWebPage(context, trimmed);
        }
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(trimmed));
            // Outside an Activity, Android starts an activity only in a new task, hence the flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                // No app handles the address, so false is returned instead of the exception.
                return false;
            }
        }
        return false;
    }

    public static boolean jump(Context context, String launch) {
        return start(context, launch);
    }

    public static boolean open(Context context, String launch) {
        return start(context, launch);
    }

    public static boolean openUrl(Context context, String launch) {
        return start(context, launch);
    }

    public static boolean launchIntent(Activity activity, String launch) {
        return start(activity, launch);
    }

    /** Puts each param of the node into the intent's extras under its own name. */
    public static void fill(Intent intent, JSONObject params) {
        if (intent == null || params == null) {
            return;
        }
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Numbers keep the Java type the JSONObject holds them in. Nested objects and arrays
            // become their JSON text, and null values are skipped, e.g.
            // {"n":5,"o":{"a":1},"x":null} gives an int n, a string o and no x.
            Object value = params.opt(key);
            if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value != null && value != JSONObject.NULL) {
                intent.putExtra(key, value.toString());
            }
        }
    }

    public static void putExtra(Intent intent, String key, String value) {
        if (intent != null) {
            intent.putExtra(key, value);
        }
    }
}
