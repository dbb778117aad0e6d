/*
 * Answers type-equality and subtype questions for Kotlin reflection types. It unwraps both
 * KotlinType arguments and passes them to the AbstractTypeChecker singleton. Each check uses a
 * fresh classic TypeCheckerState built from the shared refiner and preparator.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeChecker
import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator

class KotlinTypeChecker(
    override val kotlinTypeRefiner: KotlinTypeRefinerSource,
    val kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default.INSTANCE
) : TypeCheckerProvider {

    override val overridingUtil: OverridingUtil =
        OverridingUtil.createWithTypeRefiner(kotlinTypeRefiner)

    override fun equalTypes(a: KotlinType, b: KotlinType): Boolean {
        // Error types are not equal to anything here, so an equality check is stricter about error
        // types than isSubtype.
        val state = createClassicTypeCheckerState(
            isErrorTypeEqualsToAnything = false,
            kotlinTypeRefinerSource = kotlinTypeRefiner,
            typePreparator = kotlinTypePreparator
        )
        return state.equalTypes(a.unwrap(), b.unwrap())
    }

    override fun isSubtype(subtype: KotlinType, supertype: KotlinType): Boolean {
        // Error types match anything here, so a subtype check that involves an error type passes
        // where equalTypes could fail.
        val state = createClassicTypeCheckerState(
            isErrorTypeEqualsToAnything = true,
            kotlinTypeRefinerSource = kotlinTypeRefiner,
            typePreparator = kotlinTypePreparator
        )
        return state.isSubtypeOf(subtype.unwrap(), supertype.unwrap())
    }

    /**
     * These member extensions can be called only in the scope of this class, and they forward the
     * state to AbstractTypeChecker.
     */
    fun TypeCheckerState.equalTypes(a: UnwrappedType, b: UnwrappedType): Boolean {
        return AbstractTypeChecker.INSTANCE.equalTypes(this, a, b)
    }

    fun TypeCheckerState.isSubtypeOf(subType: UnwrappedType, superType: UnwrappedType): Boolean {
        return AbstractTypeChecker.INSTANCE.isSubtypeOf(this, subType, superType)
    }
}
