/*
 * Paints a lock cell as two filled circles: an outer disk of the hotspot's radius and a fixed
 * small inner dot. Their colors depend on whether the cell is hit.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.LockViewHitCellRenderer
import unnamed.CircleHotspot
import unnamed.LockViewStyle
import unnamed.StringDecoder
import unnamed.ThemeDefaults

open class DefaultLockerHitCellView(val cell: LockViewStyle) : LockViewHitCellRenderer {

    private val paint: Paint  by lazy {
        ThemeDefaults.newPaint()
    }
    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas, oc: CircleHotspot, hit: Boolean, mode: LockViewMode, predictedCode: Int) {
        val id = canvas.save()

        // The outer disk uses the hotspot's own radius.
        paint.color = Color.parseColor(if (hit) StringDecoder.decode("") else StringDecoder.decode(""))
        canvas.drawCircle(oc.centerX, oc.centerY, oc.radius, paint)

        paint.color = Color.parseColor(if (hit) StringDecoder.decode("") else StringDecoder.decode(""))
        // The inner dot has a fixed 32-pixel radius whatever the cell size, and it is drawn second
        // so it sits on top.
        canvas.drawCircle(oc.centerX, oc.centerY, 32f.toFloat(), paint)

        canvas.restoreToCount(id)
    }

}
