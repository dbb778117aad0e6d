/*
 * Drives the edit preview of a worker calendar widget through a view-logic helper. Both the layout
 * and the extra setup step are chosen from store.id. Text color is the only editable option; it is
 * written into configLazy, which getKey serializes. config stays at its default and supplies the
 * second color passed to the helper.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.BaseWidgetView
import unnamed.WidgetConfig

/**
 * 描述：上班族日历编辑页面的View逻辑提供者
 */
class CalendarWorkerEditProvider(appWidgetPo: WidgetConfig) : BaseWidgetView(appWidgetPo) {

    private val configLazy by lazy {
        store.parseConfig(WorkerCalendarConfig::class.java) ?: WorkerCalendarConfig.createDefault()
    }
    private var config: WorkerCalendarConfig = WorkerCalendarConfig.createDefault()
    private val viewLogic = CalendarWorkerViewLogic()

    override fun onCreateContent(context: Context) {
        // Collected before the color step at the end so updateTextColor has views to recolor.
        viewLogic.collectTextViews(rootView)

        // 根据配置更新布局
        if (store.id == WidgetType.Calendar_Worker_22.code) {
            // Calendar_Worker_22 updates only the title layout and Calendar_Worker_42 only the
            // week view. Any other id gets neither step.
            viewLogic.updateTitleLayout(context, rootView)
        } else if (store.id == WidgetType.Calendar_Worker_42.code) {
            viewLogic.updateWeekView(context, rootView)
        }

        // 初始化字体色
        onColorSelected(configLazy.textColor)
    }

    override fun onColorSelected(bean: ColorBean) {
        configLazy.textColor = bean
        // Passes store, the selected color and the default config's color together.
        viewLogic.updateTextColor(rootView, store, configLazy.textColor, config.textColor)
    }


    override fun getKey() = GsonUtils.toJson(configLazy)

    /**
     * key is unused. Only Calendar_Worker_42 uses the 42 layout; every other id,
     * Calendar_Worker_22 included, falls to the 22 preview.
     */
    override fun resolveIndex(key: String): Int {
        return if (store.id == WidgetType.Calendar_Worker_42.code) {
            R.layout.view_widget_worker_calendar_42
        } else {
            R.layout.layout_widget_worker_calendar_22_preview
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(configLazy.textColor)
        )
    }

    /**
     * Background choices are accepted but dropped, so they never reach configLazy or getKey.
     */
    override fun onBackgroundColorChosen(choose: BackgroundColorChoose) {
        // 上班族日历没有背景色配置，不需要处理
    }
}
