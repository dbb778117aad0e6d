/*
 * Draws clock text with an outline by painting it twice: first as a stroke in strokeColor and
 * strokeWidth, then filled in the view's own text color on top.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize

class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WidgetTextClock(context, attrs, defStyle) {

    private var strokeColor = Color.BLACK
    private var strokeWidth: Int = context.getDimensionPixelSize(R.dimen.pipi_dp_2)
    init {
        attrs?.let{
            val typeArray = context.obtainStyledAttributes(
                it,
                R.styleable.WidgetStrokeTextClock)
            // Styleable indices 0 and 1 are read as the outline color and width; when absent they
            // fall back to black and the pipi_dp_2 dimension.
            strokeColor = typeArray.getColor(0, Color.BLACK)
            strokeWidth = typeArray.getDimensionPixelOffset(1, context.getDimensionPixelSize(R.dimen.pipi_dp_2))
            typeArray.recycle()
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val pipi_paint = getPaint()
        // The real text color is saved before the stroke pass overwrites it, and restored for the
        // fill pass.
        val pipi_color = currentTextColor
        pipi_paint.style = Paint.Style.STROKE

        pipi_paint.strokeWidth = strokeWidth.toFloat()
        setTextColor(strokeColor)

        super.onDraw(canvas)

        pipi_paint.style = Paint.Style.FILL

        setTextColor(pipi_color)

        super.onDraw(canvas)

    }

}
