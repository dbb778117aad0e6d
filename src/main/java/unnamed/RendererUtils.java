/*
 * Holds a static volume hook that accepts a renderer and per-channel volumes and leaves the
 * renderer unchanged.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Renderer;

public final class RendererUtils {

  // Intentionally does nothing.
  public static void setVolume(Renderer renderer, float leftVolume, float rightVolume)
      throws ExoPlaybackException {
  }

}
