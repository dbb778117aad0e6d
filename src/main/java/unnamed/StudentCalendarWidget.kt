/*
 * Drives the student calendar widget by drawing an ordinary view off-screen and pushing it to the
 * home screen as a bitmap inside RemoteViews. onRefresh picks and inflates the view layout, lets
 * CalendarStudentViewLogic collect its text views, stores the view and renders. refreshWidget
 * re-renders from that stored view and does nothing until onRefresh has run. A matching device
 * status event triggers the same redraw.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 学生课表组件逻辑
 */
class StudentCalendarWidget(
    widgetId: Int, info: WidgetConfig
) : BaseWidget(widgetId, info) {

    private val viewLogic = CalendarStudentViewLogic()
    private var view: View? = null

    override fun onRefresh(context: Context, manager: AppWidgetManager, widgetIds: AppWidgetIds, info: WidgetConfig) {
        // Any id other than the two listed codes falls back to the _22 layout.
        val layoutId = when (widgetInfo.id) {
            WidgetType.Calender_Student_22.code -> R.layout.view_widget_student_calendar_22
            WidgetType.Calender_Student_42.code -> R.layout.view_widget_student_calendar_42
            else -> R.layout.view_widget_student_calendar_22
        }
        val view = LayoutInflater.from(context).inflate(layoutId, null)
        viewLogic.collectTextViews(view)
        this.view = view

        // ─── 初始加载 ──────────────────────────────────────────────────────
        refreshWidget()
    }

    /**
     * 刷新组件
     */
    private fun refreshWidget() {
        val view = this.view ?: return
        val context = view.context

        val config = widgetInfo.parseConfig(StudentCalendarConfig::class.java)
            ?: StudentCalendarConfig.createDefault()

        // Only the _42 code is tested here, so every other id gets the _22 RemoteViews layout,
        // matching the fallback in onRefresh.
        val rv = createRemoteViews(
            context, if (widgetInfo.id == WidgetType.Calender_Student_42.code)
                R.layout.layout_widget_student_calendar_42
            else R.layout.layout_widget_student_calendar_22
        )

        viewLogic.updateBackground(context, view, config, widgetInfo)
        viewLogic.updateTexts(view, widgetInfo)
        // The default config's text colour is passed alongside the configured one as a fallback.
        viewLogic.updateTextColor(view, config.textColor, StudentCalendarConfig.createDefault().textColor)

        val size = WidgetHelper.getWidgetSize(context, widgetInfo)
        // The whole calendar view becomes one bitmap at the size WidgetHelper reports for this
        // widget, and that bitmap is set as the ivBg image.
        val bitmap = WidgetHelper.viewToBitmap(view, size[0], size[1])

        // The two clock views are set on the RemoteViews itself, so they take the resolved colour
        // here.
        val finalTextColor = resolveTextColor(config.textColor)
        rv.setTextColor(R.id.textClock1, finalTextColor)
        rv.setTextColor(R.id.textClock2, finalTextColor)

        rv.setImageViewBitmap(R.id.ivBg, bitmap)

        // 设置点击事件
        rv.setOnClickPendingIntent(
            R.id.rootView,
            createPendingIntent(context, widgetId)
        )

        val widgetManager = AppWidgetManager.getInstance(context)
        widgetManager.updateAppWidget(widgetId, rv)
    }

    /**
     * 解析文字颜色（True 表示纯黑，false 使用 color）
     */
    private fun resolveTextColor(bean: ColorBean): Int {
        // For example, a bean with disable set to true yields Color.BLACK whatever its color
        // holds.
        return if (bean.disable) Color.BLACK else bean.color
    }

    /**
     * 监听设备状态变更事件，主动刷新组件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        val actions = event.changedTypes()
        // A redraw happens only when the change list contains this one type.
        if (actions.contains(StringDecoder.decode(""))) refreshWidget()
    }
}
