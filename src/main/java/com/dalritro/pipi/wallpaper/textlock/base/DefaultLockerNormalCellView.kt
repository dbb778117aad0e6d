/*
 * Draws one circular lock cell on a canvas, as an outline or a solid disc depending on the style
 * code the caller passes. Both paths reuse one lazily built anti-aliased paint with round joins
 * and caps. Each path sets the paint's style and color itself before drawing, so earlier draws do
 * not carry over. The canvas state is saved before drawing and restored afterwards.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.CircleHotspot
import unnamed.LockViewRenderer
import unnamed.LockViewStyle
import unnamed.StringDecoder

open class DefaultLockerNormalCellView(val normalCell: LockViewStyle) : LockViewRenderer {
    /**
     * The paint is created on first access, and the init block below triggers that access, so it
     * exists once the instance is built.
     */
    private val paintLazy: Lazy<Paint> = lazy {
        val paint = Paint()
        paint.isDither = true
        paint.isAntiAlias = true
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.color = Color.parseColor(StringDecoder.decode(""))

        return@lazy paint
    }
    private val paint: Paint
        get() = paintLazy.value

    init {
        paint.style = Paint.Style.FILL
    }

    private fun drawFilledCell(canvas: Canvas, cell: CircleHotspot, mode: LockViewMode) {
        paint.style = Paint.Style.FILL
        paint.color = Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(cell.centerX, cell.centerY, cell.radius, paint)
    }

    private fun drawStrokedCell(canvas: Canvas, cell: CircleHotspot, mode: LockViewMode) {
        paint.style = Paint.Style.STROKE
        // The stroke is 4 dp converted to pixels for the current screen density, so the ring keeps
        // the same physical thickness on any display.
        paint.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        paint.color = Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(cell.centerX, cell.centerY, cell.radius, paint)
    }

    override fun draw(canvas: Canvas, cell: CircleHotspot, mode: LockViewMode, styleCode: Int) {
        // The saved count lets restoreToCount undo any canvas changes made while drawing; a style
        // code matching neither branch draws nothing.
        val checkPoint = canvas.save()
        when (styleCode) {
            TextLockStyle.NORMAL.code -> {
                drawStrokedCell(canvas, cell, mode)
            }
            TextLockStyle.RESET.code -> {
                drawFilledCell(canvas, cell, mode)
            }
        }
        canvas.restoreToCount(checkPoint)
    }
}
