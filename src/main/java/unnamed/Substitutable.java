/*
 * Declares one operation that returns a non-null T built from a TypeSubstitutor.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor;

import org.jetbrains.annotations.NotNull;

public interface Substitutable<T extends ConfigProvider> {

    @NotNull

    T substitute(@NotNull TypeSubstitutor substitutor);

}
