/*
 * Lays children out at a fixed widget size and scales them to fill the size this view really gets.
 * Measure and layout give children the getWidgetSize size, dispatchDraw scales the canvas by real
 * size over widget size, and dispatchTouchEvent divides touches by the same ratio. The ratio is
 * set only when drawing, so touches before the first draw use 1.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import unnamed.StringDecoder
import unnamed.WidgetSizeHelper

/**
 * Desc 挂件根布局，将挂件大小映射为外显大小
 * 通过绑定一个view的大小来强制viewGroup内部布局缩放的组件
 */
class WidgetScaleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {
    var onWindowVisibilityChangedListener: OnWindowVisibilityChangedListener? = null
    private var forceWidgetSize: IntArray? = null
    private var category: String = StringDecoder.decode("")

    fun setCategory(category: String) {
        this.category = category
        forceWidgetSize = null
    }

    // 绘制时计算的缩放比例，触摸坐标按此比例换算
    private var scaleX = 1f
    private var scaleY = 1f


    private var forceInterceptTouchEvent: Boolean = false

    fun setForceInterceptTouchEvent(force: Boolean) {
        forceInterceptTouchEvent = force
    }

    /**
     * Returns the forced size if setForceWidgetSize set one and setCategory has not cleared it
     * since, else WidgetSizeHelper's value for category; index 0 is used as width and index 1 as
     * height, in pixels.
     */
    private fun getWidgetSize() = forceWidgetSize ?: WidgetSizeHelper.getWidgetPadding(context,category)

    // 对子View的触摸事件而言，
    // dispatchTouchEvent默认会调用自身的onInterceptTouchEvent
    // 重写此方法，在命中拦截时中断分发即可实现拦截子View的触摸事件
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev ?: return false
        if (forceInterceptTouchEvent) return false
        // Converts view coordinates to child coordinates: width 600 over widget width 300 gives
        // scaleX 2, so a touch at x=400 reaches children at x=200. The copy leaves the caller's
        // event untouched and is recycled after dispatch.
        val xValue = ev.x / scaleX
        val yValue = ev.y / scaleY
        val newEvent = MotionEvent.obtain(ev).apply {
            setLocation(xValue, yValue)
        }
        val ret = super.dispatchTouchEvent(newEvent)
        newEvent.recycle()
        return ret
    }

    // ViewGroup的事件拦截
    // 对于ViewGroup而言，对于事件拦截默认是失效的
    // 重写此方法，在命中拦截时昂返回true，便不会向子View分发事件
    override fun onInterceptTouchEvent(ev: MotionEvent?) =
        if (forceInterceptTouchEvent) true else super.onInterceptTouchEvent(ev)



    override fun dispatchDraw(canvas: Canvas?) {
        val widgetSize = getWidgetSize()
        canvas ?: return
        scaleX = (width * 1f) / widgetSize[0]
        scaleY = (height * 1f) / widgetSize[1]

        // 放大画布画内部view
        canvas.save()
        canvas.scale(scaleX, scaleY)
        super.dispatchDraw(canvas)
        canvas.restore()
    }


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val widgetSize = getWidgetSize()
        // Children are positioned inside a widget-sized box starting at left and top, not inside
        // this view's real bounds.
        val newRight = left + widgetSize[0]
        val newBottom = top + widgetSize[1]
        super.onLayout(changed, left, top, newRight, newBottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widgetSize = getWidgetSize()
        val measureWidth = MeasureSpec.getSize(widthMeasureSpec)
        val measureHeight = MeasureSpec.getSize(heightMeasureSpec)
        val widthSpec = MeasureSpec.makeMeasureSpec(widgetSize[0], MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(widgetSize[1], MeasureSpec.EXACTLY)
        super.onMeasure(widthSpec, heightSpec)
        // Children were measured at exactly the widget size while this view keeps the size its
        // parent offered: offered 600x400 with a 300x200 widget size gives children 300x200 and a
        // draw scale of 2.
        setMeasuredDimension(measureWidth, measureHeight)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    /**
     * 强制更新组件大小
     */
    fun setForceWidgetSize(size: IntArray) {
        category = StringDecoder.decode("")
        forceWidgetSize = size
    }

    fun interface OnWindowVisibilityChangedListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }
}
