/*
 * Renders a quick-start app grid widget in three sizes, keyed by the widget code. Each onRefresh
 * stores the context, re-parses the config, inflates an off-screen layout and tints its
 * background. It then fills that layout's RecyclerView with the configured apps. Last,
 * pushWidgetUpdate draws the view into a bitmap and sends it inside RemoteViews picked by size and
 * column count, with one clickable index view per app. appContext and widgetView are set only by
 * onRefresh, so the private helpers depend on it having run first.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.adapter.QuickStartGridListAdapter
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppWidgetIds
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.DeviceStatusEvent
import unnamed.WidgetConfig
import unnamed.StringDecoder
import unnamed.WidgetHelper

/**
 * 快捷网格小组件
 * 支持：网格布局、列数配置、圆角配置、应用选择
 */
class QuickStartGridAdapter(appWidgetId: Int, info: WidgetConfig) :
    BaseWidget(appWidgetId, info) {

    /**
     * Assigned only at the start of onRefresh; a helper that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    /**
     * Parsed at construction and again on every refresh; when null, the grid stays empty, no app
     * clicks are bound and buildRemoteViews falls back to each size's default layout.
     */
    var config: QuickStartGridConfig? = info.parseConfig(QuickStartGridConfig::class.java)
    /**
     * Off-screen view that is drawn to a bitmap; pushWidgetUpdate returns early while it is null.
     */
    private var widgetView: View? = null

    // 面板配置
    private val panelConfig = XPanelConfig.forWidgetCode(info.id)

    // 25个index ID列表（用于绑定应用点击事件）
    private val indexViewIds = listOf(
        R.id.tvIndex1, R.id.tvIndex2, R.id.tvIndex3, R.id.tvIndex4, R.id.tvIndex5,
        R.id.tvIndex6, R.id.tvIndex7, R.id.tvIndex8, R.id.tvIndex9, R.id.tvIndex10,
        R.id.tvIndex11, R.id.tvIndex12, R.id.tvIndex13, R.id.tvIndex14, R.id.tvIndex15,
        R.id.tvIndex16, R.id.tvIndex17, R.id.tvIndex18, R.id.tvIndex19, R.id.tvIndex20,
        R.id.tvIndex21, R.id.tvIndex22, R.id.tvIndex23, R.id.tvIndex24, R.id.tvIndex25
    )

    /**
     * 根据组件类型创建对应的RemoteViews（根据列数和尺寸选择布局）
     */
    private fun buildRemoteViews(): RemoteViews {
        // The widget code selects the size branch and iconColumnNum.curNum selects the layout, so
        // a 4x2 widget with curNum 7 or a null config gets the six-column layout.
        return when (widgetInfo.id) {
            // 4x4
            WidgetType.Quick_Start_Grid_44.code -> {
                // Every column count, including null, maps to the five-column 4x4 layout.
                when (config?.iconColumnNum?.curNum) {
                    5 -> createRemoteViews(
                        appContext,
                        R.layout.view_widget_quick_start_grid_44_layer2_column5
                    )

                    else -> createRemoteViews(
                        appContext,
                        R.layout.view_widget_quick_start_grid_44_layer2_column5
                    )
                }
            }

            // 4x2
            WidgetType.Quick_Start_Grid_42.code -> {
                // Only 4, 5 and 6 have their own 4x2 layouts; any other value uses six columns.
                when (config?.iconColumnNum?.curNum) {
                    4 -> createRemoteViews(
                        appContext,
                        R.layout.view_widget_quick_start_grid_42_layer2_column4
                    )

                    5 -> createRemoteViews(
                        appContext,
                        R.layout.view_widget_quick_start_grid_42_layer2_column5
                    )

                    6 -> createRemoteViews(
                        appContext,
                        R.layout.view_widget_quick_start_grid_42_layer2_column6
                    )

                    else -> createRemoteViews(
                        appContext,
                        R.layout.view_widget_quick_start_grid_42_layer2_column6
                    )
                }
            }

            // 2x2
            else -> {
                // Any widget code other than 4x4 or 4x2 lands here; counts outside 2 to 4 use four
                // columns.
                when (config?.iconColumnNum?.curNum) {
                    2 -> createRemoteViews(
                        appContext,
                        R.layout.view_widget_quick_start_grid_22_layer2_column2
                    )

                    3 -> createRemoteViews(
                        appContext,
                        R.layout.view_widget_quick_start_grid_22_layer2_column3
                    )

                    4 -> createRemoteViews(
                        appContext,
                        R.layout.view_widget_quick_start_grid_22_layer2_column4
                    )

                    else -> createRemoteViews(
                        appContext,
                        R.layout.view_widget_quick_start_grid_22_layer2_column4
                    )
                }
            }
        }
    }

    /**
     * 绑定点击事件到各个index视图
     */
    private fun bindAppClickIntents(views: RemoteViews, appList: List<QuickStartApp4DbBean>?) {
        // A null list leaves every index view without an app click.
        appList ?: return
        val count = appList.size
        // App i is wired to indexViewIds[i], so the list must hold at most 25 entries.
        for (i in 0 until count) {
            val item = appList[i]
            // When no launch intent is returned, that cell is skipped and keeps no click handler.
            val intent: Intent? = WidgetHelper.createLaunchIntent(item.appPackName)
            if (intent != null) {
                val pendingIntent = PendingIntent.getActivity(
                    appContext, widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT
                )
                // Each index view lies over the drawn bitmap, so this gives a click target to the
                // cell drawn in the same position.
                views.setOnClickPendingIntent(indexViewIds[i], pendingIntent)
            }
        }
    }

    /**
     * 为RecyclerView填充数据
     */
    private fun populateRecyclerView() {
        // Without a config the RecyclerView is left unfilled, so the bitmap shows no apps.
        val cfg = config ?: return

        // 转换数据库Bean -> DTO
        val appList = ArrayList<QuickStartAppBean>()
        // Keeps config.appList order, which is the order bindAppClickIntents uses when it assigns
        // index views.
        for (item in cfg.appList) {
            appList.add(item.toBean())
        }

        // RecyclerView
        val recyclerView =
            widgetView?.findViewById<RecyclerView>(com.thorough.ttbz.R.id.rcvList)
                ?: return

        // 日志
        Tag.log("${StringDecoder.decode("")}${cfg}")

        // 列数
        val columnCount = cfg.iconColumnNum.curNum
        // 圆角
        val cornerRadius = cfg.iconCorner.corner

        // 设置GridLayoutManager
        recyclerView.layoutManager = GridLayoutManager(appContext, columnCount)

        // 创建适配器（使用QuickStartGridListAdapter，支持设置列数和圆角）
        val adapter = QuickStartGridListAdapter(appContext, widgetInfo)
        // The adapter is attached and given its column count and corner radius before setList
        // supplies the data.
        recyclerView.adapter = adapter
        adapter.setWidgetSize(columnCount)
        adapter.setCornerRadius(cornerRadius)

        // 填充数据
        adapter.setList(appList)
    }

    /**
     * 更新Widget视图
     */
    private fun pushWidgetUpdate() {
        // Does nothing until onRefresh has inflated widgetView.
        val itemView = widgetView ?: return

        // 创建RemoteViews
        val remoteViews = buildRemoteViews()

        // 获取并设置背景位图
        val widgetSize = WidgetHelper.getWidgetSize(appContext, widgetInfo)
        // widgetSize holds width at index 0 and height at index 1. RemoteViews cannot host a
        // RecyclerView, so the grid reaches the home screen only as this rendered picture.
        val bgBitmap =
            WidgetHelper.viewToBitmap(itemView, widgetSize[0], widgetSize[1])
        remoteViews.setImageViewBitmap(com.thorough.ttbz.R.id.bg, bgBitmap)

        // 绑定点击事件
        bindAppClickIntents(remoteViews, config?.appList)

        // 绑定根布局点击事件
        remoteViews.setOnClickPendingIntent(
            com.thorough.ttbz.R.id.rootView,
            createPendingIntent(appContext, widgetId)
        )

        // 更新Widget
        AppWidgetManager.getInstance(appContext).updateAppWidget(widgetId, remoteViews)
    }

    /**
     * 实现父类的onUpdate方法
     */
    override fun onRefresh(
        context: Context,
        widgetManager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        info: WidgetConfig
    ) {
        // Must come first, because the helpers called below read appContext.
        this.appContext = context
        // 重新解析配置
        config = widgetInfo.parseConfig(QuickStartGridConfig::class.java)

        // 根据尺寸选择布局
        val rootView = when (info.id) {
            // 2x2
            WidgetType.Quick_Start_Grid_22.code -> {
                // This layer1 layout is only drawn to a bitmap; the layer2 RemoteViews from
                // buildRemoteViews carry that bitmap and the click views.
                View.inflate(context, R.layout.view_widget_quick_start_grid_22_layer1, null)
            }

            // 4x2
            WidgetType.Quick_Start_Grid_42.code -> {
                View.inflate(context, R.layout.view_widget_quick_start_grid_42_layer1, null)
            }

            else -> {
                // 默认使用4x4布局
                View.inflate(context, R.layout.view_widget_quick_start_grid_44_layer1, null)
            }
        }

        // 设置背景颜色（复用共享工具类）
        config?.backgroundColor?.let { bgColor ->
            val imgBg = rootView.findViewById<ImageView>(com.thorough.ttbz.R.id.imgBg)
            // The trailing lambda paints the image view white; BackgroundColorHelper decides when
            // it runs.
            BackgroundColorHelper.applyBackground(context, imgBg, bgColor) {
                imgBg.setBackgroundColor(Color.WHITE)
            }
        }

        // Must be set before populateRecyclerView and pushWidgetUpdate, because both return early
        // while widgetView is null.
        widgetView = rootView

        // 填充RecyclerView数据
        populateRecyclerView()

        // 推送更新
        pushWidgetUpdate()
    }

    /**
     * 处理设备状态变化消息
     * @param event 设备状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: DeviceStatusEvent) {
        // 空实现
    }

}
