package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSession;

/** Holds a {@link DrmSession} together with an {@link Format}. */
public final class DrmSessionHolder {

  /** The {@link DrmSession}, or null until set and after {@link #clear()}. */
  @Nullable public DrmSession drmSession;
  /** The {@link Format} held with {@link #drmSession}, or null until set and after {@link #clear()}. */
  @Nullable public Format drmInitData;

  public void clear() {
    drmSession = null;
    drmInitData = null;
  }
}
