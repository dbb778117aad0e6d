/*
 * Custom view that draws a circular progress ring, with a filled dot at the ring's leading end and
 * optional centred text. Setting progress clamps it at 100 and converts it to a sweep angle in
 * degrees; setting text or progress triggers a redraw. onDraw draws a background circle, then the
 * progress arc from the top going clockwise, then the dot, then the text. Colours, bold text and
 * stroke width come from XML attributes read during construction.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class CircleProgressView : FrameLayout {
    var text: String? = null
        set(value) {
            field = value
            invalidate()
        }
    /**
     * Assigned in the constructors before initAttributes runs, because initAttributes reads styled
     * attributes through it.
     */
    private lateinit var context: Context

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        initAttributes(attrs)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
        initAttributes(attrs)
    }


    private var backgroundColor: Int = 0
    private var reservedColor: Int = 0
    private var progressColor: Int = 0
    private var blueColor: Int = 0
    private var textColor: Int = 0
    private var strokeWidth: Int = 0
    private var textBold: Boolean = false

    /**
     * Degrees of arc to draw, kept in step with progress by its setter.
     */
    private var sweepAngle: Int = 0
    var progress: Int = 0
        set(value) {
            if (value > 100) {
                field = 100
                sweepAngle = 360
            } else {
                field = value
                // Integer arithmetic: progress 45 gives 45 * 360 / 100 = 162 degrees.
                sweepAngle = value * 360 / 100
            }
            invalidate()
        }
    private var paint: Paint? = null
    private var textSize: Float = 0.toFloat()

    val viewCache = mutableMapOf<Int, View>()

    // 清空缓存
    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null // 如果找不到，返回null而不缓存
        }
    }
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The width is used for both the horizontal and vertical centre, so the ring sits in the
        // top square of the view.
        val centre = width / 2
        // Pulling the radius in by half the stroke keeps the stroke inside the view. Width 200 and
        // stroke 10 give centre 100, radius 95, and an outer edge at 100.
        val radius = centre - strokeWidth / 2
        //----------------底部的圆环---------
        paint!!.color = backgroundColor
        paint!!.strokeWidth = strokeWidth.toFloat()
        paint!!.style = Paint.Style.STROKE
        paint!!.isAntiAlias = true
        canvas.drawCircle(centre.toFloat(), centre.toFloat(), radius.toFloat(), paint!!)

        //---------------进度圆环-----------
        paint!!.color = progressColor
        val oval = RectF((centre - radius).toFloat(),
                (centre - radius).toFloat(),
                (centre + radius).toFloat(),
                (centre + radius).toFloat())
        // -90 degrees is the top of the circle, so the arc grows clockwise from twelve o'clock.
        canvas.drawArc(oval, -90f, sweepAngle.toFloat(), false, paint!!)

        //---------------圆环头部的圆点---------------
        canvas.save()
        // Save and restore keep the rotation from affecting the text drawn afterwards.
        paint!!.style = Paint.Style.FILL
        canvas.translate(centre.toFloat(), centre.toFloat())
        // Rotating by sweepAngle - 90 and then moving out by the radius places the dot at the
        // arc's end point.
        canvas.rotate((sweepAngle - 90).toFloat())
        canvas.translate(radius.toFloat(), 0f)
        canvas.drawCircle(0f, 0f, strokeWidth.toFloat() / 2, paint!!)
        canvas.restore()
        //---------------中间文字-----------------
        canvas.translate(centre.toFloat(), centre.toFloat())
        paint!!.strokeWidth = 0f
        paint!!.color = textColor
        if (textBold) {
            paint!!.typeface = Typeface.DEFAULT_BOLD
        }
        if (!TextUtils.isEmpty(text)) {
            // Longer text gets a smaller size: radius 95 with "50%" gives about 31.7.
            textSize = radius.toFloat() / text!!.length
            paint!!.textSize = textSize
            val i = paint!!.measureText(text)
            // The text is centred horizontally by half its measured width, and the baseline is
            // lowered by half the text size to roughly centre it vertically.
            canvas.drawText(text!!, -i / 2, textSize / 2, paint!!)
        }
    }

    fun initAttributes(attrs: AttributeSet?) {
        paint = Paint()
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar)

        backgroundColor = ta.getColor(R.styleable.CircleProgressBar_background_color, Color.parseColor(StringDecoder.decode("")))
        blueColor = ta.getColor(R.styleable.CircleProgressBar_blue_color, resources.getColor(R.color.blue))
        progressColor = ta.getColor(R.styleable.CircleProgressBar_progress_color, Color.parseColor(StringDecoder.decode("")))
        textBold = ta.getBoolean(R.styleable.CircleProgressBar_text_bold, false)
        textColor = ta.getColor(R.styleable.CircleProgressBar_text_color, Color.BLACK)
        // The stroke width defaults to 4dp converted to pixels when the attribute is absent.
        strokeWidth = ta.getDimensionPixelOffset(R.styleable.CircleProgressBar_stroke_width, ConvertUtils.dp2px(4f))
        ta.recycle()
    }

    companion object {
        private val MAX_PROGRESS = 100
    }
}
