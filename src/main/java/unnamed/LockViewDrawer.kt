/*
 * Draws a lock view on a canvas from the selected hotspot ids, all hotspots, the current x/y
 * position, the error flag, the mode and the theme color.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LockViewDrawer {
    fun draw(
        canvas: Canvas,
        selectedIds: List<Int>,
        allHotspots: List<CircleHotspot>,
        currentX: Float,
        currentY: Float,
        isError: Boolean,
        mode: LockViewMode,
        themeColor: Int
    )
}
