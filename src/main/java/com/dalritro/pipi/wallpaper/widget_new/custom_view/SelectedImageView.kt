/*
 * Image view that draws a black rounded-rectangle outline over its content while it is selected.
 * onSizeChanged rebuilds the outline path to the new size with an 8dp corner radius. onDraw
 * strokes that path after the image has been drawn.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize

class SelectedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val outlinePath = Path()

    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = context.getDimensionPixelSize(R.dimen.pipi_dp_4).toFloat()
    }

    /**
     * The outline is drawn after the image so it sits on top. Its stroke is centred on the view
     * edge, so half of its width lies outside the view's bounds.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(outlinePath, strokePaint)
        }
    }

    /**
     * The path must track the view size; until the first size change it is empty, so nothing is
     * outlined.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        outlinePath.reset()
        // 添加圆角矩形
        outlinePath.addRoundRect(
            RectF(0f, 0f, w * 1.0f, h * 1.0f), context.getDimensionPixelSize(R.dimen.pipi_dp_8).toFloat(),
            context.getDimensionPixelSize(R.dimen.pipi_dp_8).toFloat(), Path.Direction.CW
        )
    }
}
