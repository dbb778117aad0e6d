/*
 * A source that reports whether it is ready and exposes a non-null SourceResult.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ResultSource extends BaseSource {
    boolean isReady();
    @NotNull
    SourceResult getResult();
}
