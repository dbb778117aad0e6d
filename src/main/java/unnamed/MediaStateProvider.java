/*
 * Declares a classifier descriptor with type parameters that also exposes two non-null simple
 * types and an optional class descriptor, which may be null, for implementations to supply.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MediaStateProvider extends ClassifierDescriptorWithTypeParameters {

    @NotNull
    SimpleType getPrimaryChannel();

    @NotNull
    SimpleType getSecondaryChannel();

    @Nullable
    ClassDescriptor findSelectedItem();
}
