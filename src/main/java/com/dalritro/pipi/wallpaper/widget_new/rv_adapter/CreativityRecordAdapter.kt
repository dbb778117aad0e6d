/*
 * Builds the record-player widget by inflating an ordinary view layout, styling its background
 * from the saved configuration (or a default built from the widget code), and capturing that view
 * as a rounded bitmap. The bitmap and three record images go into an inner RemoteViews, which is
 * nested inside an animation container layout and pushed to the AppWidgetManager. onRefresh does
 * all of this, using the inherited widgetId for the click intent and the update.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig
import unnamed.AppWidgetIds
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig
import unnamed.WidgetHelper

/**
 * 创意小组件适配器 - 创意唱片机
 */
class CreativityRecordAdapter(widgetId: Int, widgetInfo: WidgetConfig) : BaseWidget(widgetId,widgetInfo,false) {
    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        data: WidgetConfig
    ) {
        // Inflated with no parent, so it is never shown; it only serves as the source that
        // captureRoundedBitmap draws into a bitmap.
        val innerView = LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_record_22_1, null)

        // 1. 设置唱片底盘 (唱针)
        val ivDisk: ImageView? = innerView.findViewById(R.id.ivFanBase)
        // If the layout has no ivFanBase view, this image step is skipped.
        ivDisk?.setImageResource(R.mipmap.img_widget_creativity_record1_22_4)

        // 2. 创建配置对象
        var config = data.parseConfig(CreativityConfig::class.java)
        // parseConfig gives null when nothing usable is stored, so the code falls back to the
        // defaults for this widget code.
        if (config == null) {
            config = CreativityConfig.ofWidgetCode(data.id)
        }
        // Built separately even when config is already the default, because the fallback lambda
        // below needs the default background resource.
        val defaultConfig = CreativityConfig.ofWidgetCode(data.id)

        val ivBg = innerView.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)

        // 3. 应用背景颜色
        BackgroundColorHelper.applyBackgroundColor(
            context,
            ivBg,
            config.backgroundColor,
            {
                // 使用默认配置中的 backgroundColor
                ivBg.setImageResource(defaultConfig.backgroundColor.resId)
            }
        )

        // 4. 应用背景透明度
        ImageAlphaHelper.applyAlpha(ivBg, config.alpha)

        // 5. 将背景视图绘制为 Bitmap
        val size = WidgetHelper.getWidgetSize(context, data)
        // Colour and alpha must be applied before this capture; later changes to innerView would
        // not reach the bitmap.
        val bitmap = WidgetHelper.captureRoundedBitmap(innerView, size[0], size[1])
        val smallRemoteViews = createRemoteViews(context, R.layout.layout_widget_creativity_record_22_1)
        smallRemoteViews.setImageViewBitmap(com.thorough.ttbz.R.id.bg, bitmap)

        // 6. 设置唱片透明底盘和唱片图
        smallRemoteViews.setImageViewResource(R.id.ivRecordBase, R.mipmap.img_widget_creativity_record1_22_2)
        smallRemoteViews.setImageViewResource(R.id.ivRecord, R.mipmap.img_widget_creativity_record1_22_3)
        smallRemoteViews.setImageViewResource(R.id.ivRecordLayer, R.mipmap.img_widget_creativity_record1_22_4)

        // 7. 设置点击事件
        smallRemoteViews.setOnClickPendingIntent(com.thorough.ttbz.R.id.rootView, createPendingIntent(context,widgetId))

        // 8. 将唱片视图放入动画容器
        val containerRemoteViews = createRemoteViews(context, R.layout.layout_widget_anim_container_22)
        // Clearing first stops repeated refreshes from stacking one record view on top of another
        // in the container.
        containerRemoteViews.removeAllViews(R.id.flAnimationContainer)
        containerRemoteViews.addView(R.id.flAnimationContainer,smallRemoteViews)

        // 9. 更新 RemoteViews
        appWidgetManager.updateAppWidget(widgetId, containerRemoteViews)
    }
}
