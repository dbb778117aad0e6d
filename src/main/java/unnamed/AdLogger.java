/*
 * Routes every alias to print with a fixed Android log priority. Print drops VERBOSE, DEBUG and
 * INFO lines unless logging or debug is on, but WARN and ERROR lines always go out. Each message
 * joins its parts with spaces after an optional bracketed sub-tag, and the first Throwable among
 * the parts is appended as a stack trace. The tags and flags are static volatile fields, shared by
 * all callers.
 */
package unnamed;

import android.util.Log;

/**
 * The log of the ad framework: every line goes to logcat under the given tag while logging is on.
 */
public final class AdLogger {

    private static final String DEFAULT_TAG = "AdLogger";

    /**
     * debug turns on both isEnabled and isDebug, while enabled alone turns on only isEnabled.
     */
    private static volatile boolean debug;
    private static volatile boolean enabled;
    private static volatile String logTag = DEFAULT_TAG;
    private static volatile String logSubTag = "";

    private AdLogger() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    /**
     * True when either flag is set, so setEnabled(false) does not silence logging while debug is
     * true.
     */
    public static boolean isEnabled() {
        return enabled || debug;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Same as isDebug: it reads only debug, not enabled.
     */
    public static boolean isDebugEnabled() {
        return debug;
    }

    public static void setLogTags(String tag, Object subTag) {
        // A null or empty tag falls back to the default, and a null sub-tag becomes the empty
        // string, which text then leaves out.
        logTag = tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
        logSubTag = subTag == null ? "" : String.valueOf(subTag);
    }

    private static String tag(String tag) {
        // A per-call tag wins over the shared one unless it is null or empty.
        return tag == null || tag.isEmpty() ? logTag : tag;
    }

    private static String text(Object... parts) {
        // A null varargs array, as from passing (Object[]) null, logs the word null.
        if (parts == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        if (!logSubTag.isEmpty()) {
            sb.append('[').append(logSubTag).append("] ");
        }
        for (int i = 0; i < parts.length; i++) {
            Object part = parts[i];
            if (part instanceof Throwable) {
                // Throwables are skipped here because print appends them as a stack trace instead.
                continue;
            }
            // Spacing follows the index, not what was written, so with sub-tag s the parts ("a",
            // ex, "b") give "[s] a b".
            if (i > 0) {
                sb.append(' ');
            }
            // StringBuilder.append(Object) writes a null part as the text null.
            sb.append(part);
        }
        return sb.toString();
    }

    private static Throwable throwable(Object... parts) {
        // Only the first Throwable is returned; any later one is neither printed nor traced.
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    return (Throwable) part;
                }
            }
        }
        return null;
    }

    private static void print(int priority, String tag, Object... parts) {
        // With both flags off, a DEBUG call returns here before any string is built.
        if (!isEnabled() && priority < Log.WARN) {
            return;
        }
        String message = text(parts);
        Throwable t = throwable(parts);
        if (t != null) {
            // Log.getStackTraceString renders the throwable with its causes, placed on a new line
            // after the text.
            message = message + '\n' + Log.getStackTraceString(t);
        }
        Log.println(priority, tag(tag), message);
    }

    public static void v(String tag, Object... msg) { print(Log.VERBOSE, tag, msg); }

    public static void verbose(String tag, Object... msg) { print(Log.VERBOSE, tag, msg); }

    public static void logVerbose(String tag, Object... msg) { print(Log.VERBOSE, tag, msg); }

    public static void d(String tag, Object... msg) { print(Log.DEBUG, tag, msg); }

    public static void debug(String tag, Object... msg) { print(Log.DEBUG, tag, msg); }

    public static void logD(String tag, Object... msg) { print(Log.DEBUG, tag, msg); }

    public static void logDebug(String tag, Object... msg) { print(Log.DEBUG, tag, msg); }

    public static void logDetail(String tag, Object... msg) { print(Log.DEBUG, tag, msg); }

    public static void logLine(String tag, Object... msg) { print(Log.DEBUG, tag, msg); }

    public static void logCallback(String tag, Object... msg) { print(Log.DEBUG, tag, msg); }

    public static void logKey(String tag, Object... msg) { print(Log.DEBUG, tag, msg); }

    public static void logKeyValue(String tag, Object... msg) { print(Log.DEBUG, tag, msg); }

    public static void logValue(String tag, Object... msg) { print(Log.DEBUG, tag, msg); }

    public static void i(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    public static void info(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    public static void log(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    public static void logI(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    public static void logInfo(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    public static void logEvent(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    public static void logLoad(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    public static void logShow(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    public static void logView(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    public static void logLoss(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    public static void onLoadSuccess(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    public static void onLoadSkipped(String tag, Object... msg) { print(Log.INFO, tag, msg); }

    /**
     * Every WARN alias, including onLoadFailed, passes the gate in print whatever the flags are.
     */
    public static void w(String tag, Object... msg) { print(Log.WARN, tag, msg); }

    public static void warn(String tag, Object... msg) { print(Log.WARN, tag, msg); }

    public static void logW(String tag, Object... msg) { print(Log.WARN, tag, msg); }

    public static void logWarn(String tag, Object... msg) { print(Log.WARN, tag, msg); }

    public static void logWarning(String tag, Object... msg) { print(Log.WARN, tag, msg); }

    public static void onLoadFailed(String tag, Object... msg) { print(Log.WARN, tag, msg); }

    /**
     * The ERROR aliases likewise always reach Log.println.
     */
    public static void e(String tag, Object... msg) { print(Log.ERROR, tag, msg); }

    public static void error(String tag, Object... msg) { print(Log.ERROR, tag, msg); }

    public static void logE(String tag, Object... msg) { print(Log.ERROR, tag, msg); }

    public static void logError(String tag, Object... msg) { print(Log.ERROR, tag, msg); }
}
