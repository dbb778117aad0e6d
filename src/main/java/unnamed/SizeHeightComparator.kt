/*
 * Orders Camera.Size values by ascending height and ignores width, so sizes of equal height
 * compare as 0.
 */
package unnamed

import android.hardware.Camera
import java.util.Comparator

/**
 * [Camera.Size]排序：按[Camera.Size.height]升序
 */
class SizeHeightComparator : Comparator<Camera.Size> {
    override fun compare(lhs: Camera.Size, rhs: Camera.Size): Int {
        return when {
            lhs.height == rhs.height -> 0
            lhs.height > rhs.height -> 1
            else -> -1
        }
    }
}
