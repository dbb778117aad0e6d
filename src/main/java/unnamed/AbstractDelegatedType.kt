/*
 * Forwards every type property to a wrapped delegate Flow, so subclasses only supply the delegate
 * and a way to rebuild themselves; refinement also goes through the delegate and is rewrapped.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

/**
 * A wrapper around a delegated Kotlin type.
 */
abstract class AbstractDelegatedType : Flow() {
    abstract val delegate: Flow
    abstract fun createWrapper(delegate: Flow): AbstractDelegatedType

    override val annotations: Annotations
        get() = delegate.annotations

    override val constructor: TypeConstructor
        get() = delegate.constructor

    override val isDelegateInner: Boolean
        get() = delegate.isDelegateInner

    override val memberScope: MemberScope
        get() = delegate.memberScope

    override val supertypes: List<TypeProjection>
        get() = delegate.supertypes

    override fun refineType(kotlinTypeRefiner: KotlinTypeRefinerSource): Flow {
        // Refines the delegate rather than the wrapper, then rebuilds through createWrapper so the
        // result keeps the subclass's wrapping.
        return createWrapper(kotlinTypeRefiner.refineType(delegate) as Flow)
    }

    override fun inout(e: KotlinTypeRefinerSource): ConfigBuilder {
        return refineType(e)
    }
}
