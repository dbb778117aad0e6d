/*
 * A RelativeLayout that reads a style attribute, inflates one of two timer layouts into itself,
 * and shows a millisecond duration as hour, minute and second TextViews. Both the inflation and
 * each setTime update are posted to the view's message queue in call order, so updates posted
 * after construction run after inflation. Child views are found by id once and kept in viewCache,
 * which clearCache empties so the next lookup searches the hierarchy again.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import kotlin.jvm.JvmOverloads
import unnamed.StringDecoder

class TimerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    @JvmField
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        // 属性
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.TimerText)
        // Index 0 is the first attribute of the TimerText styleable; when it is unset, a decoded
        // default is used instead.
        val layoutStyle = typedArray.getString(0) ?: StringDecoder.decode("")
        // Inflation is deferred with post, so tvHour, tvMinute and tvSecond exist only after this
        // runnable runs.
        post { inflateLayout(layoutStyle) }
    }

    /**
     * 加载布局
     */
    private fun inflateLayout(layoutStyle: String) {
        // A value that matches no branch inflates nothing.
        when (layoutStyle) {
            StringDecoder.decode("") -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_timer_count, this)
            }
            StringDecoder.decode("") -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_timer_count_style_1, this)
            }
            else -> {}
        }
    }

    /**
     * 更新时间
     */
    private fun updateTime(time: Long) {
        // Negative durations are clamped to zero so every field shows a non-negative value.
        var allTimes: Long = time
        if (allTimes < 0) {
            allTimes = 0
        }

        // Hours are not wrapped at 24: 90,061,000 ms gives 25 hours.
        val allHour = allTimes / 60 / 60 / 1000
        // Values below ten get a decoded prefix; values of ten or more are shown as they are.
        val strHour = if (allHour >= 10) {
            allHour.toString()
        } else {
            StringDecoder.decode("") + allHour
        }
        (findCachedViewById(R.id.tvHour) as TextView).text = strHour
        // Only the milliseconds left after whole hours count toward minutes, so minutes stay in
        // 0–59; in the example 61,000 ms remain, giving 1 minute.
        val remainingMin = allTimes % (60 * 60 * 1000)
        val allMin = remainingMin / 60 / 1000
        val strMin = if (allMin >= 10) {
            allMin.toString()
        } else {
            StringDecoder.decode("") + allMin
        }
        (findCachedViewById(R.id.tvMinute) as TextView).text = strMin
        // Seconds come from the remainder after whole minutes, in 0–59; the example leaves 1,000
        // ms, giving 1.
        val strSecond: String = (allTimes % (60 * 1000) / 1000).toString()
        val allSecond: String = if (strSecond.toInt() >= 10) {
            strSecond
        } else {
            StringDecoder.decode("") + strSecond
        }
        (findCachedViewById(R.id.tvSecond) as TextView).text = allSecond
    }

    /**
     * Set time
     */
    fun setTime(time: Long) {
        // Posting queues the update behind the inflation posted in init.
        post { updateTime(time) }
    }

    /**
     * Without this, cached views are kept even if the children are replaced.
     */
    fun clearCache() { viewCache.clear() } // 清理缓存

    /**
     * Cached views are returned directly; otherwise the hierarchy is searched and only non-null
     * results are cached, so a miss is searched again on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        if (!viewCache.containsKey(id)) {
            findViewById<View>(id)?.let {
                viewCache.put(id, it)
                return it
            }
        }

        return viewCache.get(id)
    }
}
