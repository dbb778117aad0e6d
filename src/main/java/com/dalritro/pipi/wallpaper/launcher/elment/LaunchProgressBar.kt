/*
 * Custom view drawing a pill-shaped track plus a white fill whose right end moves with progress.
 * Both shapes are a left circle, a rectangle and a right circle, each circle with diameter
 * barHeight. onMeasure replaces the default sizes with the offered ones, setCurProgress maps 0–100
 * onto the space between the two end caps and redraws, and startProgressAnimation drives that from
 * 0 to 95 over 1.5 seconds.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import unnamed.StringDecoder

class LaunchProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    /**
     * These dp defaults only hold until the first onMeasure overwrites them.
     */
    private var barWidth = ConvertUtils.dp2px(218f)
    private var barHeight = ConvertUtils.dp2px(10f)
    private var progressPaint: Paint = Paint()
    private var whitePaint: Paint = Paint()
    /**
     * Pixel distance of the fill's right cap centre from its left cap centre; 0 draws only the
     * left circle.
     */
    private var progressOffset = 0f

    init {
        progressPaint.color = Color.parseColor(StringDecoder.decode(""))
        whitePaint.color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // 绘制底色板条
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, progressPaint);
        canvas?.drawRect(barHeight / 2f, 0f, barWidth.toFloat() - barHeight / 2, barHeight.toFloat(),progressPaint);
        canvas?.drawCircle(
            barWidth - barHeight / 2f,
            barHeight / 2f,
            barHeight / 2f,
            progressPaint
        );

        // 绘制白色进度板条
        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, whitePaint);
        // The rectangle reaches progressOffset past the left cap centre, and the next circle
        // rounds its end.
        canvas?.drawRect(barHeight / 2f, 0f, barHeight / 2f + progressOffset,barHeight.toFloat(),whitePaint);
        canvas?.drawCircle(progressOffset + barHeight / 2f, barHeight / 2f, barHeight / 2f, whitePaint);
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // getSize ignores the spec mode, so the view takes the full size the parent offers.
        barWidth = MeasureSpec.getSize(widthMeasureSpec)
        barHeight = MeasureSpec.getSize(heightMeasureSpec)

        setMeasuredDimension(
            barWidth, barHeight
        )
    }

    fun setCurProgress(progress: Float) {
        // 计算出进度的偏移距离
        progressOffset = (barWidth - barHeight) * (progress / 100f)
        invalidate()
    }

    fun startProgressAnimation(listener: OnProgressCompleteListener? = null) {
        // Ends at 95, so the bar never appears completely full.
        val valueAnimator = ValueAnimator.ofFloat(0f, 95f)
        valueAnimator.addUpdateListener {
            setCurProgress(it.animatedValue as Float)

            // Fires on the frame reporting exactly 95, which is the animation's final value.
            if (it.animatedValue == 95f) {
                listener?.onComplete()
            }
        }
        valueAnimator.duration = 1500
        valueAnimator.start()
    }

    // 定义回调接口
    public interface OnProgressCompleteListener {
        fun onComplete()
    }
}
