/*
 * Builds the fan widget in two layers. A background view is inflated off-screen, given a base fan
 * image chosen by widget code and the configured colour and alpha, and rendered to a bitmap of the
 * widget's size. That bitmap goes into a RemoteViews layout whose ivFan and ivFanLayer images also
 * depend on the widget code. The layout is then nested inside an animation-container RemoteViews,
 * and that container is what the AppWidgetManager receives.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CreativityConfig

import unnamed.AppWidgetIds
import unnamed.BackgroundColorHelper
import unnamed.BaseWidget
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig
import unnamed.WidgetHelper

class CreativityFanAdapter(
    appWidgetId: Int,
    searchItem: WidgetConfig
) : BaseWidget(appWidgetId, searchItem, false) {

    override fun onRefresh(
        context: Context,
        manager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        searchItem: WidgetConfig
    ) {
        // Inflated with no parent, so it is sized only when viewToBitmap renders it below.
        val bg = LayoutInflater.from(context).inflate(R.layout.view_widget_creativity_fan_22_1, null)
        val ivFan = bg.findViewById<ImageView>(R.id.ivFanBase)
        // Fan3 and Fan2 get their own base image; every other code falls back to the Fan1 image.
        // The safe call skips this if ivFanBase is absent.
        ivFan?.setImageResource(
            when (searchItem.id) {
                WidgetType.Creativity_Fan3_22.code -> R.mipmap.img_widget_creativity_fan3_22_4
                WidgetType.Creativity_Fan2_22.code-> R.mipmap.img_widget_creativity_fan2_22_4
                else -> R.mipmap.img_widget_creativity_fan1_22_4
            }
        )

        // Falls back to the code-based default when no saved config parses.
        val customConfig = searchItem.parseConfig(CreativityConfig::class.java) ?: CreativityConfig.ofWidgetCode(searchItem.id)
        val defaultConfig=CreativityConfig.ofWidgetCode(searchItem.id)

        // 应用背景颜色和透明度
        val ivBg = bg.findViewById<ImageView>(com.thorough.ttbz.R.id.ivBg)
        BackgroundColorHelper.applyBackground(
            context = context,
            imageView = ivBg,
            config = customConfig.backgroundColor,
            default = {
                ivBg.setImageResource(defaultConfig.backgroundColor.resId)
            }
        )
        // Alpha is applied to ivBg after the background is set, so it covers whichever image the
        // helper chose.
        ImageAlphaHelper.applyAlpha(ivBg, customConfig.alpha)
        // The first two entries of the size array become the bitmap dimensions passed to
        // viewToBitmap.
        val size = WidgetHelper.getWidgetSize(context, searchItem)
        val b = WidgetHelper.viewToBitmap(bg, size[0], size[1])
        // Only Fan3 uses the _22_2 layout; Fan2 and all other codes share _22_1.
        val rv = createRemoteViews(
            context, when (searchItem.id) {
                WidgetType.Creativity_Fan3_22.code -> R.layout.layout_widget_creativity_fan_22_2
                else -> R.layout.layout_widget_creativity_fan_22_1
            }
        )
        rv.setImageViewBitmap(com.thorough.ttbz.R.id.bg,b)

        // Same three-way split by code as the base image, so each variant's ivFan and ivFanLayer
        // images match its base.
        when(searchItem.id){
            WidgetType.Creativity_Fan3_22.code->{
                rv.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan3_22_3)
                rv.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan3_22_2)
            }
            WidgetType.Creativity_Fan2_22.code->{
                rv.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan2_22_3)
                rv.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan2_22_2)
            }
            else->{
                rv.setImageViewResource(R.id.ivFan, R.mipmap.img_widget_creativity_fan1_22_3)
                rv.setImageViewResource(R.id.ivFanLayer, R.mipmap.img_widget_creativity_fan1_22_2)
            }
        }

        val conn = createRemoteViews(context,
            R.layout.layout_widget_anim_container_22
        )
        // Clearing first leaves the container holding only this one child when it is applied.
        conn.removeAllViews(R.id.flAnimationContainer)
        conn.addView(R.id.flAnimationContainer,rv)
        rv.setOnClickPendingIntent(com.thorough.ttbz.R.id.rootView, createPendingIntent(context, widgetId))
        // The container, not rv, is sent; rv reaches the widget only as its child.
        manager.updateAppWidget(widgetId, conn)
    }

}
