/*
 * A full-size layer that simulates a lock screen: it inflates a layout holding a background image,
 * follows an upward finger drag, and on release either slides itself fully away or springs back.
 * While the finger moves, the drag is applied directly with scrollTo. On release, a Scroller
 * animation starts, and invalidate makes the view apply its frames in computeScroll. Passing the
 * threshold disables touch and calls dismissCallback with 1, and nothing in the view enables touch
 * again. The background appears only after setWallPaperBean is called.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Scroller
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.bumptech.glide.Glide
import unnamed.ResultCallback3
import unnamed.StringDecoder

/**
 * 模拟锁屏
 */
class LockView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {
    private val mScroller: Scroller by lazy {Scroller(context)}
    private var downY = 0f
    private var currentY = 0f
    /**
     * Upward scroll in pixels that must be exceeded on release to dismiss: a scrollY of 400
     * dismisses, while 300 springs back to 0.
     */
    private var dismissThreshold = 350
    var dismissCallback: ResultCallback3<Int>? = null
    private var touchEnabled = true
    /**
     * Height from the last measure spec, used as the scroll target on dismissal so the content
     * slides fully out of view.
     */
    private var measuredHeight =0


    init {
        // attachToRoot is false and addView is called explicitly, so the inflated root becomes a
        // child of this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_lock_view, this, false).let {
            addView(it)
        }
    }


    private fun loadBackground(it: LockView, videoImg: String?) {
        Glide.with(it.context).load(videoImg).into(it.findViewById<ImageView>(R.id.imgBg))
    }


    /**
     * 平滑滚动，动画
     */
    private fun smoothScrollTo(destX: Int, destY: Int) {
        // 缓慢滚动到指定位置
        val scrollX = scrollX
        val delta = destX - scrollX
        val scrollY = scrollY
        val delta2Y = destY - scrollY
        smoothScrollBy(delta, delta2Y)
    }

    /**
     * The Scroller only computes positions, so invalidate is needed to start the draw and
     * computeScroll cycle that applies them.
     */
    private fun smoothScrollBy(dx: Int, dy: Int) {
        Tag.log(StringDecoder.decode("") + scrollY + StringDecoder.decode("") + dy + " ")
        mScroller.startScroll(0, scrollY, dx, dy)
        //重绘 -> draw() -> computeScroll()
        invalidate()
    }

    /**
     * Each frame advances the Scroller and calls invalidate again, so frames keep coming until
     * computeScrollOffset returns false.
     */
    override fun computeScroll() {
        //先调用超类的方法
        super.computeScroll()
        //判断 Scroller 执行滚动 是否完成
        if (mScroller.computeScrollOffset()) {
            //这里调用View的scrollTo()完成实际的滚动
            scrollTo(mScroller.currX, mScroller.currY)
            //必须调用该方法，否则不一定能看到滚动效果
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredHeight= MeasureSpec.getSize(heightMeasureSpec)
    }

    /**
     * Returning true for every event while enabled keeps MOVE and UP events coming after DOWN;
     * once disabled, the event is refused.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
            }
            MotionEvent.ACTION_UP -> {
                if (scrollY > dismissThreshold) {
                    smoothScrollTo(0, measuredHeight)
                    touchEnabled = false
                    dismissCallback?.call(1)
                }else{
                    smoothScrollTo(0, 0)
                }
                invalidate()
            }
            MotionEvent.ACTION_MOVE -> {
                currentY = event.y
                // 为了方便理解，这里分别定义了currentY和deltaY
                // 表示偏移量
                val deltaY = currentY - downY
                // A finger moving up gives a negative deltaY. Down at 800 and moved to 600 gives
                // deltaY -200, so scrollTo(0, 200). Once scrolled, downward deltas are also
                // applied.
                if (deltaY < 0 || scrollY > 0) {
                    scrollTo(0, (-1 * deltaY).toInt())
                }
            }
            else -> {
            }
        }
        return true
    }

    fun setDismissListener(callback: ResultCallback3<Int>?) {
        this.dismissCallback = callback
    }


    fun setWallPaperBean(wallPaperBean: WallPaperBean) {
        val videoImg = wallPaperBean.videoImg
        // Loading waits for a post on the image view, then Glide loads videoImg into it.
        findViewById<ImageView>(R.id.imgBg).post {
            loadBackground(this@LockView, videoImg)
        }
    }
}
