/*
 * Applies a desktop audio widget config to an item view that is already inflated: background
 * alpha, background image, text colour and avatar. The class keeps no state, so each method finds
 * its views by id in itemView on every call, and the methods can run in any order. Text colour and
 * background go through helper binders, which are given a fallback lambda that sets a colour or
 * resource directly.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.thorough.ttbz.R
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig

import unnamed.BackgroundColorHelper
import unnamed.ImageAlphaHelper
import unnamed.TextColorBinder
import unnamed.WidgetEffectManager
import unnamed.WidgetHelper

/**
 * 桌面音频小组件
 */
class DesktopAudioViewLogic  {
    fun updateBackgroundAlpha(itemView: View,context: Context, widget: DesktopAudioConfig) {
        val ivBg = itemView.findViewById<ImageView>(R.id.ivBg)
        ImageAlphaHelper.applyAlpha(ivBg, widget.alpha)
    }

    fun updateTextColor(itemView: View, context: Context, widget: DesktopAudioConfig) {
        // A new list is built on every call, so the text views are whatever itemView holds right
        // now.
        val textViews = mutableListOf<TextView>()
        WidgetHelper.collectTextViews(itemView, textViews)
        textViews.forEach {
            // The fallback sets the raw color value of the same textColor.
            TextColorBinder.applyColorOrFallback(it, widget.textColor) {
                it.setTextColor(widget.textColor.color)
            }
        }
    }
    fun updateBackground(itemView: View,context: Context, widget: DesktopAudioConfig,widgetConfigFinal: DesktopAudioConfig) {
        val ivBg = itemView.findViewById<ImageView>(R.id.ivBg)
        BackgroundColorHelper.setImageOrFallback(
            context,ivBg,widget.backgroundColor
        ) {
            // The fallback takes its resource from widgetConfigFinal, not from widget, so the
            // second config supplies the default background.
            ivBg.setImageResource(widgetConfigFinal.backgroundColor.resId)
        }
    }
    fun updateAvatar(itemView: View, item: DesktopAudioConfig) {
        val clAvatar =
            itemView.findViewById<FrameLayout>(com.dalritro.pipi.wallpaper.R.id.flAvatar)
        val civAvatar = itemView.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = itemView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvComponentText)
        // Made visible first so that a view hidden earlier by itemType -1 comes back; itemType
        // values outside -1..2 leave the image as it was.
        clAvatar.visibility = View.VISIBLE
        when (item.desktopAudio.avatar.itemType) {
            //不显示图片的状态
            -1 -> {
                clAvatar.visibility = View.GONE
            }

            //是否是选中本地图片
            0 -> {
                WidgetHelper.setImageFromPath(item.desktopAudio.avatar.filePath, civAvatar)
            }
            //是否是选中本地资源图片
            1 -> {
                // A file path wins over a resource name, and with neither the image is cleared.
                if (item.desktopAudio.avatar.filePath.isNotEmpty())
                    WidgetHelper.setImageFromPath(item.desktopAudio.avatar.filePath, civAvatar)
                else if (item.desktopAudio.avatar.resName.isNotEmpty())
                    WidgetEffectManager.findAvatarByName(item.desktopAudio.avatar.resName)?.let {
                        civAvatar.setImageResource(it.resId)
                    }
                else
                    civAvatar.setImageDrawable(null)
            }
            //使用内置头像资源
            2 ->
                item.desktopAudio.avatar.resName.let {
                    // A name that matches no avatar leaves the previous image in place.
                    WidgetEffectManager.findAvatarByName(it)?.let { avatar ->
                        civAvatar.setImageResource(avatar.resId)
                    }
                }
        }
        // Set for every itemType, including when the avatar is hidden.
        tvComponentText.setText(item.desktopAudio.componentText)
    }
}
