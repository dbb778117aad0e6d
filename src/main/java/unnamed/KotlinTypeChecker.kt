package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator

class KotlinTypeChecker(
    override val kotlinTypeRefiner: KotlinTypeRefinerSource,
    val kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default
) : TypeCheckerProvider {

    override val overridingUtil: OverridingUtil =
        OverridingUtil.createWithTypeRefiner(kotlinTypeRefiner)

    override fun equalTypes(a: KotlinType, b: KotlinType): Boolean {
        val state = createClassicTypeCheckerState(
            isErrorTypeEqualsToAnything = false,
            kotlinTypeRefinerSource = kotlinTypeRefiner,
            typePreparator = kotlinTypePreparator
        )
        return state.equalTypes(a.unwrap(), b.unwrap())
    }

    override fun isSubtype(subtype: KotlinType, supertype: KotlinType): Boolean {
        val state = createClassicTypeCheckerState(
            isErrorTypeEqualsToAnything = true,
            kotlinTypeRefinerSource = kotlinTypeRefiner,
            typePreparator = kotlinTypePreparator
        )
        return state.isSubtypeOf(subtype.unwrap(), supertype.unwrap())
    }

    fun TypeCheckerState.equalTypes(a: ConfigBuilder, b: ConfigBuilder): Boolean {
        return AbstractTypeChecker.equalTypes(this, a, b)
    }

    fun TypeCheckerState.isSubtypeOf(subType: ConfigBuilder, superType: ConfigBuilder): Boolean {
        return AbstractTypeChecker.isSubtypeOf(this, subType, superType)
    }
}
