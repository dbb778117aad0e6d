package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.Calendar;

/**
 * A source of time: the player code asks one for the current, elapsed and uptime clocks and for handlers;
 * the SDK code asks the static methods for "now" corrected by the server's time ({@link #setTime}).
 */
public interface Clock {

    long currentTimeMillis();

    long elapsedRealtime();

    long uptimeMillis();

    TaskHandler createHandler(Looper looper, @Nullable Handler.Callback callback);

    /** Told when a thread waits on the clock. */
    void tick();

    /** Takes the server's current time: {@link #now} follows it from then on. */
    static void setTime(long serverTimeMillis) {
        if (serverTimeMillis > 0) {
            ServerOffset.offset = serverTimeMillis - System.currentTimeMillis();
        }
    }

    /** The current time, corrected by the server's time once one is known. */
    static long now() {
        return System.currentTimeMillis() + ServerOffset.offset;
    }

    static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether a value taken at {@code time} is still valid at {@code now}: it was taken today, not later. */
    static boolean isValid(long now, long time) {
        return time <= now && isSameDay(now, time);
    }

    /** Whether a value taken at {@code time} is still fresh at {@code now}: it was taken today, not later. */
    static boolean isFresh(long time, long now) {
        return isValid(now, time);
    }

    /** The difference between the server's clock and the device's. */
    final class ServerOffset {
        static volatile long offset;

        private ServerOffset() {
        }
    }
}
