/*
 * Joins two simple types so that checks and transformations pass through both. Error and dynamic
 * checks are true if either part is. Projections come from the first part, with the second as
 * fallback. Annotation replacement and top-level approximation run through the first part and feed
 * its result to the second. Instances are made only through combine.
 */
package unnamed

import kotlin.jvm.JvmStatic
import kotlin.reflect.jvm.internal.impl.types.Variance

class CombinedType private constructor(
    private val firstType: SimpleType,
    private val secondType: SimpleType
): SimpleType() {

    override fun isTrivial(): Boolean {
        return false
    }

    override fun isError(): Boolean {
        return firstType.isError() || secondType.isError()
    }

    override fun isDynamic(): Boolean {
        return firstType.isDynamic() || secondType.isDynamic()
    }

    override fun replaceAnnotations(annotations: Annotations): Annotations {
        return secondType.replaceAnnotations(firstType.replaceAnnotations(annotations))
    }

    override fun getProjection(key: KotlinType):TypeProjection? {
        val projection:TypeProjection? = firstType.getProjection(key)
        return if(projection == null){
            secondType.getProjection(key)
        }else{
            projection
        }
    }

    override fun approximateTopLevelType(topLevelType: KotlinType, position: Variance): KotlinType {
        return secondType.approximateTopLevelType(firstType.approximateTopLevelType(topLevelType, position), position)
    }

    companion object{
        @JvmStatic
        fun combine(first: SimpleType, second: SimpleType): SimpleType {
            return if (first.isTrivial()) {
                second
            } else if (second.isTrivial()) {
                first
            } else CombinedType(first, second)
        }
    }
}
