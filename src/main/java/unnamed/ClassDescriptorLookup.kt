package unnamed

fun ClassDescriptorCache.findClassDescriptor(javaClass: ClassRequest): ClassDescriptor? = this.findKotlinClass(javaClass)?.kotlinClass
fun ClassDescriptorCache.findClassDescriptorById(classId: ClassId): ClassDescriptor? = this.findKotlinClassByClassId(classId)?.kotlinClass
