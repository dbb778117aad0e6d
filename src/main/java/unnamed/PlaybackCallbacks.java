/*
 * Static player callbacks that do nothing. The seek hook always returns false without reading its
 * arguments.
 */
package unnamed;

import com.google.android.exoplayer2.Player;

import java.util.List;

public final class PlaybackCallbacks {

  public static void onPrepare(Player player) {
    // Do nothing.
  }

  public static boolean onSeek(
      Player player,
      long positionMs,
      Player.PositionInfo oldPosition,
      List playbackQueue) {
    return false;
  }

  public static void onRelease(Player player) {
    // Do nothing.
  }

  public static void onPlayWhenReadyChanged(Player player, boolean playWhenReady) {
    // Do nothing.
  }
}
