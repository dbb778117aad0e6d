package unnamed

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader

/** Whether this class file holds a class that code can name: a class (not a file facade or synthetic class) that is not local. */
fun ClassDescriptor.isDenotable(): Boolean =
    classHeader.kind == KotlinClassHeader.Kind.CLASS && !classId.isLocal
