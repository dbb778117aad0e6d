/*
 * Draws a lock cell's label centred on its circle hotspot and picks the text color from the
 * predicted code. A single paint is built lazily, forced by the init block, and reused on every
 * draw, so its color carries over from one call to the next.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.CircleHotspot
import unnamed.LockViewStyle
import unnamed.StringDecoder
import unnamed.LockViewCellTextRenderer

open class DefaultLockerCellTextView(val cell: LockViewStyle) : LockViewCellTextRenderer {

    private val paint: Paint by lazy {
        Paint().apply {
            textSize = ConvertUtils.sp2px(18f).toFloat()
            color = Color.parseColor(StringDecoder.decode(""))
        }
    }

    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(
        canvas: Canvas,
        oc: CircleHotspot,
        hit: Boolean,
        mode: LockViewMode,
        predictedCode: Int
    ) {
        val id = canvas.save()

        // Codes other than NORMAL and RESET keep the paint color from the previous draw, or from
        // creation if there was none.
        when(predictedCode)
        {
            TextLockStyle.NORMAL.code ->{
                paint.color = Color.parseColor(StringDecoder.decode(""))
            }
            TextLockStyle.RESET.code ->{
                paint.color = Color.parseColor(StringDecoder.decode(""))
            }
        }


        val text = oc.text
        // Empty text draws nothing, but the canvas is still saved and restored.
        if (!TextUtils.isEmpty(text)) {
            // The measured width centres the text horizontally at centerX minus half the width.
            val textWith =  paint.measureText(text)
            // With ascent -20, descent 5 and bottom 6, the baseline works out to centerY + 12.5 -
            // 6, which is centerY + 6.5.
            Log.i(StringDecoder.decode(""),StringDecoder.decode("") + paint.fontMetrics.descent+StringDecoder.decode("")+paint.fontMetrics.ascent)
            //获取baseline
            val baseline: Float = oc.centerY + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 - paint.fontMetrics.bottom
            Log.i(StringDecoder.decode(""),StringDecoder.decode("")+baseline)
            canvas.drawText(oc.text, oc.centerX - textWith/2, baseline, paint)
        }


        canvas.restoreToCount(id)
    }

}
