package unnamed;

import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass;
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads the Kotlin class header of a loaded class. */
public final class ClassHeaderReader {

    private ClassHeaderReader() {
    }

    /** The class with its Kotlin header, or null when {@code klass} was not compiled from Kotlin. */
    @Nullable
    public static KotlinJvmBinaryClass create(@NotNull Class<?> klass) {
        return ReflectKotlinClass.Factory.create(klass);
    }
}
