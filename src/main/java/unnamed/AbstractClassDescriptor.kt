/*
 * Adds refiner-aware member scope lookups to ClassDescriptor2, and the companion picks between
 * them at runtime. Descriptors of this class get the KotlinTypeRefiner passed through. Any other
 * ClassDescriptor2 falls back to its own substitution-only or unsubstituted scope, and the refiner
 * is then unused.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class AbstractClassDescriptor : ClassDescriptor2 {
  abstract fun getMemberScope(typeSubstitution: TypeSubstitution, kotlinTypeRefiner: KotlinTypeRefiner): MemberScope

  abstract fun getRefinedMemberScope(kotlinTypeRefiner: KotlinTypeRefiner): MemberScope

  companion object {
    fun substitutedScopeOf(
      descriptor: ClassDescriptor2,
      typeSubstitution: TypeSubstitution,
      kotlinTypeRefiner: KotlinTypeRefiner
    ): MemberScope =
      if (descriptor is AbstractClassDescriptor) descriptor.getMemberScope(typeSubstitution, kotlinTypeRefiner)
      else descriptor.getMemberScope(typeSubstitution)

    fun unsubstitutedScopeOf(
      descriptor: ClassDescriptor2,
      kotlinTypeRefiner: KotlinTypeRefiner
    ): MemberScope =
      if (descriptor is AbstractClassDescriptor) descriptor.getRefinedMemberScope(kotlinTypeRefiner)
      else descriptor.unsubstitutedMemberScope
  }
}
