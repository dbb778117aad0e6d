/*
 * Derives visibility and the final, abstract and static flags from a reflection modifier bitmask.
 * Protected members are split further by the static bit.
 */
package unnamed

import java.lang.reflect.Modifier

interface JavaModifierOwner : AdCallbacks {
    val modifiers: Int

    override fun getVisibility(): TypeInfo =
        when {
            Modifier.isPublic(modifiers) -> VisibilityComparator.Public
            Modifier.isPrivate(modifiers) -> VisibilityComparator.Private
            Modifier.isProtected(modifiers) ->
                if (Modifier.isStatic(modifiers)) VisibilityInfo.ProtectedStatic
                else VisibilityInfo.Protected
            else -> VisibilityInfo.PackagePrivate
        }

    override val isFinal: Boolean
        get() = Modifier.isFinal(modifiers)

    override val isAbstract: Boolean
        get() = Modifier.isAbstract(modifiers)

    override val isStatic: Boolean
        get() = Modifier.isStatic(modifiers)
}
