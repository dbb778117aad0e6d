/*
 * Pairs a KotlinType with a flag that records whether it is enhanced.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType

class FlaggedType(val type: KotlinType, val enhanced: Boolean)
