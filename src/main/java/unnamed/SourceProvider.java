package unnamed;

import org.jetbrains.annotations.NotNull;

public interface SourceProvider extends Annotatable {
    @NotNull
    MediaSource getSource ();
}
