/*
 * Draws an XPanel astronaut home-screen widget by inflating an offscreen layer-one View, filling
 * it with device status, and pushing a bitmap snapshot of it through RemoteViews. onRefresh
 * inflates the layout for the widget's size type, applies text and background colors, stores the
 * view and Context, then calls refreshViews and updateWidget in that order. The bind methods write
 * status icons and battery and storage values into that stored view. updateWidget renders the view
 * into the bg image of a layer-two layout, sets live text colors and click intents, and hands the
 * result to AppWidgetManager. Device status events re-run the bind methods for the changed keys
 * before the same re-render.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.blankj.utilcode.util.DeviceUtils
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.BaseWidget
import unnamed.BackgroundColorHelper
import unnamed.StorageWidgetState
import unnamed.DeviceStatusEvent
import unnamed.TextColorBinder
import unnamed.AppWidgetIds
import unnamed.WidgetConfig
import unnamed.WidgetHelper

/**
 * 描述：XPanel 宇航员 桌面小组件适配器
 */
class XPanelAstronautAdapter(appWidgetId: Int, uq: WidgetConfig) : BaseWidget(appWidgetId,
    uq
) {

    /**
     * Default XPanelConfig for this widget's type code, used whenever parseConfig returns null or
     * a stored color cannot be applied.
     */
    private var config = XPanelConfig.forWidgetCode(uq.type)
    /**
     * Null until onRefresh runs; every bind method and updateWidget return early while it is null,
     * so status events that arrive before the first refresh change nothing.
     */
    private var widgetView: View? = null
    /**
     * Set in onRefresh before widgetView is assigned, and updateWidget reads it only after its
     * widgetView null check, so it is never read before initialization.
     */
    private lateinit var context: Context

    /**
     * ThreadMode.MAIN delivers this on the main thread, where touching the inflated views is
     * allowed; each changed key is dispatched to its bind method, and a single render follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ds: DeviceStatusEvent) {
        Tag.log("" + ds.changedKeys.joinToString(""), "")
        // Status is read once and shared by every key in this event.
        val cs = NewAppWidgetManager.getDeviceStatus()
        for (item in ds.changedKeys) {
            when (item) {
                "" -> bindWifi(cs)
                "" -> bindBatteryAndStorage(cs)
                "" -> bindBluetooth(cs)
                "" -> bindBrightness(cs)
                "" -> bindCellular(cs)
                else -> {}
            }
        }
        // One render per event, however many keys changed, keeps RemoteViews pushes to one.
        updateWidget()
    }

    override fun onRefresh(context: Context, manager: AppWidgetManager, tq: AppWidgetIds, uq: WidgetConfig) {
        // The 44 and 42 type codes pick their own layer-one layouts; any other code falls back to
        // the 22 layout.
        val views = when (uq.type) {
            WidgetType.XPanel_Astronaut_44.code -> View.inflate(context, R.layout.view_xpanel_astronaut_44_1_layer1, null)
            WidgetType.XPanel_Astronaut_42.code -> View.inflate(context, R.layout.view_xpanel_astronaut_42_1_layer1, null)
            else -> View.inflate(context, R.layout.view_xpanel_astronaut_22_1_layer1, null)
        }
        // The stored config is preferred. This local shadows the field, which is why the fallback
        // lambdas below name this.config explicitly to reach the defaults.
        val config = widgetInfo.parseConfig(XPanelConfig::class.java) ?: this.config
        this.context = context
        val resultList = ArrayList<TextView>()
        // Collects TextViews at any depth, so nested labels get the color too.
        collectTextViews(views, resultList)
        resultList.forEach {
            // Applies the configured text color; if that fails, the fallback sets the default
            // config's color instead.
            TextColorBinder.applyColorOrFallback(
                it, config.textColor,
                fallback = {
                    it.setTextColor(this.config.textColor.color)
                }
            )
        }

        var imgBgView = views.findViewById<ImageView>(R.id.imgBg)
        // Same pattern for the background image: configured color first, default color parsed from
        // its string on fallback.
        BackgroundColorHelper.applyBackgroundColor(
            context, imgBgView, config.backgroundColor,
            fallBackAction = {
                imgBgView.setBackgroundColor(Color.parseColor(this.config.backgroundColor.color))
            }
        )
        // Stored only after styling, so later binds and snapshots work on the colored view.
        widgetView = views

        refreshViews()
        updateWidget()
    }

    private fun refreshViews() {
        val cs = NewAppWidgetManager.getDeviceStatus()
        bindWifi(cs)
        bindCellular(cs)
        bindBatteryAndStorage(cs)
        bindBrightness(cs)
        bindBluetooth(cs)
        // The bind calls above already do nothing when this is null.
        val views = widgetView ?: return

        // Only the 42 and 44 types show ROM version and device model. The ?. calls skip any id the
        // inflated layout lacks.
        if (widgetInfo.type == WidgetType.XPanel_Astronaut_42.code || widgetInfo.type == WidgetType.XPanel_Astronaut_44.code) {
            // 设定系统版本
            views.findViewById<TextView>(R.id.tvSystemType)?.text = WidgetHelper.getRomVersion()
            views.findViewById<TextView>(R.id.tvDeviceType)?.text = DeviceUtils.getModel()
        }
    }

    /**
     * Writes cs.type both as ProgressBar progress and as percent text; for example, 80 gives
     * progress 80 and "80%".
     */
    private fun bindBatteryAndStorage(cs: StorageWidgetState) {
        val view = widgetView ?: return
        view.findViewById<ProgressBar>(R.id.pbBattery)?.progress = cs.type
        view.findViewById<TextView>(R.id.tvBattery)?.text = "${cs.type}%"
        // Free storage as a float percentage of total; for example, 32 GB free of 128 GB gives 32
        // * 100 / 128 = 25f.
        view.findViewById<CircularProgressBar>(R.id.pbStorage)?.progress =
            (cs.sdCardSpace.availableSize.toFloat() * 100 / cs.sdCardSpace.totalSize.toFloat())
        view.findViewById<TextView>(R.id.tvLastStorage)?.text =
            "" + WidgetHelper.formatFileSize(cs.sdCardSpace.availableSize)
        view.findViewById<TextView>(R.id.tvTotalStorage)?.text =
            "" + WidgetHelper.formatFileSize(cs.sdCardSpace.totalSize)
    }

    /**
     * 统计 View 树中叶子 View 的数量，并收集其中的 TextView
     */
    private fun collectTextViews(view: View?, resultList: ArrayList<TextView>): Int {
        if (view == null) return 0
        // A non-group view is a single leaf: it counts as 1 and is collected if it is a TextView.
        if (view !is ViewGroup) {
            if (view is TextView) resultList.add(view)
            return 1
        }

        var count = 0

        // Example: a root holding a TextView and a FrameLayout that contains an ImageView and a
        // TextView returns 3 and collects both TextViews; an empty ViewGroup returns 0.
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is ViewGroup) {
                // Recursion adds the nested group's leaf count and appends its TextViews to the
                // same list.
                count += collectTextViews(view.getChildAt(i), resultList)
            } else {
                if (child is TextView) {
                    resultList.add(child)
                }
                count++
            }
        }

        return count
    }

    private fun updateWidget() {
        val views = widgetView ?: return
        // Re-parsed on every render, so a config saved after onRefresh still reaches the live text
        // colors set below, though the bitmap keeps the colors applied in onRefresh.
        val config = widgetInfo.parseConfig(XPanelConfig::class.java) ?: this.config
        val remoteViews = when (widgetInfo.type) {
            WidgetType.XPanel_Astronaut_44.code -> {
                // The 44 snapshot is sized from the pipi_dp_305 by pipi_dp_320 dimension
                // resources, converted to pixels for the current density.
                createRemoteViews(context, R.layout.view_xpanel_astronaut_44_1_layer2).apply {
                    // 获取部件尺寸
                    val mWidgetWidth = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    val mWidgetHeight = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_320)
                    // The whole styled layer-one view is drawn into one bitmap and shown as the bg
                    // image.
                    setImageViewBitmap(
                        R.id.bg, WidgetHelper.viewToBitmap(
                            views,
                            mWidgetWidth,
                            mWidgetHeight,
                        )
                    )
                    setTextColor(R.id.tvDate2, config.textColor.color)
                }
            }

            WidgetType.XPanel_Astronaut_42.code -> {
                // The 42 snapshot uses the same width but the shorter pipi_dp_145 height.
                createRemoteViews(context, R.layout.view_xpanel_astronaut_42_1_layer2).apply {
                    // 获取部件尺寸
                    val mWidgetWidth = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305)
                    val mWidgetHeight = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_145)
                    setImageViewBitmap(
                        R.id.bg, WidgetHelper.viewToBitmap(
                            views,
                            mWidgetWidth,
                            mWidgetHeight,
                        )
                    )
                }
            }

            else -> {
                // Every other type is rendered as a square, using pipi_dp_140 for both sides.
                createRemoteViews(context, R.layout.view_xpanel_astronaut_22_1_layer2).apply {
                    // 获取部件尺寸（宽高相同）
                    val mWidgetSize = context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140)
                    setImageViewBitmap(
                        R.id.bg, WidgetHelper.viewToBitmap(
                            views,
                            mWidgetSize,
                            mWidgetSize,
                        )
                    )
                }
            }
        }
        // These text ids belong to the layer-two layout, outside the bitmap, so they are colored
        // here through RemoteViews.
        remoteViews.setTextColor(R.id.tvTime, config.textColor.color)
        remoteViews.setTextColor(R.id.tvWeek, config.textColor.color)
        remoteViews.setTextColor(R.id.tvDate, config.textColor.color)
        remoteViews.setTextColor(R.id.tvDate2, config.textColor.color)
        remoteViews.setTextColor(R.id.tvAP, config.textColor.color)

        // The cellular and wifi click areas each launch an activity intent from WidgetHelper, both
        // built with request code 100 and FLAG_UPDATE_CURRENT.
        remoteViews.setOnClickPendingIntent(
            R.id.clickCellular, PendingIntent.getActivity(
                context, 100, WidgetHelper.getNewTaskIntent(), PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        remoteViews.setOnClickPendingIntent(
            R.id.clickWifi, PendingIntent.getActivity(
                context, 100, WidgetHelper.getNewTaskActionIntent(), PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        // A tap anywhere else on the widget root uses the base class's pending intent for this
        // widget id.
        remoteViews.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        // This push replaces whatever RemoteViews the widget showed before.
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }

    private fun bindBluetooth(cs: StorageWidgetState) {
        val view = widgetView ?: return
        val ivBluetooth = view.findViewById<ImageView>(R.id.ivBluetooth)
        val tvBluetooth = view.findViewById<TextView>(R.id.tvBluetooth)
        // The bluetooth icon follows cs.locked: true shows astronaut_2, false shows astronaut_6.
        if (cs.locked) {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_2)
            tvBluetooth?.text = ""
        } else {
            ivBluetooth?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_6)
            tvBluetooth?.text = ""
        }
    }

    private fun bindWifi(cs: StorageWidgetState) {
        val view = widgetView ?: return
        val ivWifi = view.findViewById<ImageView>(R.id.ivWifi)
        val tvWifi = view.findViewById<TextView>(R.id.tvWifi)
        // The wifi icon follows cs.enabled: true shows astronaut_3, false shows astronaut_7.
        if (cs.enabled) {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_3)
            tvWifi?.text = ""
        } else {
            ivWifi?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_7)
            tvWifi?.text = ""
        }
    }

    private fun bindCellular(cs: StorageWidgetState) {
        val view = widgetView ?: return
        val ivCellular = view.findViewById<ImageView>(R.id.ivCellular)
        val tvCellular = view.findViewById<TextView>(R.id.tvCellular)
        // The cellular icon follows cs.autoRefresh: true shows astronaut_1, false shows
        // astronaut_5.
        if (cs.autoRefresh) {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_1)
            tvCellular?.text = ""
        } else {
            ivCellular?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_5)
            tvCellular?.text = ""
        }
    }

    private fun bindBrightness(cs: StorageWidgetState) {
        val view = widgetView ?: return
        val ivBrightness = view.findViewById<ImageView>(R.id.ivBrightness)
        val tvBrightness = view.findViewById<TextView>(R.id.tvBrightness)
        // Any level above zero shows astronaut_4; zero or a negative level shows astronaut_8.
        if (cs.level > 0) {
            ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_4)
            tvBrightness?.text = ""
        } else {
            ivBrightness?.setImageResource(R.mipmap.bg_widget_xpanel_astronaut_8)
            tvBrightness?.text = ""
        }
    }
}
