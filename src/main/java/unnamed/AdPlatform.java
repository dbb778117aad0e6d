package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdPlatform extends AnnotationHolder, AdCallbacks, NamedEntry {
    @NotNull
    AdSourceConfig getAdSourceConfig();
}
