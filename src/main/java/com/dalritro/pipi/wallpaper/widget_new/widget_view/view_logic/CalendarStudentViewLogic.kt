/*
 * Updates a student-calendar home-screen widget for the current weekday by choosing a background
 * drawable and filling its text fields, then recolours its text. Both update methods read the
 * weekday from Calendar and fold Saturday and Sunday into one shared slot. The widget code decides
 * which views are touched: one code sets a single title and the other sets four main texts plus
 * four pinyin texts. collectTextViews must run on the content view before updateTextColor, because
 * colouring only walks the views cached by that call.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.ArrayList
import java.util.Calendar
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig
import unnamed.WidgetHelper

class CalendarStudentViewLogic {
    
    /**
     * Cache shared between collectTextViews, which fills it, and updateTextColor, which reads it;
     * it stays empty until the first collection.
     */
    private val textViews: MutableList<TextView> = ArrayList()
    
    // 星期标题数组
    private val weekTitles = listOf(
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
        StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")
    )
    
    // 主要文本数组
    private val mainTexts = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    )
    
    // 拼音文本数组
    private val pinyinTexts = listOf(
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")),
        listOf(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    )
    
    fun collectTextViews(contentView: View) {
        // Clearing first keeps views from an earlier content view from piling up when the widget
        // is rebuilt.
        textViews.clear()
        WidgetHelper.collectTextViews(contentView, textViews)
    }

    /**
     * 根据当前星期几动态更新背景图片
     */
    fun updateBackground(
        context: Context,
        contentView: View,
        config: StudentCalendarConfig,
        widgetConfig: WidgetConfig
    ) {
        // 获取当前星期几 (Calendar.MONDAY = 2, Calendar.SUNDAY = 1)
        val calendar = Calendar.getInstance()
        // Calendar.getInstance uses the device's default time zone, so the chosen day follows
        // local time.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        
        // 根据星期几选择对应的背景图片
        val dayIndex = when (dayOfWeek) {
            // Produces 1 to 6, which is appended to a resource name; for example Wednesday gives
            // 3, while Saturday and Sunday both give 6.
            Calendar.MONDAY -> 1      
            Calendar.TUESDAY -> 2     
            Calendar.WEDNESDAY -> 3   
            Calendar.THURSDAY -> 4    
            Calendar.FRIDAY -> 5      
            else -> 6     // 周六和周日
        }
        
        // The gender flag and widget code pick the name prefix. Any config that matches neither
        // boy branch nor the non-boy 42 branch takes the last prefix, including a boy config with
        // some other widget code.
        val backgroundRes = if (config.isBoy && widgetConfig.code==WidgetType.Calender_Student_42.code) {
            StringDecoder.decode("") + dayIndex
        } else if(config.isBoy && widgetConfig.code==WidgetType.Calender_Student_22.code) {
            StringDecoder.decode("") + dayIndex
        }
        else if (widgetConfig.code==WidgetType.Calender_Student_42.code) {
            StringDecoder.decode("") + dayIndex
        }  else {
            StringDecoder.decode("") + dayIndex
        }
        
        // getIdentifier looks the name up at run time and returns 0 when no resource has that
        // name.
        val backgroundId = context.getResources().getIdentifier(backgroundRes, StringDecoder.decode(""), context.getPackageName())
        val ivViewBg = contentView.findViewById<ImageView>(R.id.ivViewBg)
        // The safe call skips layouts that have no ivViewBg.
        ivViewBg?.setImageResource(backgroundId)
    }
    
    /**
     * 根据当前星期几动态更新文本内容
     */
    fun updateTexts(contentView: View, widgetConfig: WidgetConfig) {
        // 获取当前星期几 (Calendar.MONDAY = 2, Calendar.SUNDAY = 1)
        val calendar = Calendar.getInstance()
        // Unlike dayIndex this runs 0 to 5 because it indexes the six-entry lists; Friday gives 4
        // here but 5 for the background.
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        
        // 根据星期几选择对应的文本内容
        val index = when (dayOfWeek) {
            Calendar.MONDAY -> 0      // 周一
            Calendar.TUESDAY -> 1     // 周二
            Calendar.WEDNESDAY -> 2   // 周三
            Calendar.THURSDAY -> 3    // 周四
            Calendar.FRIDAY -> 4      // 周五
            else -> 5                 // 周六和周日
        }
        // Widget code 22 sets only the title, code 42 sets eight fields, and any other code
        // changes no text.
        if (widgetConfig.code == WidgetType.Calender_Student_22.code) {
            // 更新标题文本
            val tvText = contentView.findViewById<TextView>(com.thorough.ttbz.R.id.tvTitle)
            tvText?.text = weekTitles[index]
        } else if (widgetConfig.code == WidgetType.Calender_Student_42.code) {
            // 更新主要文本
            val tvText1 = contentView.findViewById<TextView>(R.id.tvText1)
            // Each inner list holds four entries whose positions 0 to 3 map to tvText1 to tvText4
            // in order.
            tvText1?.text = mainTexts[index][0]
            
            val tvText2 = contentView.findViewById<TextView>(R.id.tvText2)
            tvText2?.text = mainTexts[index][1]
            
            val tvText3 = contentView.findViewById<TextView>(R.id.tvText3)
            tvText3?.text = mainTexts[index][2]
            
            val tvText4 = contentView.findViewById<TextView>(R.id.tvText4)
            tvText4?.text = mainTexts[index][3]
            
            // 更新拼音文本
            val tvPinyin1 = contentView.findViewById<TextView>(R.id.tvPinyin1)
            // Pinyin entries follow the same positions as mainTexts, so tvPinyin1 sits with
            // tvText1.
            tvPinyin1?.text = pinyinTexts[index][0]
            
            val tvPinyin2 = contentView.findViewById<TextView>(R.id.tvPinyin2)
            tvPinyin2?.text = pinyinTexts[index][1]
            
            val tvPinyin3 = contentView.findViewById<TextView>(R.id.tvPinyin3)
            tvPinyin3?.text = pinyinTexts[index][2]
            
            val tvPinyin4 = contentView.findViewById<TextView>(R.id.tvPinyin4)
            tvPinyin4?.text = pinyinTexts[index][3]
        }

    }

    /**
     * Colours every TextView gathered by collectTextViews and touches no other view. For each one,
     * TextColorBinder receives the view, colorBean and a fallback lambda that sets
     * defaultColorBean.color on that same view.
     */
    fun updateTextColor(contentView: View, colorBean: ColorBean, defaultColorBean:ColorBean) {
        textViews.forEach {
            TextColorBinder.applyColorOrFallback(
                it,
                colorBean
            ) { it.setTextColor(defaultColorBean.color) }
        }
    }
}
