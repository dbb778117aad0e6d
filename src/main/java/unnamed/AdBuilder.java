/*
 * Declares one contract that turns an AdElement into a non-null AdResult.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface AdBuilder {
    @NotNull
    AdResult buildAd(@NotNull AdElement element);
}
