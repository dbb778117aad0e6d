/*
 * True when the type is dynamic, or when it is non-nullable and is either a supertype-less special
 * class or a type parameter with a non-nullable upper bound.
 */
package unnamed

val KotlinType.isSpecialType : kotlin.Boolean
  get() {
    return (BuiltInsInternals.isSpecialClassWithNoSupertypes(this) || isTypeParameterWithNonNullableUpperBound) && !isNullableType() ||
      BuiltInsInternals.isDynamic(this)
  }
