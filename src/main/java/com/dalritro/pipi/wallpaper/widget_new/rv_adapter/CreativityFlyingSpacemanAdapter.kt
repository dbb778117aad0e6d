/*
 * Draws the flying-spaceman widget's background off-screen and ships it as a bitmap. A template
 * layout is inflated, its bg image gets the configured or default colour and alpha, and
 * captureWidgetBitmap renders the whole view. The code sets only that bitmap and a click intent on
 * the spaceman layout before pushing it for widgetId.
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

class CreativityFlyingSpacemanAdapter(
    appWidgetId: Int,
    searchItem: WidgetConfig
) : BaseWidget(appWidgetId, searchItem ,false) {

    override fun onRefresh(
        context: Context,
        manager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        searchItem: WidgetConfig
    ) {

        val layoutId = R.layout.layout_widget_custom_remote_temple_22
        val root = LayoutInflater.from(context).inflate(layoutId, null)

        // 应用背景颜色和透明度
        var customConfig = searchItem.parseConfig(CreativityConfig::class.java)
        // Without a saved or parsable config, the widget code's default stands in.
        if (customConfig == null) {
            customConfig = CreativityConfig.ofWidgetCode(searchItem.id)
        }
        // Held apart so the fallback lambda below can load the default background resource.
        val defaultConfig = CreativityConfig.ofWidgetCode(searchItem.id)
        val bg = root.findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        BackgroundColorHelper.applyBackground(
            context = context,
            imageView = bg,
            config = customConfig.backgroundColor,
            default = {
                bg.setImageResource(defaultConfig.backgroundColor.resId)
            }
        )
        // Applied last, so the alpha covers the image the helper settled on.
        ImageAlphaHelper.applyAlpha(bg, customConfig.alpha)
        val conn = createRemoteViews(context,  R.layout.layout_widget_creativity_flying_spaceman_22_1)
        // The whole inflated template is captured, and the result fills the layout's bg view.
        conn.setImageViewBitmap(
            com.thorough.ttbz.R.id.bg,
            WidgetHelper.captureWidgetBitmap(root, searchItem)
        )
        conn.setOnClickPendingIntent(com.thorough.ttbz.R.id.rootView, createPendingIntent(context, widgetId))
        // Replaces the widget's views with this layout.
        manager.updateAppWidget(widgetId, conn)
    }
}
