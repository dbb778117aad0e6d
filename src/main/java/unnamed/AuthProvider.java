package unnamed;

import androidx.annotation.Nullable;

public interface AuthProvider extends Module {

    void setSession(ProviderSession session);


    void setConfig(ProviderConfig config);

    interface Factory {

        AuthProvider create(ProviderListener listener, ProviderConfig memberProvider, int adProviderId, ProviderSession session,
                            @Nullable TransferEventListener bandwidthMeter);
    }
}
