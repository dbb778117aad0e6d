/*
 * Drives a looping overlay: after start, the container is shown and a main-thread Handler walks a
 * fixed list of configs every 500 ms. Touch configs place the container at a screen fraction at
 * once, while non-touch configs animate it toward the following config. Each step's config reaches
 * the listener through a delayed message whose handling schedules the next step, and stop cancels
 * everything pending.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils

class FloatAnimator{
    /** 浮层配置 */
    data class FloatConfig(
        /** 可触摸的 */
        val isTouch: Boolean,
        /** 坐标占屏幕的比例 */
        val x: Float,
        val y: Float,
        /** 移动距离比例 */
        val radio: Float = 0.28f,

        /** 移动速度 */
        val speed: Int = 11,
    )

    interface OnStepListener{
        fun onStep(config: FloatConfig)
    }

    /** 浮窗容器 */
    private var container: ViewGroup? = null

    /** 步骤监听器，通知调用方当前步骤元素显示 */
    private var listener: OnStepListener? = null

    /** 每个动画的时长 */
    private var duration = 500L
    /**
     * Only grows and is reduced modulo the list size, so stop followed by start resumes the cycle
     * where it left off.
     */
    private var currentIndex = 0

    private fun getXPosition(config: FloatConfig) = ScreenUtils.getScreenWidth() * config.x
    private fun getYPosition(config: FloatConfig) = ScreenUtils.getScreenHeight() * config.y

    /**
     * Pairs of touch then non-touch at the same point; the last non-touch entry animates back to
     * the first.
     */
    private val configs = arrayListOf<FloatConfig>().apply {
        add(FloatConfig(true, 0.3f, 0.33f, 0.2f, 15))
        add(FloatConfig(false, x = 0.3f, y = 0.33f))

        add(FloatConfig(true, 0.7f, 0.5f, 0.2f, 15))
        add(FloatConfig(false, 0.7f, 0.5f))

        add(FloatConfig(true, 0.3f, 0.67f, 0.2f, 15))
        add(FloatConfig(false, 0.3f, 0.67f))
    }

    private var handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val config = msg.obj as FloatConfig
            listener?.onStep(config)

            step(duration)
        }
    }

    /**
     * @param delay 下一个元素呈现的时间
     */
    private fun step(delay: Long) {
        // Post-increment: with currentIndex 1, current is configs[1] and next is configs[2], the
        // point at 0.7, 0.5.
        val currentConfig = configs[currentIndex++ % configs.size]
        val next = configs[currentIndex % configs.size]
        container?.let {
            if (currentConfig.isTouch) {
                it.x = getXPosition(currentConfig)
                it.y = getYPosition(currentConfig)
            } else {
                // 移动动画
                handler.postDelayed(
                    {
                        animateTo(it, next)
                    },
                    delay
                )
            }
        }
        // The listener hears about this step only after delay, and handling this message starts
        // the next step.
        handler.sendMessageDelayed(handler.obtainMessage(0x1000, currentConfig), delay)
    }


    private fun showAndStart(it: ViewGroup) {
        it.visibility = View.VISIBLE
        step(0)
    }

    /**
     * 移动添加的元素到新位置
     */
    private fun animateTo(
        container: ViewGroup,
        config: FloatConfig
    ) {
        container.animate()
            .translationX(getXPosition(config))
            .translationY(getYPosition(config))
            .setDuration(duration)
            .start()
    }
    fun start(container: ViewGroup, listener: OnStepListener){
        this.container = container
        this.listener = listener
        handler.postDelayed({
            showAndStart(container)
        }, 500)
    }

    fun stop() {
        // A null token clears the pending step message, any queued animation and the initial show
        // callback.
        handler.removeCallbacksAndMessages(null)
        container?.visibility = View.GONE
    }
}
