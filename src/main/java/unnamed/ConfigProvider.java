/*
 * Narrows SourceProvider so that getConfig must return a non-null Annotatable.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ConfigProvider extends SourceProvider {
    @Override
    @NotNull
    Annotatable getConfig();
}
