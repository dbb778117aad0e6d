package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaStateProvider extends BaseConfig2 {

    @NotNull
    StateStream getPrimaryChannel();

    @NotNull
    StateStream getSecondaryChannel();

    @Nullable
    ClassDescriptor2 findSelectedItem();
}
