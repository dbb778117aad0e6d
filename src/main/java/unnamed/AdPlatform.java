/*
 * Ad platform contract that combines three interfaces and requires a non-null JavaClass source
 * config.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass;

import org.jetbrains.annotations.NotNull;

public interface AdPlatform extends AnnotationHolder, AdCallbacks, NamedEntry {
    @NotNull
    JavaClass getAdSourceConfig();
}
