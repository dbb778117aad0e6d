/*
 * Custom view that draws a horizontal bar of ten equal segments, filling the leftmost ones to show
 * a progress level. Its constructors store the context and read two colours from XML attributes;
 * setting progress triggers a redraw, and onDraw paints every segment in the background colour,
 * then repaints the filled ones on top.
 */
package com.dalritro.pipi.wallpaper.widget.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class ChargeProgressView : FrameLayout {
    /**
     * Assigned in the constructors before initAttributes runs, because initAttributes reads styled
     * attributes through it.
     */
    private lateinit var context: Context

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.context = context
        initAttributes(attrs)
    }

    private var paint: Paint? = null
    private var backgroundColor: Int = 0
    private var progressColor: Int = 0

    // Stored as value / 10, the number of filled segments
    var progress = 0
        set(value) {
            field = value / 10
            invalidate()
        }

    val viewCache = mutableMapOf<Int, View>()

    // 清空缓存
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Views that are found stay cached until clearViewCache is called.
     */
    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View>(id) ?: return null // 如果找不到，返回null而不缓存
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width: Float = width.toFloat()
        // The width is divided into 13 units: ten segments of one unit each, plus nine gaps of a
        // third of a unit. For a width of 130, item is 10 and distance about 3.33, so the last
        // segment ends exactly at 130.
        val item = width / (10 + 3)
        val distance = item / 3
        paint!!.color = backgroundColor
        paint!!.isAntiAlias = true
        for (i in 0..9) {
            canvas.drawRect(i * item + i * distance, 0f, i * item + item + i * distance, height.toFloat(), paint!!)
        }
        paint!!.color = progressColor
        // Filled segments are drawn over the background segments already painted, starting from
        // the left.
        for (i in 0 until progress) {
            canvas.drawRect(i * item + i * distance, 0f, i * item + item + i * distance, height.toFloat(), paint!!)
        }
    }

    fun initAttributes(attrs: AttributeSet?) {//声明自定义属性
        paint = Paint()
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ChargeProgressView)

        backgroundColor = ta.getColor(R.styleable.ChargeProgressView_becolor, Color.parseColor(StringDecoder.decode("")))
        progressColor = ta.getColor(R.styleable.ChargeProgressView_procolor, Color.parseColor(StringDecoder.decode("")))
    }
}
