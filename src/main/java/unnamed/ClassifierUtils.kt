/*
 * Helpers that treat a type as a class only when its unwrapped form is a denotable class
 * descriptor.
 */
package unnamed

fun KotlinType.asClassDescriptor(): ClassDescriptor? {
    return (unwrap() as? ClassDescriptor)?.takeIf(ClassDescriptor::isDenotable)
}

fun KotlinType.hasDenotableClass(): Boolean = (unwrap() as? ClassDescriptor)?.isDenotable() == true
