/*
 * Static no-op handlers for player notification posting and dismissal events. Every argument is
 * ignored, so routing events here has no side effects.
 */
package unnamed;

import android.app.Notification;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class NotificationHelper {

  public static void onNotificationPosted(
      PlayerNotificationManager.NotificationListener listener,
      int notificationId,
      Notification notification,
      boolean ongoing) {
    // Do nothing.
  }

  public static void onNotificationDismissed(
      PlayerNotificationManager.NotificationListener listener, int notificationId, boolean dismissedByUser) {
    // Do nothing.
  }
}
