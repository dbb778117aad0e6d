/*
 * Extension lookups on ClassDescriptorCache that find a Kotlin class and return its class
 * descriptor, or null when the find returns null.
 */
package unnamed

fun ClassDescriptorCache.findClassDescriptor(javaClass: ClassRequest): ClassDescriptor? = this.findKotlinClass(javaClass)?.getKotlinClass()
fun ClassDescriptorCache.findClassDescriptorById(classId: ClassId): ClassDescriptor? = this.findKotlinClassByClassId(classId)?.getKotlinClass()
