/*
 * Static no-op versions of the DownloadManager.Listener callbacks. Each takes the listener first,
 * followed by that callback's own arguments, and does nothing with them, so a call has no effect
 * on the listener or on the manager.
 */
package unnamed;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;

public final class DownloadManagerListeners {
  public static void onInitialized(DownloadManager.Listener listener, DownloadManager downloadManager) {
  }

  public static void onDownloadRemoved(DownloadManager.Listener listener, DownloadManager downloadManager, Download download) {
  }

  public static void onDownloadsPausedChanged(DownloadManager.Listener listener, DownloadManager downloadManager, boolean downloadsPaused) {
  }

  public static void onIdle(DownloadManager.Listener listener, DownloadManager downloadManager) {
  }

  /**
   * The requirements and status are ignored; no state is updated.
   */
  public static void onRequirementsStateChanged(DownloadManager.Listener listener, DownloadManager downloadManager, Requirements requirements, int requirementsStatus) {
  }

  public static void onWaitingForRequirementsChanged(DownloadManager.Listener listener, DownloadManager downloadManager, boolean waitingForRequirements) {
  }

  /**
   * The error is neither logged nor rethrown.
   */
  public static void onDownloadError(DownloadManager.Listener listener, DownloadManager downloadManager, Download download, Exception error) {
  }
}
