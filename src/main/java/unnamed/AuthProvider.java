package unnamed;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.source.chunk.ChunkSource;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.LoaderErrorThrower;
import com.google.android.exoplayer2.upstream.TransferListener;

public interface AuthProvider extends ChunkSource {

    void setSession(ExoTrackSelection session);


    void setConfig(ProviderConfig config);

    interface Factory {

        AuthProvider create(LoaderErrorThrower listener, ProviderConfig memberProvider, int adProviderId, ExoTrackSelection session,
                            @Nullable TransferListener bandwidthMeter);
    }
}
