/*
 * Turns an ExoPlayer MediaItem into the DrmSessionManager to use for it.
 */
package unnamed;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.drm.DrmSessionManager;

public interface Converter {
    DrmSessionManager convert(MediaItem request);
}
