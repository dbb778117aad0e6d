package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws a cell of the text lock that the pattern passed through. */
interface LockViewHitCellRenderer {
    fun draw(canvas: Canvas, cell: CircleHotspot, isError: Boolean, mode: LockViewMode, styleCode: Int)
}
