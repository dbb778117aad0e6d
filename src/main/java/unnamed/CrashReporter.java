package unnamed;

import android.app.Application;
import android.util.Log;

/**
 * Logs uncaught exceptions of the app, with the crash key, before the default handler ends the process.
 */
public final class CrashReporter {

    private static final String TAG = "CrashReporter";
    private static boolean installed;

    private CrashReporter() {
    }

    public static synchronized void init(Application application, final String crashKey) {
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(TAG, "uncaught in " + thread.getName() + " (" + crashKey + ")", error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
