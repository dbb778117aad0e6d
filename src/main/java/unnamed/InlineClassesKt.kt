/*
 * Extension helpers over Kotlin descriptor types that detect inline or value classes, find the
 * property that wraps their underlying value, and resolve that underlying type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.Variance

private val jvmInlineFqName = AnnotationType("kotlin.jvm.JvmInline")
fun CallableMember.isInlineCorrespondingProperty(): Boolean {
    if (this is PropertyAccessor)
        // Only property accessors can qualify; any other callable returns false.
        return this.correspondingProperty.isInlineClassConstructorParameter()
    return false;
}

fun KotlinType.getUnderlyingType(): KotlinType? {
    val klass = this.constructor.declarationDescriptor
    val underlyingType = (klass as? ClassDescriptor2)?.inlineRepresentation()?.underlyingType
    return underlyingType
}

val KotlinType.isInlineType: Boolean
    get() =  (this.constructor.declarationDescriptor?.let { it.isInlineClassDescriptor() } ?: false)

fun ContextInfo.isInlineClassDescriptor(): Boolean {
    val klass = this as?ClassDescriptor2
    // Parsed as (klass != null && klass.isInline) || klass?.isValue == true, so a non-class
    // receiver always yields false.
    return klass != null && klass.isInline || klass?.isValue == true
}

fun VariableMember.isInlineClassConstructorParameter(): Boolean {
    // Extension properties never count, even if their name matches.
    if (this.extensionReceiverParameter== null){
        val klass =  this.containingDeclaration as? ClassDescriptor2
        val paramName = klass?.inlineRepresentation()?.underlyingPropertyName
        // True only when this property's name equals the underlying property name of its
        // containing inline class.
        if (paramName == this.name)
            return true
    }
    return false
}

fun KotlinType.substituteUnderlyingType(): KotlinType?{
    val type = this.getUnderlyingType()
    // Substitutes this type's arguments into the underlying type with invariant variance; returns
    // null when the type has no inline representation.
    return type?.let { TypeSubstitutor.create(this).substitute(it, Variance.INVARIANT) }
}
