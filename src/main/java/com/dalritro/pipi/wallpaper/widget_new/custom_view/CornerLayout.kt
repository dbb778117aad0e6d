/*
 * Inflates a fixed child layout, clips all drawing to a rounded-rectangle path and, when the view
 * is selected, strokes that outline in black. The radius comes from the first CornerLayout
 * styleable attribute or from setRadius. The path is rebuilt from the measured size on every size
 * change and in setRadius.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize

class CornerLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : RelativeLayout(context, attrs, defStyle) {
    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // The stroke is centred on the path, and the path is also the clip, so the outer half of
        // this width is cut off.
        strokeWidth = context.getDimensionPixelSize(R.dimen.pipi_dp_4).toFloat()
    }
    private var radius = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.CornerLayout).apply {
                // Index 0 is the first attribute of the CornerLayout styleable; the default of 0
                // gives square corners.
                radius = getDimensionPixelOffset(0, 0)
                recycle()
            }
        }
    }

    // Clips children to the rounded rect and strokes its outline when selected
    override fun dispatchDraw(canvas: Canvas?) {
        canvas?.clipPath(path)
        super.dispatchDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(path, paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Resetting first keeps the old outline from remaining in the path alongside the new one.
        path.reset()
        val rectF = RectF(0f, 0f, measuredWidth * 1f, measuredHeight * 1f)
        path.addRoundRect(rectF, radius * 1f, radius * 1f, Path.Direction.CW)
    }

    fun setRadius(value: Int) {
        // Called before the first layout, the measured size is 0 and the path is empty;
        // onSizeChanged later rebuilds it with this radius.
        radius = value
        path.reset()
        val rectF = RectF(0f, 0f, measuredWidth * 1f, measuredHeight * 1f)
        path.addRoundRect(rectF, radius * 1f, radius * 1f, Path.Direction.CW)
    }
}
