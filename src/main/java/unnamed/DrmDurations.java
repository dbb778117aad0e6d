/*
 * Reads the remaining license and playback durations from a DRM session's key-status map and
 * returns them as a pair of longs. A missing or non-numeric entry becomes the sentinel
 * Long.MIN_VALUE + 1 instead of failing.
 */
package unnamed;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSession;

import java.util.Map;

public final class DrmDurations {

  public static final String licenseDurationKey = "LicenseDurationRemaining";
  public static final String playbackDurationKey = "PlaybackDurationRemaining";

  private DrmDurations() {}

  /**
   * Returns the parsed value, or the sentinel when the map is null, the key is absent or the text
   * is not a valid long; e.g. "3600" yields 3600L, while "abc" yields the sentinel.
   */
  private static long parseDurationOrUnset(Map<String, String> map, String key) {
    try {
      String value;
      if (map != null && (value = map.get(key)) != null) {
        return Long.parseLong(value);
      }
    } catch (NumberFormatException e) {
      // leave as unset
    }
    return -9223372036854775807L;
  }

  @Nullable
  public static Pair<Long, Long> getRemainingDurations(DrmSession session) {
    // A null status map yields null rather than a pair of sentinels; otherwise first holds the
    // license value and second the playback value.
    Map<String, String> map = session.queryKeyStatus();
    if (map == null) {
      return null;
    }
    return Pair.create(
        parseDurationOrUnset(map, licenseDurationKey),
        parseDurationOrUnset(map, playbackDurationKey));
  }
}
