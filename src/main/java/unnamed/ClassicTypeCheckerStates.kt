package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.ClassicTypeCheckerStateKt
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator
import kotlin.reflect.jvm.internal.impl.types.checker.SimpleClassicTypeSystemContext

/**
 * A state for one type check of kotlin-reflect's checker over the classic type system; when
 * [isErrorTypeEqualsToAnything], an error type passes as equal to any type.
 */
fun createClassicTypeCheckerState(
    isErrorTypeEqualsToAnything: Boolean,
    kotlinTypeRefinerSource: KotlinTypeRefiner,
    typePreparator: KotlinTypePreparator
): TypeCheckerState = ClassicTypeCheckerStateKt.createClassicTypeCheckerState(
    isErrorTypeEqualsToAnything,
    true,
    SimpleClassicTypeSystemContext.INSTANCE,
    typePreparator,
    kotlinTypeRefinerSource
)
