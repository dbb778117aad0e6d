/*
 * Clock backed by real device time. Wall-clock time comes from System and uptime and elapsed
 * realtime from SystemClock. Handlers wrap an Android Handler, and tick does nothing because real
 * time advances by itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.Nullable;

/**
 * System's implementation of {@link Clock}. This simply forwards to the system time sources.
 */
public class SystemClockSource implements Clock {

  @Override
  public long currentTimeMillis() {
    return System.currentTimeMillis();
  }

  @Override
  public TaskHandler createHandler(Looper looper, @Nullable Handler.Callback callback) {
    return new HandlerTaskHandler(new Handler(looper, callback));
  }

  /**
   * Uptime pauses while the device is in deep sleep, whereas elapsedRealtime keeps counting
   * through sleep.
   */
  @Override
  public long uptimeMillis() {
    return SystemClock.uptimeMillis();
  }

  @Override
  public long elapsedRealtime() {
    return SystemClock.elapsedRealtime();
  }

  @Override
  public void tick() {}
}
