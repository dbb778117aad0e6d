/*
 * Horizontal slider drawn on a canvas. onSizeChanged builds a straight track path, and onDraw cuts
 * a progress-coloured segment from it with PathMeasure and draws a ring-shaped thumb at the
 * progress point. A drag starts only from a touch inside the last drawn thumb. Moves then shift
 * progress by the horizontal finger delta along the track, clamped to 0..1. Every draw reports the
 * floored percentage to the callback.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import kotlin.math.floor
import kotlin.math.min
import unnamed.StringDecoder

class DragProgressBar : View {
    private var pathMeasure: PathMeasure? = null
    private var progressSegmentPath: Path? = null
    private var trackPath: Path? = null
    private var arcPaint: Paint? = null
    private var lastTouchX = 0f
    private var textPaint: Paint? = null
    private var fontMetrics: Paint.FontMetricsInt? = null
    private var thumbPaint: Paint? = null
    private var thumbInnerPaint: Paint? = null
    /**
     * True only between an ACTION_DOWN that hit the thumb and the next ACTION_UP, and it also
     * serves as onTouchEvent's return value.
     */
    private var dragging = false
    /**
     * Rebuilt on every draw and null until the first one, so touches before the first draw never
     * start a drag.
     */
    private var thumbRect: RectF? = null
    private val strokeWidth: Float = ConvertUtils.dp2px(4f).toFloat()
    private var progressCallback: ProgressCallback? = null

    /** 进度 */
    var progress = 0.5f
        set(value) {
            field = value
            invalidate()
        }
    private val thumbSize: Float = ConvertUtils.dp2px(16f).toFloat()
    private val trackColor: Int = Color.parseColor(StringDecoder.decode(""))
    private val progressColor: Int =
        Color.parseColor(StringDecoder.decode(""))
    private val thumbColor: Int = Color.parseColor(StringDecoder.decode(""))
    private val thumbInnerColor: Int = Color.WHITE
    private val textSize: Float = 30f
    private val textColor: Int = Color.WHITE
    private val spacing: Float = 10f
    private val padding: Float = 20f
    private val margin: Float = 10f
    private val label: String = StringDecoder.decode("")

    constructor(context: Context?) : this(context, null) {}

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // All paints, paths and the PathMeasure are created here, before any size change or draw
        // dereferences them with !!.
        initPaints()
    }

    /** 初始化画笔 */
    private fun initPaints() {
        //使用软件图层绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        //轨道与进度画笔
        arcPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        arcPaint!!.strokeCap = Paint.Cap.ROUND
        arcPaint!!.style = Paint.Style.STROKE
        arcPaint!!.strokeJoin = Paint.Join.ROUND
        arcPaint!!.strokeWidth = strokeWidth

        //滑块画笔
        thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        thumbPaint!!.style = Paint.Style.FILL
        thumbPaint!!.color = thumbColor

        //滑块内圆画笔
        thumbInnerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        thumbInnerPaint!!.style = Paint.Style.FILL
        thumbInnerPaint!!.color = thumbInnerColor

        //文字画笔
        textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint!!.strokeWidth = 1f
        textPaint!!.style = Paint.Style.FILL
        textPaint!!.color = textColor
        textPaint!!.textSize = textSize
        textPaint!!.textAlign = Paint.Align.CENTER
        fontMetrics = textPaint!!.fontMetricsInt

        trackPath = Path()
        progressSegmentPath = Path()
        //用于测量track的path长度
        pathMeasure = PathMeasure()
    }

    private fun drawProgress(canvas: Canvas) {
        // getSegment appends to its destination, so the path must be reset or earlier segments
        // would pile up.
        progressSegmentPath!!.reset()
        arcPaint!!.color = trackColor
        canvas.drawPath(trackPath!!, arcPaint!!)
        // For example, with a track length of 352 px and progress 0.5, the highlighted segment
        // runs from 0 to 176 px, and startWithMoveTo true makes it begin at the track start.
        val endValue: Float = pathMeasure!!.length * progress
        pathMeasure!!.getSegment(0f, endValue, progressSegmentPath, true)
        arcPaint!!.color = progressColor
        canvas.drawPath(progressSegmentPath!!, arcPaint!!)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Asking the parent not to intercept on every event keeps scrolling containers from taking
        // over horizontal drags.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 回调当前进度百分比
     */
    private fun notifyProgress(canvas: Canvas) {
        // Floors rather than rounds, so a progress of 0.756 reports 75. It runs on every draw, so
        // the callback also fires on redraws where the value has not changed.
        val value = floor((progress * 100).toDouble()).toInt()
        progressCallback?.onProgress(value)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawProgress(canvas)
        drawThumb(canvas)
        notifyProgress(canvas)
    }

    private fun drawThumb(canvas: Canvas) {
        val endValue = pathMeasure!!.length * progress
        // The track starts at x = thumbSize/2, so this is the progress point on the track. The
        // rect spans endValue to endValue+thumbSize, so with a 48 px thumb and endValue 150 the
        // centre is 174, exactly on that point.
        val thumbStartX = endValue + thumbSize / 2
        val thumbStartY = height / 2f - thumbSize / 2
        val thumbEndX = thumbStartX + thumbSize / 2
        val thumbEndY = height / 2f + thumbSize / 2
        thumbRect = RectF(thumbStartX - thumbSize / 2, thumbStartY, thumbEndX, thumbEndY)
        canvas.drawCircle(thumbRect!!.centerX(), thumbRect!!.centerY(), thumbSize / 2, thumbPaint!!)
        // The white inner disc is 4dp smaller in radius than the coloured disc, so the thumb draws
        // as a 4dp coloured ring.
        canvas.drawCircle(
            thumbRect!!.centerX(),
            thumbRect!!.centerY(),
            thumbSize / 2 - ConvertUtils.dp2px(4f),
            thumbInnerPaint!!
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    private fun measureWidth(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val width = MeasureSpec.getSize(measureSpec)
        // For AT_MOST or UNSPECIFIED the width is capped at 200 px, and an UNSPECIFIED spec with
        // size 0 yields 0.
        return if (mode == MeasureSpec.EXACTLY) width else min(width, 200)
    }

    private fun measureHeight(measureSpec: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val height = MeasureSpec.getSize(measureSpec)
        // For a non-exact spec the height is just the thumb diameter, which is enough for the
        // thumb to fit.
        return if (mode == MeasureSpec.EXACTLY) height else thumbSize.toInt()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        trackPath!!.reset()
        // Insetting the track by half a thumb at each end keeps the thumb circle inside the view
        // at 0 and 1. For example, w 400 with a 48 px thumb gives a track length of 352.
        trackPath!!.moveTo(thumbSize / 2, h / 2f)
        trackPath!!.lineTo(w - thumbSize / 2, h / 2f)
        // forceClosed false measures only the open line, so the length is not doubled by a closing
        // segment.
        pathMeasure!!.setPath(trackPath, false)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Only a press on the thumb starts a drag, so tapping elsewhere on the track leaves
            // progress unchanged.
            MotionEvent.ACTION_DOWN -> if (thumbRect != null && thumbRect!!.contains(
                    event.x,
                    event.y
                )
            ) {
                lastTouchX = event.x
                dragging = true
            }

            MotionEvent.ACTION_MOVE -> if (dragging) {
                val dx = event.x - lastTouchX
                // Adds the finger delta to the current distance, then clamps. For example, with
                // length 352, progress 0.5 (176) and dx +200, the result of 376 is clamped to 352,
                // giving progress 1.0.
                var startDrawableX = pathMeasure!!.length * progress + dx
                if (startDrawableX < 0) {
                    startDrawableX = 0f
                } else if (startDrawableX > pathMeasure!!.length) {
                    startDrawableX = pathMeasure!!.length.toFloat()
                }
                progress = startDrawableX / pathMeasure!!.length
                invalidate()
                // The reference point advances after each move, so dx is incremental rather than
                // measured from the press.
                lastTouchX = event.x
            }

            MotionEvent.ACTION_UP -> dragging = false
        }
        // Returning false for a press outside the thumb means the view receives no further events
        // of that gesture.
        return dragging
    }

    /**
     * Only one callback is held, and each call replaces the previous one.
     */
    fun setProgressCallBack(callback: ProgressCallback) {
        progressCallback = callback
    }

    /**
     * 进度回调
     */
    interface ProgressCallback {
        /**
         * 当前进度
         *
         * @param progress 进度值
         */
        fun onProgress(progress: Int)
    }
}
