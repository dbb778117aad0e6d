/*
 * Renders the desktop-audio widget and plays its configured sound when the widget is tapped.
 * onRefresh picks one of two layouts by widget type code, styles it through DesktopAudioViewLogic,
 * captures it as a bitmap, and sets a click PendingIntent that broadcasts desktopAudioAction with
 * this widget's id to AppWidget22Provider. handleIntent receives that broadcast, checks the
 * action, the busy flag and the id, then plays the path from the config. The audioPlaying flag
 * links the two halves: it is set after play starts and cleared by the player listener when
 * playback ends.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.AppWidgetIds
import unnamed.AudioPlayer
import unnamed.BaseWidget
import unnamed.WidgetConfig
import unnamed.StringDecoder
import unnamed.WidgetEffectManager
import unnamed.WidgetHelper

/**
 * 创意小组件适配器 - 播放音效
 */
class DesktopAudioAdapter(widgetId: Int, widgetInfo: WidgetConfig) :
    BaseWidget(widgetId, widgetInfo, false) {
    companion object {
        @JvmField
        val desktopAudioAction = StringDecoder.decode("")
    }

    private var audioPlaying = false
    private val viewLogic = DesktopAudioViewLogic()
    /**
     * Lazy, so a refresh alone never creates a player; the first tap with a non-empty path does.
     */
    private val audioPlayer by lazy { AudioPlayer() }

    override fun handleIntent(context: Context, intent: Intent) {
        // 防重复播放并校验广播来源
        if (intent.action == desktopAudioAction) {
            if (audioPlaying) {
                return
            }
            // When the extra is missing, -1 is compared with widgetId.
            val callerWidgetId = intent.getIntExtra(StringDecoder.decode(""), -1)
            // Every adapter's click uses the same action, so the id extra is what tells the
            // widgets apart.
            if (callerWidgetId != widgetId) {
                // 不是本 Widget 触发的广播，忽略
                return
            }
            var config = widgetInfo.parseConfig(DesktopAudioConfig::class.java)
            if (config == null) {
                config = DesktopAudioConfig.createForWidgetCode(widgetInfo.id)
            }
            val path = config.desktopAudio.voice.localVoicePath
            // With an empty path nothing plays and audioPlaying stays false, so the next tap tries
            // again.
            if (path.isNotEmpty()) {
                audioPlayer.play(context, path, object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        // Only STATE_ENDED clears the flag; other state changes leave it set and
                        // further taps ignored.
                        if (playbackState == Player.STATE_ENDED) {
                            audioPlaying = false
                        }
                    }
                })
                WidgetEffectManager.playEffect(context, config.desktopAudio)
                audioPlaying = true
            }
        }
    }

    override fun onRefresh(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: AppWidgetIds,
        data: WidgetConfig
    ) {
        // The same type check also picks the remote template below; both must agree for the
        // capture to fit.
        val inflate =
            LayoutInflater.from(context).inflate(
                if (widgetInfo.id == WidgetType.Creativity_DesktopAudio_42.code)
                    R.layout.view_widget_desktop_audio_42_1
                else
                    R.layout.view_widget_desktop_audio_22_1, null
            )

        // 创建配置对象
        var config = widgetInfo.parseConfig(DesktopAudioConfig::class.java)
        if (config == null) {
            config = DesktopAudioConfig.createForWidgetCode(widgetInfo.id)
        }
        // Passed to updateBackground alongside config, which also gives it the default values for
        // this widget code.
        val defaultConfig = DesktopAudioConfig.createForWidgetCode(widgetInfo.id)

        // 设置图片
        viewLogic.updateAvatar(inflate, config)

        // 设置圆角背景
        viewLogic.updateBackground(inflate, context, config, defaultConfig)

        // 设置文字颜色
        viewLogic.updateTextColor(inflate, context, config)

        // 设置透明度
        viewLogic.updateBackgroundAlpha(inflate, context, config)

        // 更新 RemoteViews
        val remoteViews = createRemoteViews(
            context,
            if (widgetInfo.id == WidgetType.Creativity_DesktopAudio_42.code) R.layout.layout_widget_custom_remote_temple_42
            else R.layout.layout_widget_custom_remote_temple_22
        )
        // Captured only after all view-logic updates, so the bitmap reflects image, background,
        // text colour and alpha.
        remoteViews.setImageViewBitmap(
            com.thorough.ttbz.R.id.bg,
            WidgetHelper.captureRoundedWidget(inflate, widgetInfo)
        )
        // 点击时向 Provider 发送广播，由 handleIntent 播放音效
        val intent = Intent(context, AppWidget22Provider::class.java).apply {
            putExtra(StringDecoder.decode(""), widgetId)
            action = desktopAudioAction
        }
        // The request code is offset per widget, e.g. widget 7 gets 1007, so each widget keeps its
        // own PendingIntent; FLAG_UPDATE_CURRENT replaces the extras of one already registered
        // with that code.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            widgetId + 1000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(com.thorough.ttbz.R.id.rootView, pendingIntent)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
