/*
 * Exposes an element's annotations: all of them, a lookup by annotation type that may return null,
 * and a presence flag.
 */
package unnamed;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AnnotationHolder extends AnnotatedElement {
    @NotNull
    Collection<AnnotationInfo> getAnnotations();

    @Nullable
    AnnotationInfo findAnnotation(@NotNull AnnotationType category);

    boolean isAnnotationPresent();
}
