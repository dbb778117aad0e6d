/*
 * Circular hit area with mutable hit state and text, testable against a point.
 */
package unnamed

import kotlin.math.sqrt

data class CircleHotspot(
    val id: Int,
    val x: Int,
    val y: Int,
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
    var isHit: Boolean = false,
    var text: String = ""
) {
    fun containsPoint(px: Float, py: Float): Boolean {
        val dx = centerX - px
        val dy = centerY - py
        // Points exactly on the edge count as inside because the comparison is inclusive.
        return sqrt(dx*dx + dy*dy) <= radius
    }
}
