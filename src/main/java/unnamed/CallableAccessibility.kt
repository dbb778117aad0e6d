/*
 * Checks and toggles Java reflection accessibility for the JVM members behind a callable, choosing
 * the members by the callable's runtime type. Both methods use ReflectionLookup to find the field,
 * getter, setter, method or constructor that each kind can have, and they skip any lookup that
 * yields null. isAccessible reports true only when every member it finds is accessible. Both
 * methods throw UnsupportedOperationException for any other callable type.
 */
package unnamed

import java.lang.reflect.AccessibleObject
import java.lang.reflect.Member
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty

object CallableAccessibility {
    // region callable accessible

    @JvmStatic
    fun isAccessible(callable: ud4<*>): Boolean {
        // Returns false at the first member found to be inaccessible; a kind whose lookups find
        // nothing falls through to true, e.g. a PropertyCallable whose field, getter and setter
        // lookups all return null.
        when (callable) {
            is PropertyCallable -> {
                ReflectionLookup.findField(callable)?.let { field ->
                    if (!field.isAccessible) return false
                }
                ReflectionLookup.findGetterMethod(callable)?.let { getter ->
                    if (!getter.isAccessible) return false
                }
                ReflectionLookup.findSetterMethod(callable)?.let { setter ->
                    if (!setter.isAccessible) return false
                }
            }
            is ContinuationFrame -> {
                // This kind gets no setter check, only the field and the getter.
                ReflectionLookup.findField(callable)?.let { field ->
                    if (!field.isAccessible) return false
                }
                ReflectionLookup.findGetterMethod(callable)?.let { getter ->
                    if (!getter.isAccessible) return false
                }
            }
            is KProperty.Getter<*> -> {
                // The field is looked up through the getter's owning property, while the accessor
                // itself comes from findMethod on the getter.
                ReflectionLookup.findField(callable.property)?.let { field ->
                    if (!field.isAccessible) return false
                }
                ReflectionLookup.findMethod(callable)?.let { method ->
                    if (!method.isAccessible) return false
                }
            }
            is KMutableProperty.Setter<*> -> {
                ReflectionLookup.findField(callable.property)?.let { field ->
                    if (!field.isAccessible) return false
                }
                ReflectionLookup.findMethod(callable)?.let { method ->
                    if (!method.isAccessible) return false
                }
            }
            is FunctionCallable -> {
                // A missing method maps to null and is skipped, so only an explicit false ends the
                // check.
                ReflectionLookup.findMethod(callable)?.let(AccessibleObject::isAccessible)?.let { if (!it) return false }
                // The default-arguments member counts only if it is an AccessibleObject; null or
                // any other Member is ignored.
                when (val member: Member? = callable.defaultArgumentsMember) {
                    is AccessibleObject -> if (!member.isAccessible) return false
                }
                ReflectionLookup.findConstructor(callable)?.isAccessible?.let { if (!it) return false }
            }
            else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable.javaClass})")
        }
        return true
    }

    @JvmStatic
    fun setAccessible(callable: ud4<*>, value: Boolean) {
        // Applies value to each member the lookups find, in the same order that isAccessible
        // checks them; members that are not found are left untouched.
        when (callable) {
            is PropertyCallable -> {
                ReflectionLookup.findField(callable)?.isAccessible = value
                ReflectionLookup.findGetterMethod(callable)?.isAccessible = value
                ReflectionLookup.findSetterMethod(callable)?.isAccessible = value
            }

            is ContinuationFrame -> {
                ReflectionLookup.findField(callable)?.isAccessible = value
                ReflectionLookup.findGetterMethod(callable)?.isAccessible = value
            }

            is KProperty.Getter<*> -> {
                ReflectionLookup.findField(callable.property)?.isAccessible = value
                ReflectionLookup.findMethod(callable)?.isAccessible = value
            }

            is KMutableProperty.Setter<*> -> {
                ReflectionLookup.findField(callable.property)?.isAccessible = value
                ReflectionLookup.findMethod(callable)?.isAccessible = value
            }

            is FunctionCallable -> {
                ReflectionLookup.findMethod(callable)?.isAccessible = value
                (callable.defaultArgumentsMember as? AccessibleObject)?.isAccessible = true
                ReflectionLookup.findConstructor(callable)?.isAccessible = value
            }

            else -> throw UnsupportedOperationException("Unknown callable: $callable (${callable.javaClass})")
        }
    }
}
