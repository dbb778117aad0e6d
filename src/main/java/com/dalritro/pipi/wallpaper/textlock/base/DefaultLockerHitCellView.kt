package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.HitCellDrawer
import unnamed.LockerCell
import unnamed.LockerCellConfig
import unnamed.StringDecoder
import unnamed.ThemeDefaults

open class DefaultLockerHitCellView(val cell: LockerCellConfig) : HitCellDrawer {

    private val paint: Paint  by lazy {
        ThemeDefaults.instance.newPaint()
    }
    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas, oc: LockerCell, hit: Boolean, mode: LockViewMode, predictedCode: Int) {
        val id = canvas.save()

        paint.color = Color.parseColor(if (hit) StringDecoder.decode("") else StringDecoder.decode(""))
        canvas.drawCircle(oc.centerX, oc.centerY, oc.radius, paint)

        paint.color = Color.parseColor(if (hit) StringDecoder.decode("") else StringDecoder.decode(""))
        canvas.drawCircle(oc.centerX, oc.centerY, 32f.toFloat(), paint)

        canvas.restoreToCount(id)
    }

}
