/*
 * Type constructor standing for an integer constant value, with no declaration descriptor, no type
 * parameters and no denotable form.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

class IntegerValueType(
    private val value: Long
): TypeConstructor {

    private lateinit var module: ModuleDescriptor
    private var supertypes: ArrayList<KotlinType> = arrayListOf()
    override fun getDeclarationDescriptor(): Nothing? = null

    override fun getParameters() = listOf<TypeParameterDescriptor>()

    override fun isDenotable(): Boolean = false

    override fun getSupertypes(): Collection<KotlinType> = supertypes

    override fun getBuiltIns(): KotlinBuiltIns = module.getBuiltIns()

    /**
     * Refinement returns this same instance, so a refiner sees the constructor unchanged.
     */
    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor {
        return this
    }

    /**
     * Shows the held value, for example IntegerValueType(42).
     */
    override fun toString(): String {
        return "IntegerValueType($value)"
    }

}
