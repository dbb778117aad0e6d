/*
 * Draws the stroke that links the touched lock cells in order and can extend it to the current
 * finger position. The indexes into circles build one path, and colorFor with the hit flag sets
 * its color. The paint is built lazily with round joins and caps and a 4dp stroke, and init sets
 * its stroke style.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.LockViewDrawer
import unnamed.CircleHotspot
import unnamed.LockViewStyle
import unnamed.StringDecoder

open class DefaultLockerLinkedLineView(val cell: LockViewStyle) : LockViewDrawer {

    companion object {
        private val tag = StringDecoder.decode("")
    }

    @ColorInt
    private fun colorFor(success: Boolean): Int {
        return Color.parseColor(StringDecoder.decode(if (success) "" else ""))
    }

    private val paint: Paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        }
    }
    init {
        paint.style = Paint.Style.STROKE
    }

    override fun draw(
        canvas: Canvas,
        indexes: List<Int>,
        circles: List<CircleHotspot>,
        touchX: Float,
        touchY: Float,
        hit: Boolean,
        mode: LockViewMode,
        predictedCode: Int
    ) {

        // With no indexes or no circles there is nothing to link, so the canvas is left untouched.
        if (indexes.isEmpty() || circles.isEmpty()) return

        val id = canvas.save()


        var pathStart = true
        val path = Path()
        for (index in indexes) {
            // Out-of-range indexes are skipped, and the first valid index starts the path with
            // moveTo.
            if (index < 0 || index >= circles.size) continue
            val oc = circles[index]
            if (pathStart) {
                path.moveTo(oc.centerX, oc.centerY)
                pathStart = false
            } else {
                path.lineTo(oc.centerX, oc.centerY)
            }
        }

        // A touch at exactly (0, 0) counts as no touch, so no trailing segment is added.
        if (touchX != 0f || touchY != 0f) {
            // The count includes skipped indexes, so nine entries stop the line to the finger.
            if (indexes.size < 9) {
                path.lineTo(touchX, touchY)
            }
        }



        paint.color = colorFor(hit)
        canvas.drawPath(path, paint)

        canvas.restoreToCount(id)
    }

}
