/*
 * Drives the edit preview of a student calendar widget and hands all drawing to a view-logic
 * helper. Text color and gender edits are written into configLazy, which is parsed once from the
 * stored widget and serialized by getKey. Background color choices are ignored. config is never
 * reassigned, so its text color always comes from createDefault and is passed to the helper
 * alongside the chosen one.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfig

/**
 * 描述：学生日历编辑页面的View逻辑提供者
 */
class CalendarStudentEditProvider(appWidgetPo: WidgetConfig) : BaseWidgetView(appWidgetPo) {

    private val configLazy by lazy {
        store.parseConfig(StudentCalendarConfig::class.java) ?: StudentCalendarConfig.createDefault()
    }
    private var config: StudentCalendarConfig = StudentCalendarConfig.createDefault()
    private val viewLogic = CalendarStudentViewLogic()

    override fun onCreateContent(context: Context) {
        // Text views are collected first so the color step at the end of this method has views to
        // recolor.
        viewLogic.collectTextViews(rootView)
        viewLogic.updateBackground(context, rootView, configLazy, store)
        viewLogic.updateTexts(rootView, store)
        onColorSelected(configLazy.textColor)
    }

    override fun onColorSelected(bean: ColorBean) {
        configLazy.textColor = bean
        // The third argument is the default config's text color, not the selected one.
        viewLogic.updateTextColor(rootView, bean, config.textColor)
    }

    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        // 学生日历没有背景色，不需要实现
    }

    override fun getKey() = GsonUtils.toJson(configLazy)

    /**
     * key is unused. Calender_Student_42 gets the 42 preview layout, and every other id gets the
     * 22 preview layout.
     */
    override fun resolveIndex(key: String): Int {
        return when (store.id) {
            WidgetType.Calender_Student_42.code -> {
                R.layout.layout_widget_student_calendar_42_preview
            }

            else -> {
                R.layout.layout_widget_student_calendar_22_preview
            }
        }
    }

    /**
     * The state value is stored as gender, then the background is redrawn from the updated
     * configLazy.
     */
    override fun onStateChanged(state: Int) {
        super.onStateChanged(state)
        configLazy.gender = state
        viewLogic.updateBackground(rootView.context, rootView, configLazy, store)
    }

    /**
     * Only gender and text color are offered for editing; there is no background or alpha entry.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.StudentGender(configLazy.gender),
            EditConfig.TextColor(configLazy.textColor)
        )
    }
}
