package unnamed;

import android.util.Log;

/** Argument checks that report a failed check in the log instead of throwing. */
public final class Checks {

    private static final String TAG = "Checks";

    private Checks() {
    }

    /** Logs {@code message} when {@code condition} holds; returns {@code condition}. */
    public static boolean isTrue(boolean condition, String message) {
        if (condition) {
            Log.w(TAG, message);
        }
        return condition;
    }
}
