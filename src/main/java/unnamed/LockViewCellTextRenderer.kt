package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** Draws the text of a cell of the text lock. */
interface LockViewCellTextRenderer {
    fun draw(canvas: Canvas, cell: CircleHotspot, isError: Boolean, mode: LockViewMode, styleCode: Int)
}
