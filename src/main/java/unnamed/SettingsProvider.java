/*
 * Named provider whose settings getter must never return null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface SettingsProvider extends Nameable {

    @NotNull
    AdType2 getSettings();

}
