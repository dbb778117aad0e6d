/*
 * Extends ExoPlayer's ChunkSource with setters that replace the track selection and the Smooth
 * Streaming manifest on an existing instance. The nested Factory creates instances from a loader
 * error thrower, a manifest, an int id, a track selection and an optional transfer listener.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.chunk.ChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

public interface AuthProvider extends ChunkSource {

    void setSession(ExoTrackSelection session);


    void setConfig(SsManifest config);

    interface Factory {

        AuthProvider create(LoaderErrorThrower listener, SsManifest memberProvider, int adProviderId, ExoTrackSelection session,
                            @Nullable TransferListener bandwidthMeter);
    }
}
