/*
 * Builds the shaking-avatar widget's picture off-screen and sets it on the home-screen widget.
 * onRefresh reads the saved ShakeAvatarConfig, or a default for the widget code. It paints the
 * preview layout's background and opacity and picks the avatar image. It then draws the whole
 * layout at the widget's size into the 22 remote template, with a click intent.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.ShakeAvatarConfig
import unnamed.AppWidgetIds
import unnamed.BaseWidget
import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.WidgetConfig
import unnamed.WidgetBorderHelper
import unnamed.WidgetHelper

/**
 * The shaking-avatar widget on the desktop: the user's (or a built-in) avatar over the chosen
 * background, shown as a picture that opens the app.
 */
class PictureShakeAvatarAdapter(widgetId: Int, info: WidgetConfig) : BaseWidget(widgetId, info, false) {

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        ids: AppWidgetIds,
        searchItemBean: WidgetConfig
    ) {
        // With no saved config, createForCode supplies defaults for this widget's code.
        val config = searchItemBean.parseConfig(ShakeAvatarConfig::class.java)
            ?: ShakeAvatarConfig.createForCode(searchItemBean.code)
        val template = LayoutInflater.from(context)
            .inflate(R.layout.layout_widget_creativity_shake_avatar_22_1_preview, null)

        val bg = template.findViewById<ImageView>(com.thorough.ttbz.R.id.bg)
        // The block sets the transparent colour resource on bg; BackgroundColorHelper decides
        // whether and when it runs.
        BackgroundColorHelper.applyBackgroundColor(context, bg, config.backgroundColor) {
            bg.setImageResource(R.color.transparent)
        }
        // Opacity is applied to the background image only, not to the avatar.
        ImageAlphaHelper.applyAlpha(bg, config.alpha)

        val avatar = config.avatar.customAvatarBean
        val ivAvatar = template.findViewById<ImageView>(com.thorough.ttbz.R.id.ivAvatar)
        // A file path takes precedence over a built-in name, so with both set the user's file is
        // shown. decodeFile gives null for an unreadable file, which leaves the avatar blank.
        when {
            avatar.filePath.isNotEmpty() -> ivAvatar.setImageBitmap(BitmapFactory.decodeFile(avatar.filePath))
            // A name that WidgetBorderHelper does not find leaves whatever image the layout
            // already shows.
            avatar.resName.isNotEmpty() ->
                WidgetBorderHelper.findByResName(avatar.resName)?.let { ivAvatar.setImageResource(it.resId) }
            else -> ivAvatar.setImageDrawable(null)
        }

        val size = WidgetHelper.getWidgetSize(context, searchItemBean)
        // Always the 22 remote template, whatever size the widget is.
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_custom_remote_temple_22)
        remoteViews.setImageViewBitmap(
            com.thorough.ttbz.R.id.bg,
            WidgetHelper.viewToBitmap(template, size[0], size[1])
        )
        remoteViews.setOnClickPendingIntent(com.thorough.ttbz.R.id.rootView, createPendingIntent(context, widgetId))
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
