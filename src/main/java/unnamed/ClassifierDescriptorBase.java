/*
 * Declares read-only accessors for a classifier: whether it is empty, its supertypes, a Kotlin
 * MemberScope, its type constructor and its source element.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;

import org.jetbrains.annotations.NotNull;

public interface ClassifierDescriptorBase extends Annotatable {

    boolean isEmpty();

    @NotNull
    List<Supertype> getSupertypes();

    @NotNull
    MemberScope getMemberScope();

    @NotNull
    Declaration getTypeConstructor();

    @NotNull
    AnnotationType getSourceElement();
}
