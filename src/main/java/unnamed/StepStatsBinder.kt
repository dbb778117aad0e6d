/*
 * Fills a step-statistics layout in one pass: today's count from StepCounter, days left and month
 * progress from WidgetHelper, and a date label built from the current calendar. Nothing is cached,
 * so every call reads fresh values and calling it again refreshes all fields.
 */
package unnamed

import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.TimeUtils
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import java.util.Calendar

/**
 * Holds no state; bindStats expects the passed view to contain every id it looks up, since a
 * missing one comes back null and the assignment fails.
 */
class StepStatsBinder {

    /**
     * 批量绑定步数相关数据
     */
    fun bindStats(view: View) {
        // 1. 绑定今日步数
        view.findViewById<TextView>(R.id.tvTodayStep).text = 
            StepCounter.getTodaySteps().toString()
        
        // 2. 绑定月度进度
        view.findViewById<TextView>(R.id.tvMonthLast).text = 
            StringDecoder.decode("") + WidgetHelper.getDaysLeftInMonth() + ""
        
        view.findViewById<SimpleHorizontalProgressBar>(R.id.pbMonthLast)
            .setProgress(WidgetHelper.getMonthProgress())
        
        // 3. 绑定日期信息
        view.findViewById<TextView>(R.id.tvDate).text = buildString {
            // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12 before the name lookup; for
            // example, March reads 2 and becomes 3.
            append(WidgetHelper.getMonthName(TimeUtils.getValueByCalendarField(Calendar.MONTH) + 1))
            append(StringDecoder.decode(""))
            append(TimeUtils.getValueByCalendarField(Calendar.DAY_OF_MONTH))
            append("")
        }
    }
}
