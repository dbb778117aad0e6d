/*
 * Renders a home-screen widget by inflating an ordinary view layout, filling it from the widget's
 * stored config, capturing it as a bitmap and pushing that bitmap through AppWidgetManager.
 * onRefresh stores the Context and draws once. The EventBus subscriber redraws on the main thread
 * when a matching device status event arrives, but only after onRefresh has stored a Context.
 * Missing or disabled config values fall back to the default config.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppWidgetIds
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.DeviceStatusEvent
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig
import unnamed.StringDecoder
import unnamed.WidgetHelper

class XPanelSmartAdapter(widgetId: Int, widgetInfo: WidgetConfig) : BaseWidget(widgetId, widgetInfo) {

    /**
     * Set only by onRefresh; while it is null, refreshWidget returns without drawing, so events
     * that arrive before the first onRefresh are dropped.
     */
    private var widgetContext: Context? = null

    //设备状态变化时刷新小组件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(ds: DeviceStatusEvent) {
        // Each matching entry triggers a full redraw, so an event carrying two matching entries
        // redraws the widget twice.
        for (event in ds.events) {
            // Entries matching none of the three decoded keys are ignored.
            when (event) {
                StringDecoder.decode("") -> {
                    refreshWidget()
                }

                StringDecoder.decode("") -> {
                    refreshWidget()
                }

                StringDecoder.decode("") -> {
                    refreshWidget()
                }
            }
        }
    }

    /**
     * The template is never attached to a window and is only rendered to a bitmap, so every view
     * must be set before the capture below.
     */
    private fun refreshWidget() {
        val context = widgetContext ?: return

        val template = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_xpanel_smart_42_1, null)
        //背景
        val bgIV = template.findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        // When parseConfig returns null, the whole default config is used.
        val config = widgetInfo.parseConfig(XPanelSmartConfig::class.java)
            ?: XPanelSmartConfig.createDefault()
        // A separate default instance supplies fallback values even when a stored config exists.
        val defaultConfig = XPanelSmartConfig.createDefault()
        // The trailing lambda puts the default background resource on the same view.
        BackgroundColorHelper.setBackground(context, bgIV, config.backgroundColor) {
            bgIV.setImageResource(defaultConfig.backgroundColor.resId)
        }
        //透明度
        ImageAlphaHelper.setAlpha(bgIV, config.alpha)
        val avatarView = template.findViewById<XPanelSmartView>(R.id.smartView)
        // Battery state is read at draw time, so it only changes on the next redraw.
        val ds = NewAppWidgetManager.getDeviceStatus()
        avatarView.setAvatar(config.avatar.customAvatarBean)
        avatarView.setBattery(ds.type)
        avatarView.setText(config.text.text)
        if (config.textColor.disable) {
            avatarView.setTextColor(defaultConfig.textColor.color)
        } else {
            avatarView.setTextColor(config.textColor.color)
        }

        val remoteViews =
            createRemoteViews(
                context,
                R.layout.layout_widget_custom_remote_temple_42,
            )
        // The captured bitmap is all the visible content; the remote layout only hosts it in its
        // bg image.
        remoteViews.setImageViewBitmap(
            com.thorough.ttbz.R.id.bg,
            WidgetHelper.captureWidgetBitmap(
                template,
                widgetInfo
            )
        )

        remoteViews.setOnClickPendingIntent(
            com.thorough.ttbz.R.id.rootView,
            createPendingIntent(context, widgetId)
        )
        val widgetManager = AppWidgetManager.getInstance(context)
        // Each call replaces the widget's whole RemoteViews.
        widgetManager.updateAppWidget(widgetId, remoteViews)
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetIds: AppWidgetIds,
        widgetInfo: WidgetConfig,
    ) {
        //保存上下文并刷新
        this.widgetContext = context
        refreshWidget()
    }
}
