/*
 * Drives the calendar work-week widget views from the current day of the week. updateTitleLayout
 * and updateWeekView each read Calendar.getInstance() on their own. They map the weekday onto
 * resource names built from a decoded prefix plus an index, then set images and texts, and for the
 * title they also set ConstraintSet margins. collectTextViews fills the shared textViews list that
 * updateTextColor recolours, so it must run first for a given itemView. For one widget code, five
 * ids resolved by name get a lightened theme colour instead of the plain theme colour.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimensionPixelSize
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import java.util.Calendar

import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig
import unnamed.WidgetHelper

class CalendarWorkerViewLogic {

    /**
     * Filled only by collectTextViews and read by updateTextColor, so it holds the text views of
     * the last itemView collected.
     */
    private val textViews = mutableListOf<TextView>()
    /**
     * 降低饱和度并提高亮度
     */
    private fun adjustColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Saturation drops and value rises by a fixed 0.2 on the 0..1 HSV scale, e.g. s=0.8, v=0.6
        // becomes s=0.6, v=0.8, while the hue is kept.
        hsv[1] -= 0.2f  // 降低饱和度
        hsv[2] += 0.2f   // 提高亮度
        return Color.HSVToColor(hsv)
    }

    /**
     * Indexed by number-1 in updateTitleLayout, where number is 1..6, so the list must keep six
     * entries.
     */
    private val weekLabels = listOf(
        StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode("")
    )
    fun updateTitleLayout(context: Context, itemView: View) {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Monday to Friday map to 1..5, and Saturday and Sunday both fall to 6, which selects the
        // sixth label and the last margin set.
        val number = when (day) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 6
        }
        // The id is looked up at runtime from a decoded prefix followed by number, so the
        // background drawables must exist under those names.
        val res =
            context.resources.getIdentifier(
                StringDecoder.decode("") + number,
                StringDecoder.decode(""),
                context.packageName
            )
        itemView.findViewById<ImageView>(R.id.ivViewBg)?.setImageResource(res)
        // Returns here if the root or title is missing, after the background image has already
        // been set.
        val root = itemView.findViewById<ConstraintLayout>(R.id.clRootView) ?: return
        val tv = itemView.findViewById<TextView>(com.thorough.ttbz.R.id.tvTitle) ?: return
        // Cloning copies the layout's current constraints, so applying the set changes only the
        // four title margins.
        val cs = ConstraintSet().apply { clone(root) }
        // Destructuring a List uses component1..component4, so each branch must list start, top,
        // end and bottom in that order.
        val (marginStart, marginTop, marginEnd, marginBottom) =
            when (number) {
                1 -> listOf(
                    context.getDimensionPixelSize(R.dimen.pipi_dp_70),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_59),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_26),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_70)
                )
                2 -> listOf(
                    context.getDimensionPixelSize(R.dimen.pipi_dp_81),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_76),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_9),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_44)
                )
                3,4 -> listOf(
                    context.getDimensionPixelSize(R.dimen.pipi_dp_14),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_75),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_76),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_45)
                )
                5 -> listOf(
                    context.getDimensionPixelSize(R.dimen.pipi_dp_14),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_75),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_76),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_45)
                )
                else -> listOf(
                    context.getDimensionPixelSize(R.dimen.pipi_dp_39),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_63),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_57),
                    context.getDimensionPixelSize(R.dimen.pipi_dp_66)
                )
            }
        cs.setMargin(com.thorough.ttbz.R.id.tvTitle, ConstraintSet.START, marginStart)
        cs.setMargin(com.thorough.ttbz.R.id.tvTitle, ConstraintSet.TOP, marginTop)
        cs.setMargin(com.thorough.ttbz.R.id.tvTitle, ConstraintSet.END, marginEnd)
        cs.setMargin(com.thorough.ttbz.R.id.tvTitle, ConstraintSet.BOTTOM, marginBottom)
        cs.applyTo(root)
        // The label is taken at number-1, e.g. Wednesday gives 3 and picks weekLabels[2].
        tv.text = weekLabels[number-1]
        tv.requestLayout()
    }
    /**
     * 收集 textViews
     */
    fun collectTextViews(itemView: View) {
        // Cleared first so that repeated calls do not pile up views from earlier bindings.
        textViews.clear()
        WidgetHelper.collectTextViews(itemView, textViews)
    }
    /**
     * 更新主题颜色
     */
    fun updateTextColor(view: View, widgetConfig: WidgetConfig,switchThemeColorBean: ColorBean, defaultColorBean: ColorBean) {
        // Any other widget code leaves the colours untouched.
        if (widgetConfig.code == WidgetType.Calendar_Worker_22.code) {
            textViews.forEach {
                TextColorBinder.applyColorOrFallback(it, switchThemeColorBean) {
                    it.setTextColor(defaultColorBean.color)
                }
            }
        } else if (widgetConfig.code == WidgetType.Calendar_Worker_42.code) {
            //特殊id使用调整后的颜色
            val context =view.context
            // Ids are resolved from a decoded name plus 1..5; these views are left out of the loop
            // below and recoloured separately.
            val extra = (1.. 5).map { context.resources.getIdentifier(StringDecoder.decode("") + it, StringDecoder.decode(""), context.packageName) }
            //筛选特殊id
           val list= textViews.filter { extra.contains(it.id).not() }
            //更新其余文字颜色
            list.forEach {
                TextColorBinder.applyColorOrFallback(it, switchThemeColorBean) {
                    it.setTextColor(defaultColorBean.color)
                }
            }
            // Keeps the disable flag and lightens only the colour through adjustColor.
            val newColorBean = ColorBean(adjustColor(switchThemeColorBean.color), switchThemeColorBean.disable)
            extra.forEach {
                // Looked up in view rather than in textViews, so these ids are recoloured even if
                // collectTextViews has not run.
                view.findViewById<TextView>(it)?.let { tv ->
                    TextColorBinder.applyColorOrFallback(tv, newColorBean) {
                        tv.setTextColor(Color.parseColor(StringDecoder.decode("")))
                    }
                }
            }

        }
    }

    /**
     * 更新当前周历
     */
    fun updateWeekView(context: Context, itemView: View) {
        val view = itemView
        // 获取当前日期
        val calendar = Calendar.getInstance()
        val currentDay = calendar.get(Calendar.DAY_OF_WEEK) // 1: Sunday, 7: Saturday

        // 获取布局
        val layoutWork = view.findViewById<ConstraintLayout>(R.id.clWorkDay)
        val layoutWeekend = view.findViewById<ConstraintLayout>(R.id.clWeekends)

        // 周末
        if (currentDay == Calendar.SUNDAY || currentDay == Calendar.SATURDAY) {
            // On a weekend the workday block is hidden, and the method returns before the dates,
            // image and countdown are filled.
            layoutWork.visibility = View.GONE
            layoutWeekend.visibility = View.VISIBLE
            return
        }

        // 工作日
        layoutWork.visibility = View.VISIBLE
        layoutWeekend.visibility = View.GONE

        // 设置日期
        val dateList = getWeekDates()
        // dateList starts on Sunday, so i=1..5 picks Monday to Friday; e.g. i=1 writes the Monday
        // entry into the view whose name ends in 1.
        for (i in 1..5) {
            val resId =
                context.resources.getIdentifier(StringDecoder.decode("") + i, StringDecoder.decode(""), context.packageName)
            // getIdentifier returns 0 when no resource has that name, so such indexes are skipped.
            if (resId != 0) {
                val tv = view.findViewById<TextView?>(resId)
                tv?.text = dateList[i]
            }
        }

        // 设置图片资源
        val drawableIndex = when (currentDay) {
            // Monday falls to the else branch and gets 1; weekends never reach this point.
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            else -> 1
        }
        val drawableId =
            context.resources.getIdentifier(
                StringDecoder.decode("") + drawableIndex,
                StringDecoder.decode(""),
                context.packageName
            )
        view.findViewById<ImageView?>(R.id.ivImage)?.setImageResource(drawableId)

        // 设置 tvUntilFriday 文本
        val remainingDays = Calendar.FRIDAY - currentDay
        val textView = view.findViewById<TextView?>(R.id.tvUntilFriday)
        textView?.run {
            // Zero selects a separate text, and any other count is placed between decoded strings.
            text = if (remainingDays == 0) StringDecoder.decode("") else StringDecoder.decode("") + remainingDays + ""
        }
    }

    private fun getWeekDates(): List<String> {
        val calendar = Calendar.getInstance().apply {
            // With Sunday as the first day, setting DAY_OF_WEEK to SUNDAY moves to the Sunday that
            // starts the current week.
            firstDayOfWeek = Calendar.SUNDAY
            set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY) // 设置当前周的周日
        }

        val weekDates = mutableListOf<String>()
        repeat(7) {
            // MONTH is zero-based, hence the +1; month and day are written back to back, e.g.
            // March 5 gives "35".
            weekDates.add("${calendar.get(Calendar.MONTH) + 1}${calendar.get(Calendar.DAY_OF_MONTH)}")
            // add carries over month and year ends, so a week that crosses into the next month
            // still gets the correct dates.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return weekDates
    }
}
