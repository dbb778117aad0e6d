package unnamed;

import android.os.SystemClock;

/** Waits on the calling thread. */
public final class DelayUtils {

    private DelayUtils() {
    }

    /** Waits {@code millis} milliseconds. */
    public static void delay(int millis) {
        if (millis > 0) {
            SystemClock.sleep(millis);
        }
    }
}
